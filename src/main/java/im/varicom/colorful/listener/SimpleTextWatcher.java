package im.varicom.colorful.listener;

import android.text.TextWatcher;

/**
 * A text watcher for the watchers that act only after the text changed, or as it changes.
 */
public abstract class SimpleTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
