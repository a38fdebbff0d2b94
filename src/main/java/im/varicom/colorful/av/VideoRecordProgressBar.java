package im.varicom.colorful.av;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import im.varicom.company.pcom320.R;

/**
 * A thin bar across the top of the live recorder, filled from the left as the recording goes on.
 */
public class VideoRecordProgressBar extends View {

    private final Paint paint = new Paint();
    private int max = 100;
    private int progress;

    public VideoRecordProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(context.getResources().getColor(R.color.blue));
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth() * Math.min(progress, max) / (float) max, getHeight(), paint);
    }
}
