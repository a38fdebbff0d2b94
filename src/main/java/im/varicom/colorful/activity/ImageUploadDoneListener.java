/*
 * Runs after the post's local pictures are uploaded: it stops the progress before the request goes
 * out through the activity.
 */
package im.varicom.colorful.activity;

import com.varicom.api.request.PublishImageParams;
import java.util.List;
import org.json.JSONArray;
import im.varicom.colorful.net.http.HttpClient;

/**
 * The local pictures are uploaded: the post is sent with the pictures that were already online and the new addresses.
 */
class ImageUploadDoneListener implements HttpClient.UploadDoneListener {

    private final CirclePublishActivity activity;
    private final List<String> paths;
    private final PublishImageParams request;

    ImageUploadDoneListener(CirclePublishActivity activity, List<String> paths, PublishImageParams request) {
        this.activity = activity;
        this.paths = paths;
        this.request = request;
    }

    @Override
    public void onUploadDone(List<String> urls) {
        activity.dismissProgress();
        // Already-online addresses come first, then the uploaded ones in the order they arrived.
        // With two online and one new picture the array holds three entries, the new one last,
        // whatever order the grid had.
        JSONArray images = new JSONArray();
        for (String url : activity.remoteImagePaths) {
            images.put(url);
        }
        for (String url : urls) {
            images.put(url);
        }
        request.setImages(images.toString());
        activity.sendImageRequest(request);
    }
}
