/*
 * Finishes a voice message download for playback. On success, the file's absolute path is saved in
 * VoiceCacheDao under the message's voice url, and the activity plays the message with the given
 * view; on failure, a download-failed toast shows.
 */
package im.varicom.colorful.activity;

import java.io.File;

import im.varicom.colorful.bean.MessageObj;
import im.varicom.colorful.db.dao.VoiceCacheDao;
import im.varicom.colorful.network.http.HttpDownloader;
import im.varicom.colorful.util.ActivityUtil;
import im.varicom.colorful.widget.VoiceImageView;
import im.varicom.company.pcom320.R;

/**
 * A voice message was downloaded: it is kept in the cache under its address and played.
 */
class VoicePlayDownloadCallback implements HttpDownloader.DownloadCallback {

    private final ChatActivity activity;
    private final MessageObj msg;
    /**
     * May be null, as VoiceDownloadCallback passes it; it is handed unchanged to playVoiceMessage.
     */
    private final VoiceImageView view;

    VoicePlayDownloadCallback(ChatActivity activity, MessageObj msg, int delay, VoiceImageView view) {
        this.activity = activity;
        this.msg = msg;
        this.view = view;
    }

    @Override
    public void onDownloaded(File file) {
        VoiceCacheDao.save(msg.content.body.voiceUrl, file.getAbsolutePath());
        activity.playVoiceMessage(msg, view);
    }

    @Override
    public void onDownloadFailed() {
        ActivityUtil.showToast(activity, activity.getString(R.string.download_failed));
    }
}
