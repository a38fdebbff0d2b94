package im.varicom.colorful.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * The live recorder's camera preview; the screen scales the preview to its ratio through the view's
 * transform.
 */
public class RatioTextureView extends TextureView {

    public RatioTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
