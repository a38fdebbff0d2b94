/*
 * Stand-in for the maker's emoji keyboard library (not served by any registry): a panel of emoji and
 * a backspace key. Taps go to the parent fragment or, failing that, the activity, when they listen.
 */
package com.varicom.emojilibrary;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.varicom.emojilibrary.emoji.Emojicon;

public class EmojiconsFragment extends Fragment {

    private static final int FIRST_FACE = 0x1F600;
    private static final int FACES = 28;

    public static EmojiconsFragment newInstance(boolean useSystemDefault) {
        EmojiconsFragment fragment = new EmojiconsFragment();
        Bundle args = new Bundle();
        args.putBoolean("useSystemDefault", useSystemDefault);
        fragment.setArguments(args);
        return fragment;
    }

    /** Puts the emoji in place of the selection. */
    public static void input(EditText editText, Emojicon emojicon) {
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        Editable text = editText.getText();
        text.replace(Math.min(start, end), Math.max(start, end), emojicon.getEmoji());
    }

    /** Deletes what stands before the cursor, as the keyboard's delete key does. */
    public static void backspace(EditText editText) {
        editText.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0));
        editText.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL, 0));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout panel = new LinearLayout(getActivity());
        panel.setOrientation(LinearLayout.VERTICAL);
        final String[] faces = new String[FACES];
        for (int i = 0; i < FACES; i++) {
            faces[i] = new String(Character.toChars(FIRST_FACE + i));
        }
        GridView grid = new GridView(getActivity());
        grid.setNumColumns(7);
        grid.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, faces));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object listener = listener(OnEmojiconClickedListener.class);
                if (listener != null) {
                    ((OnEmojiconClickedListener) listener).onEmojiconClicked(new Emojicon(faces[position]));
                }
            }
        });
        Button backspace = new Button(getActivity());
        backspace.setText("删除");
        backspace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object listener = listener(OnEmojiconBackspaceClickedListener.class);
                if (listener != null) {
                    ((OnEmojiconBackspaceClickedListener) listener).onEmojiconBackspaceClicked(v);
                }
            }
        });
        panel.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        panel.addView(backspace);
        return panel;
    }

    private Object listener(Class<?> type) {
        if (type.isInstance(getParentFragment())) {
            return getParentFragment();
        }
        return type.isInstance(getActivity()) ? getActivity() : null;
    }
}
