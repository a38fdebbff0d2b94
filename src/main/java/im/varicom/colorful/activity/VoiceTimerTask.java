/*
 * Loops in the background while ChatActivity.voiceState is 1, updating the shared static
 * voiceSeconds and voiceAmplitude every 100 ms and posting a progress tick, on which the main
 * thread redraws the recording animation.
 */
package im.varicom.colorful.activity;

import android.os.AsyncTask;

import im.varicom.colorful.util.media.audio.VoiceRecorder;

/**
 * Times the recording from 0 and reads its level ten times a second while the user holds the button;
 * the level icon follows.
 */
class VoiceTimerTask extends AsyncTask<Object, Void, Void> {

    private final ChatActivity activity;

    VoiceTimerTask(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Object... params) {
        long start = System.currentTimeMillis();
        ChatActivity.voiceSeconds = 0;
        while (ChatActivity.voiceState == 1) {
            VoiceRecorder recorder = activity.voiceRecorder;
            // Read into a local once, so the null check and the amplitude call use the same
            // recorder.
            ChatActivity.voiceAmplitude = recorder == null ? 0 : recorder.getAmplitude();
            // Elapsed time as float seconds: 2350 ms since start gives 2.35.
            ChatActivity.voiceSeconds = (System.currentTimeMillis() - start) / 1000f;
            publishProgress();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return null;
            }
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        // Checked again because the state can change between the background update and this
        // main-thread callback.
        if (ChatActivity.voiceState == 1) {
            activity.updateRecordAnimation();
        }
    }
}
