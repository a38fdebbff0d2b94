/*
 * Asks the server for articles related to the parent article page's article within its interest
 * and lists their titles. loadRelated sends its request only once the list view exists, and each
 * answer replaces the list's adapter.
 */
package im.varicom.colorful.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.varicom.api.ResponseListener;
import com.varicom.api.domain.Article;
import com.varicom.api.request.ObjectParams;
import com.varicom.api.request.RelatedArticleRequest;

import java.util.ArrayList;
import java.util.List;

import im.varicom.colorful.app.ColorfulApplication;
import im.varicom.colorful.net.ErrorListener;

/**
 * The titles of the interest world's other articles.
 */
public class ArticleRelatedFragment extends BaseFragment implements ResponseListener<List<Article>> {

    ListView list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        list = new ListView(getActivity());
        return list;
    }

    /** Asks the server for the related articles once this page is made. */
    void loadRelated() {
        // Before onCreateView there is no list to fill, so the request is not sent.
        if (list == null) {
            return;
        }
        ArticeInfoFragment article = (ArticeInfoFragment) getParentFragment();
        ObjectParams params = new ObjectParams(ColorfulApplication.getToken());
        // The object id always uses the article_ prefix with the parent's article id, and the
        // parent's interest id goes with it.
        params.setObjectId("article_" + article.articleId);
        params.setInterestId(article.interestId);
        executeRequest(new RelatedArticleRequest(params, this, new ErrorListener(getActivity())));
    }

    @Override
    public void onResponse(List<Article> articles) {
        List<String> titles = new ArrayList<String>();
        for (Article article : articles) {
            titles.add(article.getTitle());
        }
        // A fresh adapter per answer replaces any earlier rows.
        list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, titles));
    }
}
