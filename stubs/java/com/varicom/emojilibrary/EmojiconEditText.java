/*
 * Stand-in for the maker's emoji keyboard library (not served by any registry): the text box that
 * emoji are typed into; the system font draws them.
 */
package com.varicom.emojilibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class EmojiconEditText extends EditText {

    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
