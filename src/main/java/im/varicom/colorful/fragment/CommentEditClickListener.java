package im.varicom.colorful.fragment;

import android.view.View;

import im.varicom.colorful.util.ActivityUtil;
import im.varicom.company.pcom320.R;

/**
 * A tap on the comment box puts the keyboard in place of the emoji panel.
 */
class CommentEditClickListener implements View.OnClickListener {

    final ArticeInfoFragment fragment;

    CommentEditClickListener(ArticeInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.emojiconsView.getVisibility() == View.VISIBLE) {
            fragment.emojiconsView.setVisibility(View.GONE);
            fragment.emotionButton.setImageResource(R.drawable.icon_emotion_selector);
        }
        ActivityUtil.showKeyboard(fragment.getActivity());
    }
}
