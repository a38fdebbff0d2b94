package im.varicom.colorful.activity;

import java.io.File;

import im.varicom.colorful.network.http.HttpDownloader;

/**
 * A switch picture or file has downloaded to its temporary path: it takes its final path. Either way
 * the next role's comes next.
 */
final class ImageDownloadCallback implements HttpDownloader.DownloadCallback {

    private final MainActivity activity;
    private final String tempFilePath;
    private final String filePath;
    private final int position;

    ImageDownloadCallback(MainActivity activity, String tempFilePath, String filePath, int position) {
        this.activity = activity;
        this.tempFilePath = tempFilePath;
        this.filePath = filePath;
        this.position = position;
    }

    @Override
    public void onDownloaded(File file) {
        file.renameTo(new File(filePath));
        activity.uploadDownloadWithAutoCancel(activity.downloadSwitchImage(position + 1));
    }

    @Override
    public void onDownloadFailed() {
        new File(tempFilePath).delete();
        activity.uploadDownloadWithAutoCancel(activity.downloadSwitchImage(position + 1));
    }
}
