package im.varicom.colorful.activity;

import com.varicom.api.ResponseListener;
import com.varicom.api.domain.Feed;
import im.varicom.colorful.util.ActivityUtil;
import im.varicom.colorful.util.PublishStateUtils;

/**
 * A post reached the server: the publish in progress is over and the profile counts it.
 */
class PublishDoneListener implements ResponseListener<Feed> {

    @Override
    public void onResponse(Feed response) {
        PublishStateUtils.onPublishFinish();
        ActivityUtil.sendLocalBroadcast("im.varicom.colorful.MeFragment2nd.UPDATE");
    }
}
