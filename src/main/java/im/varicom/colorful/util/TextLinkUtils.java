/*
 * Adds colored spans over sender names in feed text. linkify colors every forwarding marker the
 * pattern finds, and linkifySender colors the first occurrence of one name. The two string helpers
 * build an "@name:" prefix and join a prefix to text. The returned SpannableStrings keep the text
 * unchanged and only add foreground color spans.
 */
package im.varicom.colorful.util;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Marks the senders named in a feed's text.
 */
public final class TextLinkUtils {

    private static final int SENDER_COLOR = Color.rgb(0x1E, 0x88, 0xE5);
    /**
     * Matches "//", optional spaces, then a name free of ':' and '/', up to the colon. In "ok
     * //Bob: hi //Ann: yo" it matches "//Bob:" and "//Ann:".
     */
    private static final Pattern FORWARDER = Pattern.compile("//\\s*[^:/]+:");

    private TextLinkUtils() {
    }

    /** Marks each "// sender:" of a forwarded text. */
    public static CharSequence linkify(String text) {
        SpannableString spannable = new SpannableString(text);
        Matcher matcher = FORWARDER.matcher(text);
        while (matcher.find()) {
            // The span covers the whole match, including the slashes and the colon.
            spannable.setSpan(new ForegroundColorSpan(SENDER_COLOR), matcher.start(), matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    public static String buildSenderPrefix(String senderName) {
        return "@" + senderName + ":";
    }

    public static String append(String prefix, String text) {
        // A null text gives just the prefix, so append("@Ann:", null) returns "@Ann:".
        return prefix + (text == null ? "" : text);
    }

    /** Marks where the sender's name first stands in the text. */
    public static CharSequence linkifySender(String text, String senderName, Long senderId) {
        SpannableString spannable = new SpannableString(text);
        // Only the first match is colored, and a name absent from the text leaves the string
        // unmarked.
        int at = text.indexOf(senderName);
        if (at >= 0) {
            spannable.setSpan(new ForegroundColorSpan(SENDER_COLOR), at, at + senderName.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
