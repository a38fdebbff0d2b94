/*
 * Lists the comments held by the parent article page as plain text rows and passes a tapped
 * comment back to that page to be replied to. The rows are rebuilt from the parent's list each
 * time loadComments runs.
 */
package im.varicom.colorful.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.varicom.api.domain.Comment;

import java.util.ArrayList;
import java.util.List;

/**
 * The article's comments, newest first; a tap on one replies to it.
 */
public class ArticleCommentsFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    ListView list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        list = new ListView(getActivity());
        list.setOnItemClickListener(this);
        return list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadComments();
    }

    /** Shows the comments that the article page holds, once this page is made. */
    void loadComments() {
        // The loader may call this before this page's view exists; it then returns, and the view's
        // own creation loads the rows.
        if (list == null) {
            return;
        }
        List<String> lines = new ArrayList<String>();
        for (Comment comment : ((ArticeInfoFragment) getParentFragment()).comments) {
            // A row is the nickname, then the reply marker and reply nickname only when one is
            // set, then a full-width colon and the text.
            lines.add(comment.getNickName() + (TextUtils.isEmpty(comment.getReplyNickName()) ? ""
                    : " 回复 " + comment.getReplyNickName()) + "：" + comment.getContent());
        }
        list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, lines));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ArticeInfoFragment article = (ArticeInfoFragment) getParentFragment();
        // Rows were built in the parent's list order, so the position indexes that list directly.
        article.replyToComment(article.comments.get(position));
    }
}
