/*
 * Stand-in for the maker's emoji keyboard library (not served by any registry): one emoji.
 */
package com.varicom.emojilibrary.emoji;

public class Emojicon {

    private final String emoji;

    public Emojicon(String emoji) {
        this.emoji = emoji;
    }

    public String getEmoji() {
        return emoji;
    }
}
