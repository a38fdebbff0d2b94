package im.varicom.colorful.util;

import com.varicom.api.domain.Feed;
import com.varicom.api.domain.UserRole;

import im.varicom.colorful.app.ColorfulApplication;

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

    /** Travels to the role's interest world: the role becomes the current one. */
    public static void selectRole(UserRole role) {
        ColorfulApplication.setCurrentRole(role);
    }
}
