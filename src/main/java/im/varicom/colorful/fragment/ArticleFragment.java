/*
 * Shows a bar of module buttons over a list of article titles for the selected module, and opens
 * an article's page when its title is tapped. Choosing a module, a new location or a filter each
 * calls refresh, which requests the article list for the current module, filter and place; the
 * answer replaces the titles and the kept articles. Nothing is requested before the view exists,
 * while inactive, or with no modules.
 */
package im.varicom.colorful.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.varicom.api.ApiParams;
import com.varicom.api.ResponseListener;
import com.varicom.api.domain.Article;
import com.varicom.api.domain.ArticleModule;

import java.util.ArrayList;
import java.util.List;

import im.varicom.colorful.activity.ArticleInfoActivity;
import im.varicom.colorful.app.ColorfulApplication;
import im.varicom.colorful.net.ErrorListener;
import im.varicom.colorful.request.ListRequest;
import im.varicom.colorful.util.JsonUtil;

/**
 * The find tab: the article modules as buttons above the chosen module's article titles, which the
 * server lists by the filter and place given. While inactive it loads nothing.
 */
public class ArticleFragment extends BaseFragment implements ResponseListener<List<Article>>, View.OnClickListener,
        AdapterView.OnItemClickListener {

    private List<ArticleModule> modules = new ArrayList<ArticleModule>();
    /**
     * Index into modules of the selected module; getCurrentModule relies on it staying in range.
     */
    private int current;
    private String filter;
    private double lat;
    private double lng;
    private boolean active = true;
    private LinearLayout moduleBar;
    private ArrayAdapter<String> titles;
    private List<Article> articles;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        moduleBar = new LinearLayout(activity);
        root.addView(moduleBar);
        ListView list = new ListView(activity);
        titles = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1);
        list.setAdapter(titles);
        list.setOnItemClickListener(this);
        root.addView(list);
        rootView = root;
        // Builds the bar and loads the list for the module chosen before the view existed.
        selectModule(current);
        return rootView;
    }

    public void setModules(List<ArticleModule> modules) {
        this.modules = modules;
    }

    @Override
    public void onClick(View v) {
        // Buttons are added in modules order, so a button's place in the bar is its module's
        // index.
        selectModule(moduleBar.indexOfChild(v));
    }

    /** Chooses the module, active, without a filter, and loads its articles. */
    public void selectModule(int index) {
        current = index;
        active = true;
        // Choosing a module clears any filter and turns loading back on, even after
        // setActive(false).
        filter = null;
        if (moduleBar != null) {
            moduleBar.removeAllViews();
            for (int i = 0; i < modules.size(); i++) {
                TextView button = new TextView(activity);
                button.setText(modules.get(i).getName());
                button.setPadding(24, 16, 24, 16);
                button.setSelected(i == current);
                button.setOnClickListener(this);
                moduleBar.addView(button);
            }
        }
        refresh();
    }

    public ArticleModule getCurrentModule() {
        return modules.isEmpty() ? null : modules.get(current);
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void updateLocation(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
        refresh();
    }

    /** Options joined with commas that each article must have, or null for all. */
    public void applyFilter(String filter) {
        this.filter = filter;
        refresh();
    }

    public void refresh() {
        if (titles == null || !active || getCurrentModule() == null) {
            return;
        }
        ApiParams params = new ApiParams(ColorfulApplication.getToken()) {
            {
                put("moduleId", getCurrentModule().getId());
                put("filter", filter);
                // Only a positive coordinate is sent; zero (the unset default) or a negative value
                // goes as null, so the server gets no place until updateLocation gives one.
                put("lat", lat > 0 ? lat : null);
                put("lng", lng > 0 ? lng : null);
            }
        };
        // The list arrives through this fragment's onResponse, and failures go to the shared error
        // listener.
        executeRequest(new ListRequest<Article>("article/list", params, Article.class, this, new ErrorListener(activity)));
    }

    @Override
    public void onResponse(List<Article> articles) {
        // The articles are kept alongside the titles so that a tapped row's position finds the
        // same article.
        this.articles = articles;
        titles.clear();
        for (Article article : articles) {
            titles.add(article.getTitle());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Article article = articles.get(position);
        // The article page gets the id, the title, the whole article as JSON and the current
        // role's interest name.
        startActivity(new Intent(activity, ArticleInfoActivity.class).putExtra("id", article.getId())
                .putExtra("name", article.getTitle()).putExtra("json", JsonUtil.gson.toJson(article))
                .putExtra("interest_name", ColorfulApplication.getCurrentRole().getInterestName()));
    }
}
