/*
 * Swaps the image between the voice_playing drawable, started on startAnimation, and the still
 * voice_icon, restored on stopAnimation after any running animation is stopped.
 */
package im.varicom.colorful.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import im.varicom.company.pcom320.R;

/**
 * The icon of a voice message; it plays its waves while the voice plays.
 */
public class VoiceImageView extends ImageView {

    public VoiceImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The cast assumes voice_playing inflates to an AnimationDrawable.
     */
    public void startAnimation() {
        setImageResource(R.drawable.voice_playing);
        ((AnimationDrawable) getDrawable()).start();
    }

    public void stopAnimation() {
        // The check lets stopAnimation run when no animation is set.
        if (getDrawable() instanceof AnimationDrawable) {
            ((AnimationDrawable) getDrawable()).stop();
        }
        setImageResource(R.drawable.voice_icon);
    }
}
