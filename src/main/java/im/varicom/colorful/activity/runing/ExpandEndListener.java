package im.varicom.colorful.activity.runing;

import io.codetail.animation.SupportAnimator;

import im.varicom.colorful.db.manager.RunDbManager;

/**
 * Once the map is revealed, track drawing resumes and the whole track so far is drawn.
 */
class ExpandEndListener implements SupportAnimator.AnimatorListener {

    private final MainRunActivity activity;

    ExpandEndListener(MainRunActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart() {
    }

    @Override
    public void onAnimationEnd() {
        activity.mapExpanding = false;
        if (activity.tracker != null) {
            activity.drawTrack(RunDbManager.getInstance().getPoints(activity.tracker.getStartTime()));
        }
    }

    @Override
    public void onAnimationCancel() {
    }

    @Override
    public void onAnimationRepeat() {
    }
}
