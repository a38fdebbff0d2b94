package im.varicom.colorful.db.manager;

import im.varicom.colorful.app.ColorfulApplication;
import im.varicom.colorful.db.bean.FeedNotifyBean;

/**
 * The feed notifications that have arrived while the app runs, all unread, and who listens for new ones.
 */
public class FeedNotifyManager extends ArrivalManager<FeedNotifyBean, FeedNotifyListener> {

    private static FeedNotifyManager instance;

    public static synchronized FeedNotifyManager getInstance() {
        if (instance == null || instance.app != ColorfulApplication.getAppContext()) {
            instance = new FeedNotifyManager();
        }
        return instance;
    }

    /** Keeps a notification that has arrived and tells the listeners. */
    public void addFeedNotify(FeedNotifyBean notification) {
        arrive(notification);
    }

    @Override
    void tell(FeedNotifyListener listener, FeedNotifyBean notification) {
        listener.onFeedNotifyArrived(notification);
    }

    /** The unread notifications of the role. */
    public long getUnreadCount(long roleId) {
        long count = 0;
        synchronized (items) {
            for (FeedNotifyBean notification : items) {
                if (notification.getRoleId() == roleId) {
                    count++;
                }
            }
        }
        return count;
    }
}
