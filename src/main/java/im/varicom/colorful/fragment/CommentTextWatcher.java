package im.varicom.colorful.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import im.varicom.colorful.util.PlayProgressStore;

/**
 * Send works only for a comment with words in it, and what is typed stays as the draft.
 */
class CommentTextWatcher implements TextWatcher {

    final ArticeInfoFragment fragment;

    CommentTextWatcher(ArticeInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.sendButton.setEnabled(s.toString().trim().length() > 0);
        PlayProgressStore.putString("comment_draft", s.toString());
    }
}
