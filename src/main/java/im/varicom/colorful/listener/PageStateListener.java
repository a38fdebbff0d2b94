package im.varicom.colorful.listener;

/**
 * Hears whether a page is loading and the error code it ended with (0 for none).
 */
public interface PageStateListener {

    void onPageStateChanged(boolean loading, int errorCode);
}
