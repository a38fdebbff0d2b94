/*
 * Reads the stored unread chat count for the current role and performs the comment-list request
 * for the article or note on a background thread, then finishes on the main thread. The Runnable
 * the request returns is held back until the badges are set and the page is registered as a
 * listener, and only then run.
 */
package im.varicom.colorful.fragment;

import android.os.AsyncTask;

import com.varicom.api.ApiException;
import com.varicom.api.ResponseErrorListener;
import com.varicom.api.ResponseListener;
import com.varicom.api.domain.Comment;
import com.varicom.api.request.ArticleCommentListRequest;
import com.varicom.api.request.ObjectParams;

import java.util.List;

import im.varicom.colorful.app.ColorfulApplication;
import im.varicom.colorful.db.manager.ContactDataManager;
import im.varicom.colorful.db.manager.FeedNotifyManager;
import im.varicom.colorful.util.LogUtils;
import im.varicom.colorful.util.PlayProgressStore;

/**
 * Loads the unread chat count and the article's comments; then the badges show the counts, and the page
 * listens for new friend requests and feed notifications.
 */
class ArticleLoadTask extends AsyncTask<Object, Void, Runnable>
        implements ResponseListener<List<Comment>>, ResponseErrorListener {

    final ArticeInfoFragment fragment;
    private int chats;

    ArticleLoadTask(ArticeInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Runnable doInBackground(Object... params) {
        long roleId = ColorfulApplication.getCurrentRole().getId();
        chats = PlayProgressStore.getInt("unread_message_count" + roleId, 0);
        ObjectParams request = new ObjectParams(ColorfulApplication.getToken());
        // The object id is the article id prefixed by note_ or article_, for example article_12.
        request.setObjectId((fragment.isNote ? "note_" : "article_") + fragment.articleId);
        return new ArticleCommentListRequest(request, this, this).perform(ColorfulApplication.getApiClient());
    }

    @Override
    protected void onPostExecute(Runnable delivery) {
        // Without the web view the page's views are gone, so the task stops and its delivery never
        // runs.
        if (fragment.webView == null) {
            return;
        }
        fragment.unreadChatCount = chats;
        // Calling both arrival callbacks with null lets the page run them once with no new item
        // before it starts listening.
        fragment.onApplyFriendArrived(null);
        fragment.onFeedNotifyArrived(null);
        ContactDataManager.getInstance().addListener(fragment);
        FeedNotifyManager.getInstance().addListener(fragment);
        delivery.run();
    }

    @Override
    public void onResponse(List<Comment> comments) {
        fragment.comments.clear();
        fragment.comments.addAll(comments);
        ((ArticleCommentsFragment) fragment.pagerAdapter.getFragment(0)).loadComments();
    }

    @Override
    public void onErrorResponse(ApiException error) {
        LogUtils.debug("ArticleLoadTask", error.getMessage());
    }
}
