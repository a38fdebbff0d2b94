/*
 * As a Runnable, run turns the video and its cover into remote URLs, uploading any local file
 * first. It then sets the duration and hands a PublishVideoRequest to RequestExecutor, with itself
 * as both the response and the error listener. A successful response logs the new feed id and
 * sends a local broadcast. An upload failure or an API error is only logged.
 */
package im.varicom.colorful.util;

import com.lidroid.xutils.exception.HttpException;
import com.varicom.api.ApiException;
import com.varicom.api.ResponseErrorListener;
import com.varicom.api.ResponseListener;
import com.varicom.api.domain.Feed;
import com.varicom.api.request.PublishVideoParams;
import com.varicom.api.request.PublishVideoRequest;

import java.io.File;

import im.varicom.colorful.net.RequestExecutor;
import im.varicom.colorful.net.http.HttpClient;

/**
 * Publishes a video post in the background: uploads a local video and its cover, then sends the post.
 */
public class VideoPublishTask implements Runnable, ResponseListener<Feed>, ResponseErrorListener {

    /**
     * Type codes passed to HttpClient.uploadFile to mark a video and an image upload.
     */
    private static final int TYPE_VIDEO = 3;
    private static final int TYPE_IMAGE = 2;

    private final Long feedId;
    private final PublishVideoParams request;
    private final String videoUrl;
    private final String videoImageUrl;
    private final int duration;
    private final String snapshotPath;

    /** The snapshot, when given, is the cover of a local video. */
    public VideoPublishTask(Long feedId, PublishVideoParams request, String videoUrl, String videoImageUrl,
                            int duration, String snapshotPath) {
        this.feedId = feedId;
        this.request = request;
        this.videoUrl = videoUrl;
        this.videoImageUrl = videoImageUrl;
        this.duration = duration;
        this.snapshotPath = snapshotPath;
    }

    @Override
    public void run() {
        try {
            request.setVideoUrl(remote(videoUrl, TYPE_VIDEO));
            // A local snapshot, when given, takes priority over videoImageUrl as the cover.
            request.setVideoImage(remote(snapshotPath != null ? snapshotPath : videoImageUrl, TYPE_IMAGE));
        } catch (HttpException e) {
            // If either upload fails, nothing is published; the feed id only goes to the log.
            LogUtils.log("VideoPublishTask", "upload of feed " + feedId + " failed: " + e.getMessage());
            return;
        }
        request.setDuration(duration);
        // The same params object, now holding remote URLs and the duration, is sent. This instance
        // hears both the Feed response and any ApiException.
        RequestExecutor.execute(new PublishVideoRequest(request, this, this));
    }

    private static String remote(String path, int type) throws HttpException {
        // A path beginning "http" or "https" is taken as already remote and passed through. Any
        // other path is read as a local file and uploaded, and the returned string becomes the
        // URL.
        return path.startsWith("http") ? path : HttpClient.uploadFile(new File(path), type);
    }

    @Override
    public void onResponse(Feed response) {
        LogUtils.log("VideoPublishTask", "feed " + feedId + " published as " + response.getFeedId());
        // Screens registered locally for this action string can refresh; the string must match
        // their filter exactly.
        ActivityUtil.sendLocalBroadcast("im.varicom.colorful.MeFragment2nd.UPDATE");
    }

    @Override
    public void onErrorResponse(ApiException error) {
        LogUtils.log("VideoPublishTask", "publishing feed " + feedId + " failed: " + error.getMessage());
    }
}
