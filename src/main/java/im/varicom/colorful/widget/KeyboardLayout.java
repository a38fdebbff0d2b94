/*
 * Reports keyboard state from its own height changes. When a listener is set, it hears
 * KEYBOARD_SHOWN when the layout gets shorter and KEYBOARD_HIDDEN when it gets taller.
 */
package im.varicom.colorful.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A layout that tells when the keyboard opens (it gets shorter) or closes (it gets taller).
 */
public class KeyboardLayout extends RelativeLayout {

    public static final int KEYBOARD_SHOWN = 1;
    public static final int KEYBOARD_HIDDEN = 2;

    public interface OnKybdsChangeListener {
        void onKeyBoardStateChange(int state);
    }

    private OnKybdsChangeListener listener;

    public KeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnkbdStateListener(OnKybdsChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // oldh is 0 on the first layout, so the initial size is not reported, and width-only
        // changes are ignored. Any height change counts, so rotating the screen can also report a
        // state.
        if (listener != null && oldh != 0 && h != oldh) {
            listener.onKeyBoardStateChange(h < oldh ? KEYBOARD_SHOWN : KEYBOARD_HIDDEN);
        }
    }
}
