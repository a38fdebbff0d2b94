package im.varicom.colorful.util;

import android.app.Activity;
import android.content.Intent;

import im.varicom.colorful.activity.WebActivity;
import im.varicom.colorful.bean.CommonCard;

public final class CardUtil {

    private CardUtil() {
    }

    /** Opens what the card leads to: its click address, in the web page. */
    public static void openCard(Activity activity, CommonCard card) {
        activity.startActivity(new Intent(activity, WebActivity.class).putExtra("url", card.getCardClick()));
    }
}
