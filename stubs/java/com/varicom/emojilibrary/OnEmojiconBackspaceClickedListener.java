/*
 * Stand-in for the maker's emoji keyboard library (not served by any registry): hears the backspace key.
 */
package com.varicom.emojilibrary;

import android.view.View;

public interface OnEmojiconBackspaceClickedListener {
    void onEmojiconBackspaceClicked(View v);
}
