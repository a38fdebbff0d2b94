/*
 * Scales the menu canvas up to full size as the sliding menu opens, around its left edge at
 * mid-height.
 */
package im.varicom.colorful.activity;

import android.graphics.Canvas;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * The menu grows to its full size as it opens.
 */
final class BehindCanvasTransformer implements SlidingMenu.CanvasTransformer {

    private final MainActivity activity;

    BehindCanvasTransformer(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void transformCanvas(Canvas canvas, float percentOpen) {
        // percentOpen 0 gives 0.75, 1 gives 1.0, and halfway gives 0.875.
        float scale = 0.75f + 0.25f * percentOpen;
        canvas.scale(scale, scale, 0, canvas.getHeight() / 2f);
    }
}
