package im.varicom.colorful.util;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

/**
 * Views that several screens show alike.
 */
public final class ViewUtil {

    private ViewUtil() {
    }

    /** An error page: the icon above the message and the button's text, all one button that runs the listener. */
    public static View createErrorView(LayoutInflater inflater, int iconRes, String message,
                                       View.OnClickListener listener, String buttonText) {
        Button page = new Button(inflater.getContext());
        page.setText(message + "\n" + buttonText);
        page.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
        page.setOnClickListener(listener);
        return page;
    }
}
