/*
 * Stand-in for the maker's API SDK (not served by any registry): the fields of a video post.
 */
package com.varicom.api.request;

import com.varicom.api.ApiContext;

public class PublishVideoParams extends PublishParams {

    public PublishVideoParams(ApiContext context) {
        super(context);
    }

    public void setVideoUrl(String videoUrl) {
        put("videoUrl", videoUrl);
    }

    public void setVideoImage(String videoImage) {
        put("videoImage", videoImage);
    }

    public void setDuration(int duration) {
        put("duration", duration);
    }
}
