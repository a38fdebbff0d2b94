package im.varicom.colorful.av.hls;

/**
 * Hears each buffer that the live recorder's audio capture reads from the microphone.
 */
interface LiveEventListener {

    void onAudioRead(byte[] buffer, AudioCapture capture);
}
