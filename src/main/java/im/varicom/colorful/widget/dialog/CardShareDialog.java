/*
 * Serializes the card to JSON and opens a two-item ListMenuDialog. Each item closes the menu and
 * starts either the conversation picker or the feed publisher with that JSON under card_obj; the
 * publisher also gets from_card_share under from.
 */
package im.varicom.colorful.widget.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import im.varicom.colorful.activity.ChooseConversationActivity;
import im.varicom.colorful.activity.CirclePublishActivity;
import im.varicom.colorful.bean.CommonCard;
import im.varicom.colorful.util.JsonUtil;

/**
 * Shares a card: sends it to a friend's chat, or publishes it in the feeds.
 */
public final class CardShareDialog {

    /**
     * Holds no state, so one shared instance serves every call; each show builds its own menu.
     */
    private static final CardShareDialog INSTANCE = new CardShareDialog();

    public static CardShareDialog getInstance() {
        return INSTANCE;
    }

    public void show(final Activity activity, CommonCard card) {
        // Converted once, before the menu shows, so both items pass the card as it was when show
        // was called.
        final String json = JsonUtil.toJson(card);
        final ListMenuDialog menu = new ListMenuDialog().create(activity);
        menu.addItem("发送给朋友", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.dismiss();
                activity.startActivity(new Intent(activity, ChooseConversationActivity.class).putExtra("card_obj", json));
            }
        }).addItem("分享到动态", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.dismiss();
                activity.startActivity(new Intent(activity, CirclePublishActivity.class)
                        .putExtra("from", "from_card_share").putExtra("card_obj", json));
            }
        });
    }
}
