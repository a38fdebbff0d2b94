/*
 * Handles a successful comment post on an article. It builds the new comment locally from the
 * returned id, the current role, and the text and reply target captured at construction. It then
 * puts the comment first in the fragment's list, resets the input state, and shows and refreshes
 * the comments page.
 */
package im.varicom.colorful.fragment;

import android.app.Activity;
import android.view.View;

import com.varicom.api.ResponseListener;
import com.varicom.api.domain.Comment;
import com.varicom.api.domain.UserRole;

import im.varicom.colorful.app.ColorfulApplication;
import im.varicom.colorful.util.ActivityUtil;

/**
 * The comment is on the server: it heads the comments panel, which shows, and the box empties.
 */
class CommentSuccessListener implements ResponseListener<Long> {

    final ArticeInfoFragment fragment;
    private final Activity activity;
    private final String contents;
    private final long replyRoleId;
    private final String replyNickName;

    CommentSuccessListener(ArticeInfoFragment fragment, Activity activity, String contents, long replyRoleId,
                           String replyNickName) {
        this.fragment = fragment;
        this.activity = activity;
        this.contents = contents;
        this.replyRoleId = replyRoleId;
        this.replyNickName = replyNickName;
    }

    @Override
    public void onResponse(Long commentId) {
        UserRole role = ColorfulApplication.getCurrentRole();
        // Index 0 puts the new comment at the head, ahead of those already loaded.
        fragment.comments.add(0, new Comment(commentId, role.getId(), role.getNickname(), contents, replyRoleId,
                replyNickName));
        // Clearing the reply target keeps the next comment from being sent as a reply to the same
        // one.
        fragment.replyComment = null;
        fragment.commentEdit.setText("");
        fragment.commentPager.setVisibility(View.VISIBLE);
        fragment.showCommentsPage();
        ((ArticleCommentsFragment) fragment.pagerAdapter.getFragment(0)).loadComments();
        ActivityUtil.showToast(activity, "评论成功");
    }
}
