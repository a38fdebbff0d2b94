package im.varicom.colorful.util.track;

/**
 * Hears from a RecordTracker on each fix and when the GPS is lost.
 */
public interface TrackListener {

    void onTrackTick();

    void onSpeedChanged(double currentSpeed);

    void onGpsLost();
}
