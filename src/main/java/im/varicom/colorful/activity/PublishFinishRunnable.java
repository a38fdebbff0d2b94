package im.varicom.colorful.activity;

import im.varicom.colorful.util.LogUtils;

/**
 * Runs once a publish has finished: the published feed is logged.
 */
class PublishFinishRunnable implements Runnable {

    private final long feedId;

    PublishFinishRunnable(CirclePublishActivity activity, long feedId) {
        this.feedId = feedId;
    }

    @Override
    public void run() {
        LogUtils.log("CirclePublishActivity", "published feed " + feedId);
    }
}
