package im.varicom.colorful.util;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views that several screens show alike.
 */
public final class ViewUtil {

    private ViewUtil() {
    }

    /** An error page: the icon above the message, and a button that runs the listener. */
    public static View createErrorView(LayoutInflater inflater, int iconRes, String message,
                                       View.OnClickListener listener, String buttonText) {
        LinearLayout page = new LinearLayout(inflater.getContext());
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER);
        TextView text = new TextView(inflater.getContext());
        text.setText(message);
        text.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
        page.addView(text);
        Button button = new Button(inflater.getContext());
        button.setText(buttonText);
        button.setOnClickListener(listener);
        page.addView(button);
        return page;
    }
}
