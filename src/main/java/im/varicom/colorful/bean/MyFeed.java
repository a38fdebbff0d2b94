package im.varicom.colorful.bean;

import com.varicom.api.domain.Feed;

/**
 * A feed built on this device before the server has it: the feed and how it was published.
 */
public class MyFeed extends Feed {

    private long publishTime;
    private Long feedBelongId;
    private String phoneType;
    private boolean isBelongClub;

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public void setFeedBelongId(Long feedBelongId) {
        this.feedBelongId = feedBelongId;
    }

    public void setPhoneType(String phoneType) {
        this.phoneType = phoneType;
    }

    public void setIsBelongClub(boolean isBelongClub) {
        this.isBelongClub = isBelongClub;
    }
}
