package im.varicom.colorful.util;

import com.varicom.api.domain.Feed;

/**
 * The post that is being published in the background, if any.
 */
public final class PublishStateUtils {

    private static Feed publishing;

    private PublishStateUtils() {
    }

    public static void onPublishStart(Feed feed) {
        publishing = feed;
    }

    public static void onPublishFinish() {
        publishing = null;
    }
}
