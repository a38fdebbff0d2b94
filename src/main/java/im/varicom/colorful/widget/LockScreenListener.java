package im.varicom.colorful.widget;

/**
 * Hears when the user unlocks a DrawLockScreen.
 */
public interface LockScreenListener {

    void onUnlock();
}
