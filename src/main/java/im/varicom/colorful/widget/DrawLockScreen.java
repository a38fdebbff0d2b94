/*
 * A View that consumes every touch and tracks how far right the finger has moved since it went
 * down. It redraws a translucent cover with a hint text and a circle knob shifted by that
 * distance. Lifting the finger after moving at least half the view's width calls the listener's
 * onUnlock, and every lift resets the knob.
 */
package im.varicom.colorful.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import im.varicom.company.pcom320.R;

/**
 * An overlay that covers the screen's controls until the user drags the knob across half its width.
 */
public class DrawLockScreen extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LockScreenListener listener;
    /**
     * X of the finger at ACTION_DOWN; drags are measured from this point.
     */
    private float downX;
    /**
     * Knob shift in pixels, never negative, so dragging left keeps the knob at its start.
     */
    private float offset;

    public DrawLockScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(48);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setListener(LockScreenListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                offset = Math.max(0, event.getX() - downX);
                break;
            case MotionEvent.ACTION_UP:
                // Measured from the lift position, not from offset. On a view 1080 px wide, the
                // finger must end at least 540 px right of where it went down.
                boolean unlocked = event.getX() - downX >= getWidth() / 2f;
                offset = 0;
                if (unlocked && listener != null) {
                    listener.onUnlock();
                }
                break;
            // Cancel and other actions snap the knob back without unlocking.
            default:
                offset = 0;
        }
        invalidate();
        // Returning true keeps MOVE and UP events coming for the gesture and keeps touches from
        // reaching the controls underneath.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xCC000000);
        // The knob is centered at 80% of the height, and the text sits 80 px above it.
        float centerY = getHeight() * 0.8f;
        paint.setColor(Color.WHITE);
        canvas.drawText(getContext().getString(R.string.slide_to_unlock), getWidth() / 2f, centerY - 80, paint);
        // The knob, radius 48, starts 60 px from the left edge and moves right by offset.
        canvas.drawCircle(60 + offset, centerY, 48, paint);
    }
}
