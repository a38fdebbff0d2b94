package im.varicom.colorful.listener;

import android.text.Spannable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import im.varicom.colorful.widget.ClickableMovementMethod;

/**
 * A text takes a touch only where it has a link; elsewhere the touch goes to the views around it.
 */
public class TextTouchListener implements View.OnTouchListener {

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        TextView text = (TextView) v;
        return text.getText() instanceof Spannable
                && ClickableMovementMethod.getInstance().onTouchEvent(text, (Spannable) text.getText(), event);
    }
}
