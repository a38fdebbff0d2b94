/*
 * Reacts to the end of voice playback. It stops the finished message's icon animation if a view
 * was given. It then asks the activity for the next unread voice after this message; if there is
 * one, it marks it read in memory and in the database, redraws the list and plays it without a
 * view.
 */
package im.varicom.colorful.activity;

import android.media.MediaPlayer;

import im.varicom.colorful.bean.MessageObj;
import im.varicom.colorful.db.dao.MessageDao;
import im.varicom.colorful.widget.VoiceImageView;

/**
 * A voice message has played: its icon stops, and the next unread voice message plays.
 */
class VoicePlayCompletion implements MediaPlayer.OnCompletionListener {

    private final ChatActivity activity;
    private final VoiceImageView view;
    private final MessageObj msg;

    VoicePlayCompletion(ChatActivity activity, VoiceImageView view, MessageObj msg) {
        this.activity = activity;
        this.view = view;
        this.msg = msg;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        if (view != null) {
            view.stopAnimation();
        }
        MessageObj next = activity.findNextUnreadVoice(msg);
        if (next != null) {
            next.isUnRead = false;
            MessageDao.markRead(next);
            activity.refreshAdapter();
            activity.playVoiceMessage(next, null);
        }
    }
}
