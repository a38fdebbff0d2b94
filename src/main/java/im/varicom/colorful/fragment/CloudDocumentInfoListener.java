/*
 * Fills the profile's picture and video counters from a file-count response by writing straight
 * into the two text views that the ProfileFragment exposes.
 */
package im.varicom.colorful.fragment;

import android.app.Activity;

import com.varicom.api.ResponseListener;

import im.varicom.colorful.request.cloud.FileCount;

/**
 * The role's counts of pictures and videos.
 */
class CloudDocumentInfoListener implements ResponseListener<FileCount> {

    private final ProfileFragment fragment;

    CloudDocumentInfoListener(ProfileFragment fragment, Activity activity) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(FileCount count) {
        // Joining with an empty string passes a String; an int on its own would choose the setText
        // overload that takes a resource id.
        fragment.photosCountView.setText("" + count.getImageCount());
        fragment.videosCountView.setText("" + count.getVideoCount());
    }
}
