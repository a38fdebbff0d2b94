package im.varicom.colorful.widget;

/**
 * Hears when a RingDrawable's ring is full.
 */
public interface RingListener {

    void onFinishRequested();
}
