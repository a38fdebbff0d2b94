package im.varicom.colorful.core;

/**
 * Hears that new feeds are waiting, from any thread.
 */
public interface FeedRefreshListener {

    void onFeedUpdated();
}
