/*
 * Opens a ListMenuDialog for the given feed with two items, each of which closes the menu first.
 * The repost item then starts the publisher with the feed.
 */
package im.varicom.colorful.widget.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.varicom.api.domain.Feed;

import im.varicom.colorful.activity.CirclePublishActivity;
import im.varicom.colorful.util.JsonUtil;

/**
 * The more menu of a feed: repost it, or cancel.
 */
public class FeedMoreDialog {

    /**
     * Holds no state, so one shared instance serves every show call.
     */
    private static final FeedMoreDialog INSTANCE = new FeedMoreDialog();

    public static FeedMoreDialog getInstance() {
        return INSTANCE;
    }

    public void show(Object owner, final Activity activity, final Feed feed, int position, boolean fromList) {
        final ListMenuDialog menu = new ListMenuDialog().create(activity);
        menu.addItem("转发", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.dismiss();
                // The feed becomes JSON when the item is tapped, not when the menu opens, and
                // travels as feed_string with from set to from_repost.
                activity.startActivity(new Intent(activity, CirclePublishActivity.class).putExtra("from", "from_repost")
                        .putExtra("feed_string", JsonUtil.toJson(feed)));
            }
        });
        menu.addItem("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.dismiss();
            }
        });
    }
}
