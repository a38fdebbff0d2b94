package im.varicom.colorful.bean;

import com.varicom.api.domain.Feed;

/**
 * The content of a repost: its text and the feed it reposts.
 */
public class FeedContentRepost {

    private String text;
    private Feed feed;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Feed getFeed() {
        return feed;
    }

    public void setFeed(Feed feed) {
        this.feed = feed;
    }
}
