/*
 * Feeds the feed-detail list from one of three lists, picked by the screen's tabIndex, which this
 * adapter also sets. Position 0 of whichever list is shown is drawn as the pinned tab row and
 * never as its item, so each list needs a placeholder at index 0, and getCount counts it. Other
 * rows show a comment or an action with avatar, name and text. The tab row hands its views back to
 * the screen as shared fields.
 */
package im.varicom.colorful.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.varicom.api.domain.FeedAction;
import com.varicom.api.domain.FeedComment;

import java.util.List;

import de.halfbit.pinnedsection.PinnedSectionListView;
import im.varicom.colorful.util.ActivityUtil;
import im.varicom.company.pcom320.R;

/**
 * The feed's comments, cheers or reposts, as the screen's tab picks them. Item 0 of each list is the placeholder
 * that stands for the tab row, which stays pinned at the top; the other rows show a sender with its
 * avatar, name and text.
 */
class CircleCommentAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

    /**
     * Type 0 is the pinned tab row and type 1 is every other row; getViewTypeCount returns 2 to
     * match.
     */
    private static final int TYPE_TABS = 0;
    private static final int TYPE_ROW = 1;

    private final CircleDetailActivity activity;
    private final List<FeedComment> comments;
    private final List<FeedAction> forwards;
    private final List<FeedAction> cheers;

    CircleCommentAdapter(CircleDetailActivity activity, List<FeedComment> comments, List<FeedAction> forwards,
                         List<FeedAction> cheers) {
        this.activity = activity;
        this.comments = comments;
        this.forwards = forwards;
        this.cheers = cheers;
    }

    /** The shown list is the screen's tab: 3 comments, 2 reposts, 1 cheers. */
    void showComments() {
        activity.tabIndex = 3;
    }

    void showForwards() {
        activity.tabIndex = 2;
    }

    void showCheers() {
        activity.tabIndex = 1;
    }

    int getShowType() {
        return activity.tabIndex;
    }

    private List<?> shown() {
        // Any tabIndex other than 3 or 2, including 1, picks the cheers list.
        return activity.tabIndex == 3 ? comments : activity.tabIndex == 2 ? forwards : cheers;
    }

    @Override
    public int getCount() {
        // The placeholder is counted, so a list holding only it gives 1 and only the tab row
        // shows.
        return shown().size();
    }

    @Override
    public Object getItem(int position) {
        return shown().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids change whenever the tab changes.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the tab row, whichever list is shown, so recycled views never mix the
        // two layouts.
        return position == 0 ? TYPE_TABS : TYPE_ROW;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == TYPE_TABS;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Position 0's item is never read, so the placeholder's content does not matter.
        if (position == 0) {
            return tabs(convertView, parent);
        }
        // A recycled view here is always a row view, because rows and the tab row have separate
        // view types.
        View row = convertView != null ? convertView
                : activity.mLayoutInflater.inflate(R.layout.item_feed_detail_row, parent, false);
        Object item = getItem(position);
        Long senderId;
        String name;
        String image;
        String text;
        if (item instanceof FeedComment) {
            FeedComment comment = (FeedComment) item;
            senderId = comment.getSenderId();
            name = comment.getSenderName();
            image = comment.getSenderImg();
            // A reply fills the replied-to name and the content into the detail_reply_to string; a
            // plain comment shows its content alone.
            text = comment.getReplyName() == null ? comment.getContent()
                    : activity.getString(R.string.detail_reply_to, comment.getReplyName(), comment.getContent());
        } else {
            // Anything that is not a FeedComment is treated as a FeedAction, which covers both
            // reposts and cheers.
            FeedAction action = (FeedAction) item;
            senderId = action.getSenderId();
            name = action.getSenderName();
            image = action.getSenderImg();
            text = action.getContent();
        }
        ImageView avatar = (ImageView) row.findViewById(R.id.ivAvatar);
        // The sender id is stored in the avatar's tag for the screen's click handler to read; a
        // null id leaves the tag null.
        avatar.setTag(senderId);
        avatar.setOnClickListener(activity);
        // Loads a 36 by 36 thumbnail URL and shows the default avatar until it arrives.
        Glide.with(activity).load(ActivityUtil.getThumbnailUrl(image, 36, 36)).placeholder(R.drawable.default_avatar126)
                .into(avatar);
        ((TextView) row.findViewById(R.id.tvName)).setText(name);
        TextView content = (TextView) row.findViewById(R.id.tvContent);
        content.setText(text);
        // A null text hides the content line rather than showing it empty.
        content.setVisibility(text == null ? View.GONE : View.VISIBLE);
        return row;
    }

    /** The tab row: the tab views are handed to the screen, which highlights and counts them. */
    private View tabs(View convertView, ViewGroup parent) {
        View tabs = convertView != null ? convertView
                : activity.mLayoutInflater.inflate(R.layout.item_feed_detail_tabs, parent, false);
        // The tab views are reassigned on every draw, so the screen always holds the views of the
        // tab row on screen.
        activity.praiseTabLayout = (FrameLayout) tabs.findViewById(R.id.flFavoriteSwitch);
        activity.praiseTab = (TextView) tabs.findViewById(R.id.tvFavoriteSwitch);
        activity.repostTabLayout = (FrameLayout) tabs.findViewById(R.id.flRepostSwitch);
        activity.repostTab = (TextView) tabs.findViewById(R.id.tvRepostSwitch);
        activity.commentTabLayout = (FrameLayout) tabs.findViewById(R.id.flCommentSwitch);
        activity.commentTab = (TextView) tabs.findViewById(R.id.tvCommentSwitch);
        activity.praiseTab.setOnClickListener(activity);
        activity.repostTab.setOnClickListener(activity);
        activity.commentTab.setOnClickListener(activity);
        // Without a feed, the labels keep whatever text the layout or a recycled row already had.
        if (activity.feed != null) {
            activity.praiseTab.setText("赞  " + activity.feed.getPraiseNum());
            activity.repostTab.setText("转发  " + activity.feed.getForwardNum());
            activity.commentTab.setText("评论  " + activity.feed.getRelpyNum());
        }
        // Runs after the views and counts are set, passing the current tabIndex to the screen's
        // helper.
        CircleDetailActivity.access$3800(activity, activity.tabIndex);
        return tabs;
    }
}
