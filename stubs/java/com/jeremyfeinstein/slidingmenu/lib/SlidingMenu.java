/*
 * Small working replacement for SlidingMenu (not served by any registry): the activity's content with a
 * menu behind it on the left. toggle opens the menu (the content moves right, leaving the behind offset
 * of it in view) or closes it; while sliding is disabled the menu does not open. The canvas transformers
 * draw the menu and the content as far open as the menu is (0 or 1). No dragging, no fade.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    public static final int SLIDING_CONTENT = 1;

    public interface OnOpenedListener {
        void onOpened();
    }

    public interface OnClosedListener {
        void onClosed();
    }

    public interface CanvasTransformer {
        void transformCanvas(Canvas canvas, float percentOpen);
    }

    private View menu;
    private View content;
    private int behindOffset;
    private boolean slidingEnabled = true;
    private boolean showing;
    private OnOpenedListener openedListener;
    private OnClosedListener closedListener;
    private CanvasTransformer behindTransformer;
    private CanvasTransformer aboveTransformer;

    public SlidingMenu(Activity activity) {
        super(activity);
    }

    /** Takes the activity's content view as the content above the menu. */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
        content = root.getChildAt(0);
        root.removeView(content);
        addView(content);
        root.addView(this);
    }

    public void setMenu(int layoutResId) {
        menu = inflate(getContext(), layoutResId, null);
        menu.setVisibility(GONE);
        addView(menu, 0);
    }

    public void setBehindOffset(int offset) {
        behindOffset = offset;
    }

    public void setSlidingEnabled(boolean enabled) {
        slidingEnabled = enabled;
    }

    public boolean isMenuShowing() {
        return showing;
    }

    public void toggle() {
        if (showing) {
            showing = false;
            menu.setVisibility(GONE);
            content.setTranslationX(0);
            if (closedListener != null) {
                closedListener.onClosed();
            }
        } else if (slidingEnabled) {
            showing = true;
            menu.setVisibility(VISIBLE);
            content.setTranslationX(getWidth() - behindOffset);
            if (openedListener != null) {
                openedListener.onOpened();
            }
        }
    }

    public void setOnOpenedListener(OnOpenedListener listener) {
        openedListener = listener;
    }

    public void setOnClosedListener(OnClosedListener listener) {
        closedListener = listener;
    }

    public void setBehindCanvasTransformer(CanvasTransformer transformer) {
        behindTransformer = transformer;
    }

    public void setAboveCanvasTransformer(CanvasTransformer transformer) {
        aboveTransformer = transformer;
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        CanvasTransformer transformer = child == menu ? behindTransformer : aboveTransformer;
        canvas.save();
        if (transformer != null) {
            transformer.transformCanvas(canvas, showing ? 1 : 0);
        }
        boolean more = super.drawChild(canvas, child, drawingTime);
        canvas.restore();
        return more;
    }

    public void setTouchModeAbove(int mode) {
    }

    public void setFadeEnabled(boolean enabled) {
    }

    public void setFadeDegree(float degree) {
    }

    public void setBehindScrollScale(float scale) {
    }
}
