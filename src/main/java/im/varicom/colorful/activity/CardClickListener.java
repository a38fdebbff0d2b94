/*
 * Passes a tap on a shared card to a static helper on the detail screen, with the screen and the
 * card captured at construction.
 */
package im.varicom.colorful.activity;

import android.view.View;
import im.varicom.colorful.bean.FeedContentCard;

/**
 * Opens the shared card.
 */
class CardClickListener implements View.OnClickListener {

    private final CircleDetailActivity activity;
    private final FeedContentCard card;

    CardClickListener(CircleDetailActivity activity, FeedContentCard card) {
        this.activity = activity;
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        CircleDetailActivity.access$3100(activity, card);
    }
}
