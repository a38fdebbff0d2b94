package im.varicom.colorful.activity;

import im.varicom.company.pcom320.R;

/**
 * Tells the user that the other side does not take their messages.
 */
class ShowBlockedTipTask extends SendFailureTask {

    ShowBlockedTipTask(ChatActivity activity) {
        super(activity, R.string.send_blocked);
    }
}
