package im.varicom.colorful.widget;

/**
 * Told when a CustomWebView's content scrolls.
 */
public interface OnCustomScrollChangeListener {

    void onScrollChanged(int scrollX, int scrollY, int oldSx, int oldSy);
}
