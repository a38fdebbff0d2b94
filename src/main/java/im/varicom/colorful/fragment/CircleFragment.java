package im.varicom.colorful.fragment;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.widget.ArrayAdapter;

import com.varicom.api.ApiParams;
import com.varicom.api.ResponseListener;
import com.varicom.api.domain.Feed;

import java.util.ArrayList;
import java.util.List;

import im.varicom.colorful.app.ColorfulApplication;
import im.varicom.colorful.bean.FeedContentText;
import im.varicom.colorful.net.ErrorListener;
import im.varicom.colorful.net.RequestExecutor;
import im.varicom.colorful.request.ListRequest;
import im.varicom.colorful.util.JsonUtil;
import im.varicom.colorful.util.PlayProgressStore;

/**
 * The interest circle tab: the feeds of the current role's interest world, newest first, one row each
 * (the sender and the text).
 */
public class CircleFragment extends ListFragment implements ResponseListener<List<Feed>> {

    /** The newest feed the tab showed, kept per role. */
    public static final String SEEN_FEED = "seen_feed_id";

    private final List<String> rows = new ArrayList<String>();
    private ArrayAdapter<String> adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows);
        setListAdapter(adapter);
        refresh();
    }

    /** Loads the newest feeds again. */
    public void refresh() {
        RequestExecutor.execute(new ListRequest<Feed>("feed/list", firstPage(), Feed.class, this,
                new ErrorListener(getActivity())));
    }

    /** The request for the first page of the current role's interest world's feeds. */
    public static ApiParams firstPage() {
        return new ApiParams(ColorfulApplication.getToken()) {
            {
                put("interestId", ColorfulApplication.getCurrentRole().getInterestId());
                put("page", 0);
            }
        };
    }

    @Override
    public void onResponse(List<Feed> feeds) {
        if (!feeds.isEmpty()) {
            PlayProgressStore.putLong(SEEN_FEED + ColorfulApplication.getCurrentRole().getId(), feeds.get(0).getFeedId());
        }
        rows.clear();
        for (Feed feed : feeds) {
            rows.add(row(feed));
        }
        adapter.notifyDataSetChanged();
    }

    /** A feed just published goes on top before the server lists it. */
    public void addFeed(Feed feed) {
        rows.add(0, row(feed));
        adapter.notifyDataSetChanged();
    }

    private static String row(Feed feed) {
        return feed.getSenderName() + "：" + JsonUtil.fromJson(feed.getFeedContent(), FeedContentText.class).getText();
    }
}
