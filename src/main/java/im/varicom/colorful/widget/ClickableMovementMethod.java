/*
 * A shared LinkMovementMethod that maps each touch to a character offset. It handles the touch
 * only when a ClickableSpan sits at that offset. Otherwise it reports the touch unhandled, so
 * views around the text can take the click.
 */
package im.varicom.colorful.widget;

import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Follows the links of a text but lets every other touch pass on, so a row around the text still
 * gets its clicks.
 */
public class ClickableMovementMethod extends LinkMovementMethod {

    /**
     * Created on first use without locking; calls from a single thread, such as the UI thread,
     * always get the same instance.
     */
    private static ClickableMovementMethod instance;

    public static ClickableMovementMethod getInstance() {
        if (instance == null) {
            instance = new ClickableMovementMethod();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        // Converts view coordinates to layout coordinates by removing padding and adding scroll.
        // For example, a touch at x=50 with 10 px of left padding and no scroll lands at layout
        // x=40.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        if (widget.getLayout() == null) {
            // With no layout yet, no offset can be found, so the touch passes on.
            return false;
        }
        int line = widget.getLayout().getLineForVertical(y);
        int offset = widget.getLayout().getOffsetForHorizontal(line, x);
        ClickableSpan[] links = buffer.getSpans(offset, offset, ClickableSpan.class);
        // With no span at the offset, super is never called, so no link selection or click
        // happens.
        return links.length > 0 && super.onTouchEvent(widget, buffer, event);
    }
}
