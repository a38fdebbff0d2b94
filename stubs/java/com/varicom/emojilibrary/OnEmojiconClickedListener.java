/*
 * Stand-in for the maker's emoji keyboard library (not served by any registry): hears a tapped emoji.
 */
package com.varicom.emojilibrary;

import com.varicom.emojilibrary.emoji.Emojicon;

public interface OnEmojiconClickedListener {
    void onEmojiconClicked(Emojicon emojicon);
}
