package im.varicom.colorful.widget;

/**
 * Sets up a RingDrawable: its size in pixels and the colours of the ring, its progress and its centre.
 */
public class RingDrawableBuilder {

    int ringSize;
    int ringColor;
    int progressColor;
    int centerColor;

    public RingDrawableBuilder setRingSize(int ringSize) {
        this.ringSize = ringSize;
        return this;
    }

    public RingDrawableBuilder setRingColor(int ringColor) {
        this.ringColor = ringColor;
        return this;
    }

    public RingDrawableBuilder setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        return this;
    }

    public RingDrawableBuilder setCenterColor(int centerColor) {
        this.centerColor = centerColor;
        return this;
    }

    public RingDrawable build() {
        return new RingDrawable(this);
    }
}
