package im.varicom.colorful.activity.runing;

import im.varicom.company.pcom320.R;

/**
 * Locks the ride screen, as its lock icon does.
 */
class LockRunnable implements Runnable {

    private final MainRunActivity activity;

    LockRunnable(MainRunActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.onClick(activity.findViewById(R.id.lock_img));
    }
}
