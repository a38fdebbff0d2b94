package im.varicom.colorful.listener;

/**
 * Hears that the message server can be reached again, or no longer.
 */
public interface MsgStateListener {

    void onStateChanged(boolean connected);
}
