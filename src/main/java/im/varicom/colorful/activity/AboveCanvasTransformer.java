/*
 * Shrinks the content canvas as the sliding menu opens, scaling it around its left edge at
 * mid-height.
 */
package im.varicom.colorful.activity;

import android.graphics.Canvas;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * The content shrinks as the menu opens.
 */
final class AboveCanvasTransformer implements SlidingMenu.CanvasTransformer {

    private final MainActivity activity;

    AboveCanvasTransformer(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void transformCanvas(Canvas canvas, float percentOpen) {
        // percentOpen runs from 0 to 1, so the scale goes from 1 (closed) down to 0.8 (fully
        // open), and is 0.9 halfway.
        float scale = 1 - 0.2f * percentOpen;
        canvas.scale(scale, scale, 0, canvas.getHeight() / 2f);
    }
}
