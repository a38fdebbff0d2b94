package im.varicom.colorful.db.manager;

import im.varicom.colorful.db.bean.FeedNotifyBean;

/**
 * Told when a feed notification arrives, on the thread that brought it.
 */
public interface FeedNotifyListener {

    void onFeedNotifyArrived(FeedNotifyBean feed);
}
