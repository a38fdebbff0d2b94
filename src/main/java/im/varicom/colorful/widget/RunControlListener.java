package im.varicom.colorful.widget;

/**
 * Commands that reach the ride screen from outside it: start recording on its own, and lock.
 */
public interface RunControlListener {

    void onAutoStart();

    void onLockStateChanged();
}
