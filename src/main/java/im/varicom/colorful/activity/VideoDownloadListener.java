/*
 * Receives the end of a chat video download: a finished file is played locally through
 * ActivityUtil.playLocalVideo, and a failed download shows the download-failed toast instead.
 */
package im.varicom.colorful.activity;

import java.io.File;

import im.varicom.colorful.bean.MessageObj;
import im.varicom.colorful.network.http.HttpDownloader;
import im.varicom.colorful.util.ActivityUtil;
import im.varicom.company.pcom320.R;

/**
 * A video message was downloaded: it plays from the file.
 */
class VideoDownloadListener implements HttpDownloader.DownloadCallback {

    private final ChatActivity activity;

    VideoDownloadListener(ChatActivity activity, MessageObj msg, int type) {
        this.activity = activity;
    }

    @Override
    public void onDownloaded(File file) {
        ActivityUtil.playLocalVideo(activity, file, true);
    }

    @Override
    public void onDownloadFailed() {
        ActivityUtil.showToast(activity, activity.getString(R.string.download_failed));
    }
}
