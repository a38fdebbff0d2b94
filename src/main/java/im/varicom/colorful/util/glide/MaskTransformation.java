/*
 * A Glide BitmapTransformation that first draws the mask drawable at the output size. It then
 * draws the source, scaled to the same size, with SRC_IN, so pixels survive only where the mask is
 * opaque and take on the mask's alpha. getId includes maskId, so Glide's cache keeps results for
 * different masks apart.
 */
package im.varicom.colorful.util.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Keeps the part of a picture that the mask drawable covers, for round or shaped avatars.
 */
public class MaskTransformation extends BitmapTransformation {

    private final Context context;
    private final int maskId;

    public MaskTransformation(Context context, int maskId) {
        super(context);
        // Holds the application context, so keeping the transformation does not keep an activity
        // alive.
        this.context = context.getApplicationContext();
        this.maskId = maskId;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Uses a new bitmap rather than one from the pool, so it starts fully transparent and has
        // the alpha channel that SRC_IN reads.
        Bitmap result = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Drawable mask = ContextCompat.getDrawable(context, maskId);
        mask.setBounds(0, 0, outWidth, outHeight);
        mask.draw(canvas);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The source is stretched to the output size without keeping its aspect ratio; for
        // example, 200x100 drawn into 100x100 is squeezed to half its width.
        canvas.drawBitmap(Bitmap.createScaledBitmap(toTransform, outWidth, outHeight, true), 0, 0, paint);
        return result;
    }

    @Override
    public String getId() {
        // Transformations with the same maskId share cache entries.
        return "MaskTransformation" + maskId;
    }
}
