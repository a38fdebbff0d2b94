package im.varicom.colorful.util.text;

import android.content.Context;

/**
 * Makes a post's text ready to send.
 */
public final class TextFormatter {

    private TextFormatter() {
    }

    /** The text without the blank space around it. */
    public static String format(Context context, String text) {
        return text.trim();
    }
}
