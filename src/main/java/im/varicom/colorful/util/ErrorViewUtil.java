package im.varicom.colorful.util;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The view shown when a page fails to load: a picture over the message, and a button that tries again.
 */
public final class ErrorViewUtil {

    private ErrorViewUtil() {
    }

    public static View createErrorView(LayoutInflater inflater, int imageRes, String message,
                                       View.OnClickListener onReload, String buttonText) {
        LinearLayout view = new LinearLayout(inflater.getContext());
        view.setOrientation(LinearLayout.VERTICAL);
        view.setGravity(Gravity.CENTER);
        TextView text = new TextView(inflater.getContext());
        text.setText(message);
        text.setCompoundDrawablesWithIntrinsicBounds(0, imageRes, 0, 0);
        view.addView(text);
        Button button = new Button(inflater.getContext());
        button.setText(buttonText);
        button.setOnClickListener(onReload);
        view.addView(button);
        return view;
    }
}
