/*
 * Paints a disc of the centre colour inside a full ring of the ring colour, then an arc of the
 * progress colour over the ring starting at twelve o'clock, all inside a square of the builder's
 * size. setProgress stores the value, asks for a redraw and calls the listener when progress goes
 * from below 1 to 1 or more. One Paint is reused for all three shapes, so a colour filter set on
 * it affects each of them.
 */
package im.varicom.colorful.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A ring that fills as its progress goes from 0 to 1; its listener hears once when it is full.
 */
public class RingDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int size;
    private final int ringColor;
    private final int progressColor;
    private final int centerColor;
    private RingListener listener;
    private float progress;

    RingDrawable(RingDrawableBuilder builder) {
        size = builder.ringSize;
        ringColor = builder.ringColor;
        progressColor = builder.progressColor;
        centerColor = builder.centerColor;
    }

    public void setListener(RingListener listener) {
        this.listener = listener;
    }

    public void setProgress(float progress) {
        // Only the crossing fires: 0.9 then 1.0 calls the listener once, a later 1.2 does not, and
        // a drop to 0.5 lets the next 1.0 fire again.
        boolean filled = this.progress < 1f && progress >= 1f;
        this.progress = progress;
        invalidateSelf();
        if (filled && listener != null) {
            listener.onFinishRequested();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Size 100 gives a stroke of 10 and ring bounds from 5 to 95, so the stroke stays inside
        // the square and the disc of radius 40 meets the ring's inner edge.
        float stroke = size / 10f;
        RectF ring = new RectF(stroke / 2, stroke / 2, size - stroke / 2, size - stroke / 2);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(centerColor);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f - stroke, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(ringColor);
        canvas.drawOval(ring, paint);
        paint.setColor(progressColor);
        // Progress 0.25 sweeps 90 degrees, to three o'clock.
        canvas.drawArc(ring, -90, 360 * progress, false, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
