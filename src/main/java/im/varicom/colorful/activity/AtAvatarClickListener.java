/*
 * Makes a tap on a mentioned contact's avatar act as a tap on the publish screen's mention button,
 * so that button's click handling runs again.
 */
package im.varicom.colorful.activity;

import android.view.View;
import im.varicom.company.pcom320.R;

/**
 * Tapping a mentioned contact opens the contact chooser again.
 */
class AtAvatarClickListener implements View.OnClickListener {

    private final CirclePublishActivity activity;

    AtAvatarClickListener(CirclePublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onClick(activity.findViewById(R.id.at_v));
    }
}
