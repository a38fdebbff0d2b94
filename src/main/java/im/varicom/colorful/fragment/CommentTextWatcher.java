package im.varicom.colorful.fragment;

import android.text.Editable;

import im.varicom.colorful.listener.SimpleTextWatcher;
import im.varicom.colorful.util.PlayProgressStore;

/**
 * Send works only for a comment with words in it, and what is typed stays as the draft.
 */
class CommentTextWatcher extends SimpleTextWatcher {

    final ArticeInfoFragment fragment;

    CommentTextWatcher(ArticeInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.sendButton.setEnabled(s.toString().trim().length() > 0);
        PlayProgressStore.putString("comment_draft", s.toString());
    }
}
