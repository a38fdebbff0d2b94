/*
 * Shows one feed post in full: a header with the sender, the post's typed content, and a tabbed
 * list below it of praises (tab 1), reposts (tab 2) and comments (tab 3). From it the user can
 * praise, repost, comment, reply and delete their own comments. The feed comes in as JSON in the
 * intent or is fetched by id, after which bindFeed fills the header, builds the content through
 * bindFeedContent and loads the first list chosen by feed_show_type. The three lists share one
 * CircleCommentAdapter, each seeded in initViews with a head entry whose id is -100, and each list
 * loads through its own request behind a loading flag and a pending flag. The comment draft is
 * saved per role and feed in onDestroy and restored in bindFeed, and on back or left navigation
 * the possibly changed feed is handed back to the caller as JSON.
 */
package im.varicom.colorful.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.varicom.api.domain.Article;
import com.varicom.api.domain.Feed;
import com.varicom.api.domain.FeedAction;
import com.varicom.api.domain.FeedComment;
import com.varicom.api.request.AddCommentParams;
import com.varicom.api.request.AddCommentRequest;
import com.varicom.api.request.CancelCheerParams;
import com.varicom.api.request.CancelCheerRequest;
import com.varicom.api.request.CheerListParams;
import com.varicom.api.request.CheerListRequest;
import com.varicom.api.request.CheerParams;
import com.varicom.api.request.CheerRequest;
import com.varicom.api.request.CommentListParams;
import com.varicom.api.request.CommentListRequest;
import com.varicom.api.request.DeleteCommentParams;
import com.varicom.api.request.DeleteCommentRequest;
import com.varicom.api.request.FeedDetailParams;
import com.varicom.api.request.FeedDetailRequest;
import com.varicom.api.request.ForwardListParams;
import com.varicom.api.request.ForwardListRequest;
import com.varicom.emojilibrary.EmojiconEditText;
import com.varicom.emojilibrary.EmojiconsFragment;
import com.varicom.emojilibrary.OnEmojiconBackspaceClickedListener;
import com.varicom.emojilibrary.OnEmojiconClickedListener;
import com.varicom.emojilibrary.emoji.Emojicon;

import im.varicom.colorful.app.ColorfulApplication;
import im.varicom.colorful.bean.CommonCard;
import im.varicom.colorful.bean.FeedContentCard;
import im.varicom.colorful.bean.FeedContentImage;
import im.varicom.colorful.bean.FeedContentNews;
import im.varicom.colorful.bean.FeedContentRepost;
import im.varicom.colorful.bean.FeedContentText;
import im.varicom.colorful.bean.FeedContentVideo;
import im.varicom.colorful.bean.Location;
import im.varicom.colorful.db.bean.CommentCache;
import im.varicom.colorful.db.dao.CommentCacheDao;
import de.halfbit.pinnedsection.PinnedSectionListView;
import im.varicom.colorful.listener.TextTouchListener;
import im.varicom.colorful.manager.ActivityTracker;
import im.varicom.colorful.manager.ActivityWatcher;
import im.varicom.colorful.util.ActivityUtil;
import im.varicom.colorful.util.CardUtil;
import im.varicom.colorful.util.DensityUtils;
import im.varicom.colorful.util.JsonUtil;
import im.varicom.colorful.util.LogUtils;
import im.varicom.colorful.util.TextLinkUtils;
import im.varicom.colorful.util.TimeUtils;
import im.varicom.colorful.util.glide.MaskTransformation;
import im.varicom.colorful.widget.ClickableMovementMethod;
import im.varicom.colorful.widget.CollapsibleTextView;
import im.varicom.colorful.widget.KeyboardLayout;
import im.varicom.colorful.widget.LoadMoreFooter;
import im.varicom.colorful.widget.LoadMoreState;
import im.varicom.colorful.widget.dialog.ConfirmDialog;
import im.varicom.colorful.widget.dialog.FeedMoreDialog;
import im.varicom.colorful.widget.dialog.ListMenuDialog;
import im.varicom.company.pcom320.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as its own click, long-click, touch, item-click and emoji listener, so most user input ends
 * up in the methods at the bottom of this class.
 */
public class CircleDetailActivity extends BaseNavigationActivity implements View.OnLongClickListener,
		View.OnTouchListener, AdapterView.OnItemClickListener, OnEmojiconClickedListener,
		OnEmojiconBackspaceClickedListener {
	private static final String TAG = "CircleDetailActivity";
	private TextView favoriteText;
	private TextView repostText;
	private TextView commentText;
	private KeyboardLayout keyboardLayout;
	View actionBottomLayout;
	private TextView forwardCheckText;
	View inputLayout;
	EmojiconEditText commentEdit;
	ImageView emotionButton;
	Button sendButton;
	/**
	 * Tracks whether the emoji panel is meant to be open; onClick sets it and a long drag in
	 * onTouch clears it.
	 */
	boolean emotionOpen;
	PinnedSectionListView commentList;
	CircleCommentAdapter adapter;
	Feed feed;
	/**
	 * Feed id from the "id" extra, used by loadFeed only when no feed JSON was passed.
	 */
	private Long feedIdArg;
	FrameLayout praiseTabLayout;
	TextView praiseTab;
	View emojiconsView;
	FrameLayout repostTabLayout;
	TextView repostTab;
	FrameLayout commentTabLayout;
	TextView commentTab;

	private ImageView senderAvatar;
	private TextView senderNameText;
	private TextView senderLevelText;
	private TextView senderSexText;
	private FrameLayout contentLayout;
	private TextView sendTimeText;
	private TextView locationText;

	LoadMoreFooter loadMoreView;
	private View headView;

	/**
	 * Page number sent by loadComments; it starts at 0.
	 */
	int commentPage;
	/**
	 * Set while a comment list request is outstanding; loadComments drops any call made while it
	 * is true.
	 */
	boolean commentsLoading;
	/**
	 * Backing list for the comment view of the adapter; initViews puts an entry with comment id
	 * -100 at its head before the adapter is built over it.
	 */
	List<FeedComment> comments = new ArrayList<FeedComment>();
	/**
	 * Whether the comment tab still needs loading when it is selected; onTabSelected checks it.
	 */
	boolean commentsPending = true;

	int cheersPage;
	boolean cheersLoading;

	private float touchStartY;
	final int pageSize = 10;

	/**
	 * Reply state: while replying is true, the send button passes replyToId to sendComment as the
	 * reply target; onItemClick sets these three and resetReply clears them.
	 */
	boolean replying;
	Long replyToId;
	String replyToName;

	/**
	 * Praise list for the praise tab; its head entry (sender id -100) is added in initViews, and
	 * the current role's own praise is inserted at index 1 behind it.
	 */
	private List<FeedAction> praiseActions = new ArrayList<>();
	/**
	 * Mirrors the tag on forwardCheckText; when true, sendComment sets the forward flag to 1.
	 */
	private boolean forwardChecked;

	boolean forwardsPending = true;
	int forwardsPage;

	/**
	 * Repost list; it starts with the same -100 head object as praiseActions, and onActivityResult
	 * inserts new reposts at index 1.
	 */
	List<FeedAction> forwardActions = new ArrayList<>();

	private Gson gson = JsonUtil.gson;

	/**
	 * Current list tab: 1 praises, 2 reposts, 3 comments, the same numbering selectTab uses;
	 * defaults to comments.
	 */
	int tabIndex = 3;
	private int type;
	/**
	 * From the "feed_show_type" extra, -1 when absent; bindFeed maps it to the first list to load.
	 */
	private int feedShowType = -1;
	private boolean showKeyboard;

	Handler handler = new Handler();
	boolean praisesPending = true;
	boolean forwardsLoading;
	/**
	 * Set when a praise or cancel request starts; togglePraise ignores taps while it is true.
	 */
	boolean praising;
	/**
	 * The ImageView tag must be a "width,height" string. For example, tag "110,110" gives 110.0 by
	 * 110.0 to ActivityUtil.getThumbnailUrl. A missing tag or one without a comma throws.
	 */
	private String getThumbnailUrl(ImageView imageView, String url) {
		String[] split = ((String) imageView.getTag()).split(",");
		float width = Float.parseFloat(split[0]);
		float height = Float.parseFloat(split[1]);
		return ActivityUtil.getThumbnailUrl(url, width, height);
	}

	/**
	 * Disables the three action buttons, hides the list and puts the footer in its end state;
	 * nothing in this method turns them back on.
	 */
	final void showTheEnd() {
		commentText.setEnabled(false);
		repostText.setEnabled(false);
		favoriteText.setEnabled(false);
		commentList.setVisibility(View.GONE);
		loadMoreView.setState(LoadMoreState.TheEnd);
	}

	/**
	 * Highlights one of three tabs: the chosen tab gets the selected color and the comment-style
	 * background, the others the normal color and background resource 0, which removes any
	 * background. An index outside 1 to 3 leaves all three unselected.
	 */
	private void selectTab(int tabIndex) {
		Resources resources = getResources();
		int selectedColor = resources.getColor(R.color.new_black);
		int normalColor = resources.getColor(R.color.navigation_text_normal);
		praiseTab.setTextColor(tabIndex == 1 ? selectedColor : normalColor);
		praiseTabLayout.setBackgroundResource(tabIndex == 1 ? R.drawable.bg_feed_detail_comment : 0);
		repostTab.setTextColor(tabIndex == 2 ? selectedColor : normalColor);
		repostTabLayout.setBackgroundResource(tabIndex == 2 ? R.drawable.bg_feed_detail_comment : 0);
		commentTab.setTextColor(tabIndex == 3 ? selectedColor : normalColor);
		commentTabLayout.setBackgroundResource(tabIndex == 3 ? R.drawable.bg_feed_detail_comment : 0);
	}

	/**
	 * Inflates the layout made for the exact image count, 1 to 9, loads each image into the view
	 * at the same index and wires its click. Any other count, including 0, adds nothing. Every
	 * ImageView in these layouts needs a "width,height" tag, since loadImage and setPictureClicks
	 * read it for http images.
	 */
	private void showPictures(FrameLayout frameLayout, String[] images) {
		// Clears old children so rebinding never stacks two picture grids.
		frameLayout.removeAllViews();
		View view = null;
		switch (images.length) {
		case 1:
			view = mLayoutInflater.inflate(R.layout.circle_item_picture_content1, null);
			ImageView ivPicture = (ImageView) view.findViewById(R.id.ivPicture);
			loadImage(ivPicture, images[0]);
			setPictureClicks(new ImageView[] { ivPicture }, images);
			break;
		case 2:
			view = mLayoutInflater.inflate(R.layout.circle_item_picture_content2, null);
			ImageView ivPicture3 = (ImageView) view.findViewById(R.id.ivPicture);
			ImageView ivPicture2 = (ImageView) view.findViewById(R.id.ivPicture2);
			loadImage(ivPicture3, images[0]);
			loadImage(ivPicture2, images[1]);
			setPictureClicks(new ImageView[] { ivPicture3, ivPicture2 }, images);
			break;
		case 3:
			view = mLayoutInflater.inflate(R.layout.circle_item_picture_content3, null);
			ImageView ivPicture4 = (ImageView) view.findViewById(R.id.ivPicture);
			ImageView ivPicture5 = (ImageView) view.findViewById(R.id.ivPicture2);
			ImageView ivPicture6 = (ImageView) view.findViewById(R.id.ivPicture3);
			loadImage(ivPicture4, images[0]);
			loadImage(ivPicture5, images[1]);
			loadImage(ivPicture6, images[2]);
			setPictureClicks(new ImageView[] { ivPicture4, ivPicture5, ivPicture6 }, images);
			break;
		case 4:
			view = mLayoutInflater.inflate(R.layout.circle_item_picture_content4, null);
			ImageView ivPicture7 = (ImageView) view.findViewById(R.id.ivPicture);
			ImageView ivPicture8 = (ImageView) view.findViewById(R.id.ivPicture2);
			ImageView ivPicture9 = (ImageView) view.findViewById(R.id.ivPicture3);
			ImageView ivPicture10 = (ImageView) view.findViewById(R.id.ivPicture4);
			loadImage(ivPicture7, images[0]);
			loadImage(ivPicture8, images[1]);
			loadImage(ivPicture9, images[2]);
			loadImage(ivPicture10, images[3]);
			setPictureClicks(new ImageView[] { ivPicture7, ivPicture8, ivPicture9, ivPicture10 }, images);
			break;
		case 5:
			view = mLayoutInflater.inflate(R.layout.circle_item_picture_content5, null);
			ImageView ivPicture11 = (ImageView) view.findViewById(R.id.ivPicture);
			ImageView ivPicture12 = (ImageView) view.findViewById(R.id.ivPicture2);
			ImageView ivPicture13 = (ImageView) view.findViewById(R.id.ivPicture3);
			ImageView ivPicture14 = (ImageView) view.findViewById(R.id.ivPicture4);
			ImageView ivPicture15 = (ImageView) view.findViewById(R.id.ivPicture5);
			loadImage(ivPicture11, images[0]);
			loadImage(ivPicture12, images[1]);
			loadImage(ivPicture13, images[2]);
			loadImage(ivPicture14, images[3]);
			loadImage(ivPicture15, images[4]);
			setPictureClicks(new ImageView[] { ivPicture11, ivPicture12, ivPicture13, ivPicture14, ivPicture15 }, images);
			break;
		case 6:
			view = mLayoutInflater.inflate(R.layout.circle_item_picture_content6, null);
			ImageView ivPicture16 = (ImageView) view.findViewById(R.id.ivPicture);
			ImageView ivPicture17 = (ImageView) view.findViewById(R.id.ivPicture2);
			ImageView ivPicture18 = (ImageView) view.findViewById(R.id.ivPicture3);
			ImageView ivPicture19 = (ImageView) view.findViewById(R.id.ivPicture4);
			ImageView ivPicture20 = (ImageView) view.findViewById(R.id.ivPicture5);
			ImageView ivPicture21 = (ImageView) view.findViewById(R.id.ivPicture6);
			loadImage(ivPicture16, images[0]);
			loadImage(ivPicture17, images[1]);
			loadImage(ivPicture18, images[2]);
			loadImage(ivPicture19, images[3]);
			loadImage(ivPicture20, images[4]);
			loadImage(ivPicture21, images[5]);
			setPictureClicks(new ImageView[] { ivPicture16, ivPicture17, ivPicture18, ivPicture19, ivPicture20, ivPicture21 },
					images);
			break;
		case 7:
			view = mLayoutInflater.inflate(R.layout.circle_item_picture_content7, null);
			ImageView ivPicture22 = (ImageView) view.findViewById(R.id.ivPicture);
			ImageView ivPicture23 = (ImageView) view.findViewById(R.id.ivPicture2);
			ImageView ivPicture24 = (ImageView) view.findViewById(R.id.ivPicture3);
			ImageView ivPicture25 = (ImageView) view.findViewById(R.id.ivPicture4);
			ImageView ivPicture26 = (ImageView) view.findViewById(R.id.ivPicture5);
			ImageView ivPicture27 = (ImageView) view.findViewById(R.id.ivPicture6);
			ImageView ivPicture28 = (ImageView) view.findViewById(R.id.ivPicture7);
			loadImage(ivPicture22, images[0]);
			loadImage(ivPicture23, images[1]);
			loadImage(ivPicture24, images[2]);
			loadImage(ivPicture25, images[3]);
			loadImage(ivPicture26, images[4]);
			loadImage(ivPicture27, images[5]);
			loadImage(ivPicture28, images[6]);
			setPictureClicks(
					new ImageView[] { ivPicture22, ivPicture23, ivPicture24, ivPicture25, ivPicture26, ivPicture27, ivPicture28 },
					images);
			break;
		case 8:
			view = mLayoutInflater.inflate(R.layout.circle_item_picture_content8, null);
			ImageView ivPicture29 = (ImageView) view.findViewById(R.id.ivPicture);
			ImageView ivPicture30 = (ImageView) view.findViewById(R.id.ivPicture2);
			ImageView ivPicture31 = (ImageView) view.findViewById(R.id.ivPicture3);
			ImageView ivPicture32 = (ImageView) view.findViewById(R.id.ivPicture4);
			ImageView ivPicture33 = (ImageView) view.findViewById(R.id.ivPicture5);
			ImageView ivPicture34 = (ImageView) view.findViewById(R.id.ivPicture6);
			ImageView ivPicture35 = (ImageView) view.findViewById(R.id.ivPicture7);
			ImageView ivPicture36 = (ImageView) view.findViewById(R.id.ivPicture8);
			loadImage(ivPicture29, images[0]);
			loadImage(ivPicture30, images[1]);
			loadImage(ivPicture31, images[2]);
			loadImage(ivPicture32, images[3]);
			loadImage(ivPicture33, images[4]);
			loadImage(ivPicture34, images[5]);
			loadImage(ivPicture35, images[6]);
			loadImage(ivPicture36, images[7]);
			setPictureClicks(new ImageView[] { ivPicture29, ivPicture30, ivPicture31, ivPicture32, ivPicture33, ivPicture34,
					ivPicture35, ivPicture36 }, images);
			break;
		case 9:
			view = mLayoutInflater.inflate(R.layout.circle_item_picture_content9, null);
			ImageView ivPicture37 = (ImageView) view.findViewById(R.id.ivPicture);
			ImageView ivPicture38 = (ImageView) view.findViewById(R.id.ivPicture2);
			ImageView ivPicture39 = (ImageView) view.findViewById(R.id.ivPicture3);
			ImageView ivPicture40 = (ImageView) view.findViewById(R.id.ivPicture4);
			ImageView ivPicture41 = (ImageView) view.findViewById(R.id.ivPicture5);
			ImageView ivPicture42 = (ImageView) view.findViewById(R.id.ivPicture6);
			ImageView ivPicture43 = (ImageView) view.findViewById(R.id.ivPicture7);
			ImageView ivPicture44 = (ImageView) view.findViewById(R.id.ivPicture8);
			ImageView ivPicture45 = (ImageView) view.findViewById(R.id.ivPicture9);
			loadImage(ivPicture37, images[0]);
			loadImage(ivPicture38, images[1]);
			loadImage(ivPicture39, images[2]);
			loadImage(ivPicture40, images[3]);
			loadImage(ivPicture41, images[4]);
			loadImage(ivPicture42, images[5]);
			loadImage(ivPicture43, images[6]);
			loadImage(ivPicture44, images[7]);
			loadImage(ivPicture45, images[8]);
			setPictureClicks(new ImageView[] { ivPicture37, ivPicture38, ivPicture39, ivPicture40, ivPicture41, ivPicture42,
					ivPicture43, ivPicture44, ivPicture45 }, images);
			break;
		}
		// view stays null for counts outside 1 to 9, so the frame is left empty.
		if (view != null) {
			frameLayout.addView(view);
		}
	}

	private void styleText(TextView textView) {
	}

	/**
	 * Static forwarder to openCard, callable from outside this class; the next two methods forward
	 * the same way to openNews and mergePraises.
	 */
	static void access$3100(CircleDetailActivity activity, FeedContentCard cardBean) {
		activity.openCard(cardBean);
	}

	static void access$3200(CircleDetailActivity activity, FeedContentNews newsBean) {
		activity.openNews(newsBean);
	}

	static void access$3300(CircleDetailActivity activity, List list) {
		activity.mergePraises(list);
	}

	/**
	 * Copies the card fields one by one into a CommonCard and hands it to CardUtil.openCard with
	 * this activity.
	 */
	private void openCard(FeedContentCard cardBean) {
		CommonCard card = new CommonCard();
		card.setCardType(cardBean.getType());
		card.setCardTitle(cardBean.getTitle());
		card.setCardDescr(cardBean.getDescr());
		card.setCardImage(cardBean.getImage());
		card.setCardClick(cardBean.getClick());
		CardUtil.openCard(this, card);
	}

	/**
	 * Chooses between the in-app article screen and a web page by splitting the news URL on
	 * underscores. It opens ArticleInfoActivity only when there are at least three parts, the
	 * first equals the API base URL followed by views/article, and the third is "1"; the second
	 * part becomes the article id. For example <base>views/article_42_1 opens article "42", while
	 * <base>views/article_42_0 or a URL with fewer than two underscores goes to openWeb. A null
	 * news URL throws at split.
	 */
	private void openNews(FeedContentNews newsBean) {
		String newsUrl = newsBean.getNewsUrl();
		String[] split = newsUrl.split("_");
		if (split.length >= 3) {
			if ((ColorfulApplication.getApiBaseUrl() + "views/article").equals(split[0]) && "1".equals(split[2])) {
				Article article = new Article();
				article.setTitle(newsBean.getNewsTitle());
				article.setArtDesc(newsBean.getNewsDigest());
				article.setThumbnail(newsBean.getNewsImage());
				article.setId(split[1]);

				Intent intent = new Intent(this, ArticleInfoActivity.class);
				intent.putExtra("name", article.getTitle());
				intent.putExtra("id", article.getId());
				intent.putExtra("json", JsonUtil.gson.toJson(article));

				// Prefers the interest name carried by the news item and falls back to the current
				// role's interest when that is null or empty.
				String interest_name = !TextUtils.isEmpty(newsBean.getFromInterestName()) ? newsBean.getFromInterestName()
						: ColorfulApplication.getCurrentRole().getInterestName();
				intent.putExtra("interest_name", interest_name);
				LogUtils.log(TAG, "goToNewsDetailPage  +  interestName:" + newsBean.getFromInterestName());
				startActivity(intent);
			} else {
				openWeb(newsUrl);
			}
		} else {
			openWeb(newsUrl);
		}
	}

	/**
	 * Starts WebActivity with the URL in the "url" extra, adding FLAG_ACTIVITY_NEW_TASK on every
	 * call.
	 */
	private void openWeb(String url) {
		Intent intent = new Intent(this, WebActivity.class);
		intent.putExtra("url", url);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	/**
	 * Merges a fetched page of praises into the shown list so a sender already listed is replaced
	 * by the fetched copy at the end. For each incoming action it removes the first existing entry
	 * with the same sender id, then appends the whole page. Example: existing [-100, A(5)] and
	 * incoming [B(7), A(5)] give [-100] after removal and [-100, B, A] after addAll. Duplicates
	 * inside the incoming page are all kept, and a null sender id throws at longValue().
	 */
	private void mergePraises(List<FeedAction> praiseActions) {
		for (FeedAction src : praiseActions) {
			Iterator<FeedAction> iterator = this.praiseActions.iterator();
			while (iterator.hasNext()) {
				FeedAction feedAction = iterator.next();
				if (src.getSenderId().longValue() == feedAction.getSenderId().longValue()) {
					iterator.remove();
					break;
				}
			}
		}
		this.praiseActions.addAll(praiseActions);
	}

	/**
	 * Replaces whatever fragment sits in the emojicons container with a new EmojiconsFragment,
	 * passing the flag straight to newInstance.
	 */
	private void showEmojiPanel(boolean isShowEmoji) {
		getSupportFragmentManager().beginTransaction().replace(R.id.emojicons, EmojiconsFragment.newInstance(isShowEmoji)).commit();
	}

	/**
	 * Posts the trimmed text as a comment on the current feed; an empty or whitespace-only text
	 * only shows a toast. The forward flag is set to 1 when the forward box is checked, and a
	 * reply id is attached only when replying with a non-null, non-zero target. The success
	 * listener also receives the sent content, the reply flag and the target.
	 */
	private void sendComment(boolean isFromReply, Long replyTargetId) {
		// The emptiness check runs on the trimmed text, the content that is sent.
		if (!TextUtils.isEmpty(commentEdit.getText().toString().trim())) {
			final String content = commentEdit.getText().toString().trim();
			AddCommentParams params = new AddCommentParams(
					ColorfulApplication.getApiContext());
			params.setFeedId(feed.getFeedId());
			params.setContent(content);
			if (forwardChecked) {
				params.setForward(Integer.valueOf(1));
			}
			if (isFromReply && replyTargetId != null && replyTargetId.longValue() != 0) {
				params.setReplyId(replyTargetId);
			}
			AddCommentRequest request = new AddCommentRequest(params,
					new AddCommentSuccessListener(this, this, content, isFromReply, replyTargetId),
					new AddCommentErrorListener(this, this));
			// The send button is disabled before the request is queued, so repeated taps can't
			// post the same text while it stays disabled.
			sendButton.setEnabled(false);
			executeRequest(request, false);
		} else {
			ActivityUtil.showToast(this, "评论内容不能为空");
		}
	}

	private void setPictureClicks(ImageView[] imageViews, String[] images) {
		String[] thumbnailImages = new String[images.length];
		for (int i = 0; i < images.length; i++) {
			if (images[i].startsWith("http")) {
				thumbnailImages[i] = getThumbnailUrl(imageViews[i], images[i]);
			} else {
				images[i] = "file://" + images[i];
			}
		}
		for (int i = 0; i < images.length; i++) {
			imageViews[i].setOnClickListener(new PictureClickListener(this, thumbnailImages, images, i));
		}
	}

	/**
	 * Requests page commentPage of the feed's comments unless a request is already running;
	 * commentsLoading is set before sending and this method never clears it. The feed must be
	 * non-null, since its id is read here.
	 */
	final void loadComments() {
		LogUtils.debug(TAG, "loadCommentsList()");
		if (!commentsLoading) {
			this.commentsLoading = true;
			CommentListParams loadReq = new CommentListParams(
					ColorfulApplication.getApiContext());
			loadReq.setFeedId(feed.getFeedId());
			loadReq.setPage(commentPage);
			CommentListRequest request = new CommentListRequest(loadReq,
					new CommentListSuccessListener(this, this), new CommentListErrorListener(this, this));
			executeRequest(request, false);
		}
	}

	/**
	 * Highlights the tab, then loads its list only if that tab's pending flag is still true; the
	 * load methods add their own in-flight guard on top.
	 */
	private void onTabSelected(int index) {
		selectTab(index);
		switch (index) {
		case 1:
			if (praisesPending == true) {
				loadCheers();
			}
			break;
		case 2:
			if (forwardsPending == true) {
				loadForwards();
			}
			break;
		case 3:
			if (commentsPending == true) {
				loadComments();
			}
			break;
		}
	}

	/**
	 * Remote URLs are turned into a sized thumbnail using the view's "width,height" tag; anything
	 * else is treated as a local file path and center-cropped. A null url throws at startsWith.
	 */
	private void loadImage(ImageView imageView, String url) {
		if (url.startsWith("http")) {
			String urlForSize = getThumbnailUrl(imageView, url);
			Glide.with(this).load(urlForSize).placeholder(R.color.default_img).crossFade().into(imageView);
		} else {
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			Glide.with(this).load(new File(url)).placeholder(R.color.default_img).crossFade().into(imageView);
		}
	}

	/**
	 * Static forwarder to selectTab.
	 */
	static void access$3800(CircleDetailActivity activity, int tabIndex) {
		activity.selectTab(tabIndex);
	}

	/**
	 * Requests page forwardsPage of the feed's reposts unless one is already in flight;
	 * forwardsLoading is set before sending and is not cleared here.
	 */
	final void loadForwards() {
		LogUtils.debug(TAG, "loadForwardsList()");
		if (!forwardsLoading) {
			this.forwardsLoading = true;
			ForwardListParams loadReq = new ForwardListParams(
					ColorfulApplication.getApiContext());
			loadReq.setFeedId(feed.getFeedId());
			loadReq.setPage(forwardsPage);
			ForwardListRequest request = new ForwardListRequest(loadReq,
					new ForwardListSuccessListener(this, this), new ForwardListErrorListener(this, this));
			executeRequest(request, false);
		}
	}

	/**
	 * Requests page cheersPage of the feed's praises unless one is already in flight;
	 * cheersLoading is set before sending and is not cleared here.
	 */
	final void loadCheers() {
		LogUtils.debug(TAG, "loadCheersList()");
		if (!cheersLoading) {
			this.cheersLoading = true;
			CheerListParams loadReq = new CheerListParams(
					ColorfulApplication.getApiContext());
			loadReq.setFeedId(feed.getFeedId());
			loadReq.setPage(cheersPage);
			CheerListRequest request = new CheerListRequest(loadReq,
					new CheerListSuccessListener(this, this), new CheerListErrorListener(this, this));
			executeRequest(request, false);
		}
	}

	/**
	 * Hides the keyboard and returns the current feed as JSON under "feed_string" with RESULT_OK,
	 * so changes made here, such as praise state and counts, go back with it. If the feed was
	 * never loaded no result is set and the caller gets the default RESULT_CANCELED.
	 */
	private void finishWithResult() {
		ActivityUtil.hideKeyboard(this);
		if (feed != null) {
			Intent dataIntent = new Intent();
			dataIntent.putExtra("feed_string", JsonUtil.toJson(feed));
			setResult(Activity.RESULT_OK, dataIntent);
		}
		finish();
	}

	/**
	 * Opens the publish screen in repost mode with the feed JSON; request code 301 is the one
	 * onActivityResult checks.
	 */
	private void openRepost() {
		Intent intent = new Intent(this, CirclePublishActivity.class);
		intent.putExtra("from", "from_feed_detail_repost");
		intent.putExtra("feed_string", JsonUtil.toJson(feed));
		startActivityForResult(intent, 301);
	}

	/**
	 * Seeds the three lists, binds views and wires the list before bindFeed fills them. One
	 * FeedAction with sender id -100 heads both praiseActions and forwardActions, and a
	 * FeedComment with id -100 heads comments; all three exist before the adapter is built over
	 * these lists, and later inserts at index 1 keep these heads first.
	 */
	private void initViews() {
		FeedAction praiseAction = new FeedAction();
		praiseAction.setSenderId(-100L);
		praiseActions.add(praiseAction);
		forwardActions.add(praiseAction);
		FeedComment feedComment = new FeedComment();
		feedComment.setCommentId(-100L);
		comments.add(feedComment);
		showEmojiPanel(false);
		keyboardLayout = (KeyboardLayout) findViewById(R.id.rlRootView);
		actionBottomLayout = findViewById(R.id.llActionBottom);
		forwardCheckText = (TextView) findViewById(R.id.tvForwardCheck);
		inputLayout = findViewById(R.id.llForwardCheck);
		commentEdit = (EmojiconEditText) findViewById(R.id.etComment);
		emotionButton = (ImageView) findViewById(R.id.ivEmotion);
		sendButton = (Button) findViewById(R.id.btnSend);
		favoriteText = (TextView) findViewById(R.id.tvFavorite);
		repostText = (TextView) findViewById(R.id.tvRepost);
		commentText = (TextView) findViewById(R.id.tvComment);
		emojiconsView = findViewById(R.id.emojicons);
		headView = mLayoutInflater.inflate(R.layout.activity_circle_detail_head, null);
		commentList = (PinnedSectionListView) findViewById(R.id.pull_refresh_list_comments);
		// The header is added before setAdapter and is not selectable, so list position 0 is the
		// header; the sender and content views below are looked up through headView because they
		// live in this header layout.
		commentList.addHeaderView(headView, null, false);
		adapter = new CircleCommentAdapter(this, comments, forwardActions, praiseActions);
		adapter.showComments();
		commentList.setAdapter(adapter);
		commentList.setOnItemLongClickListener(new CommentLongClickListener(this));
		loadMoreView = new LoadMoreFooter(this);
		// The load-more footer is added as a non-selectable footer, so item clicks on it don't
		// reach onItemClick's comment logic.
		commentList.addFooterView(loadMoreView.getView(), null, false);
		commentList.setOnScrollListener(new CommentScrollListener(this));
		senderAvatar = (ImageView) headView.findViewById(R.id.ivSenderAvatar);
		senderNameText = (TextView) headView.findViewById(R.id.tvUserName);
		senderLevelText = (TextView) headView.findViewById(R.id.tvLevel);
		senderSexText = (TextView) headView.findViewById(R.id.tvSex);
		contentLayout = (FrameLayout) headView.findViewById(R.id.flContent);
		sendTimeText = (TextView) headView.findViewById(R.id.tvSendTime);
		locationText = (TextView) headView.findViewById(R.id.tvLocation);
		// bindFeed runs last because it writes into the header views found just above.
		bindFeed();
	}

	/**
	 * With no feed yet it only starts loadFeed; otherwise it restores the saved draft, fills the
	 * header and content and loads the first list. The draft lookup uses type 1 with the role and
	 * feed ids, the same key onDestroy saves under.
	 */
	final void bindFeed() {
		if (feed == null) {
			loadFeed();
		} else {
			String draft = CommentCacheDao.getContent(ColorfulApplication.getCurrentRole().getId().longValue(),
					feed.getFeedId().longValue(), 1);
			if (!TextUtils.isEmpty(draft)) {
				commentEdit.setText(draft);
			}
			setNavigationRightIcon(R.drawable.title_more_selector);
			// The avatar is requested at the medium avatar pixel size on both sides and drawn
			// through a mask transformation.
			Glide
					.with(this)
					.load(ActivityUtil.getThumbnailUrl(feed.getSenderImg(),
							getResources().getDimensionPixelSize(R.dimen.avatar_size_medium),
							getResources().getDimensionPixelSize(R.dimen.avatar_size_medium)))
					.placeholder(R.drawable.default_avatar126).crossFade()
					.bitmapTransform(new Transformation[] { new MaskTransformation(this, R.drawable.mask126) })
					.into(senderAvatar);
			senderNameText.setText(feed.getSenderName());
			senderLevelText.setText(feed.getSenderLevel() + "级");
			// Sex value 1 picks the first label; any other value, including 0, picks the second,
			// and a null value throws.
			senderSexText.setText(feed.getSenderSex().intValue() == 1 ? "男" : "女");
			sendTimeText.setText(TimeUtils.formatTime(feed.getFeedTime().longValue()));
			// The location is stored as a JSON string; without it the location line is hidden.
			Location location = null;
			if (feed.getLocation() != null) {
				location = gson.fromJson(feed.getLocation(), Location.class);
			}
			if (location != null) {
				locationText.setText(location.address);
			} else {
				locationText.setVisibility(View.GONE);
			}
			bindFeedContent();
			// feed_show_type picks the first list: absent (-1) or 1 to 3 loads comments with
			// tabIndex 3, 4 loads praises with tabIndex 1, 5 loads reposts with tabIndex 2, and
			// any other value loads nothing.
			switch (feedShowType) {
			case -1:
			case 1:
			case 2:
			case 3:
				this.tabIndex = 3;
				loadComments();
				break;
			case 4:
				this.tabIndex = 1;
				loadCheers();
				break;
			case 5:
				this.tabIndex = 2;
				loadForwards();
				break;
			}
		}
	}

	/**
	 * Fetches the feed whose id came in the "id" extra; the outcome goes to
	 * FeedDetailSuccessListener or FeedDetailErrorListener.
	 */
	private void loadFeed() {
		FeedDetailParams loadReq = new FeedDetailParams(
				ColorfulApplication.getApiContext());
		loadReq.setFeedId(feedIdArg);
		FeedDetailRequest request = new FeedDetailRequest(loadReq,
				new FeedDetailSuccessListener(this, this), new FeedDetailErrorListener(this, this));
		executeRequest(request, false);
	}

	/**
	 * Parses feed.getFeedContent() as the JSON class matching the feed type and builds the
	 * matching view into contentLayout: 1 text, 2 text with a picture grid, 3 text with a video
	 * cover, 5 a repost wrapping an inner feed, 6 and 7 news, 8 a card. Any other type leaves
	 * contentLayout empty. Outer texts are CollapsibleTextViews with this activity as long-click
	 * listener for the copy menu.
	 */
	private void bindFeedContent() {
		contentLayout.removeAllViews();
		View view = null;
		switch (feed.getFeedType()) {
		case 1:
			view = mLayoutInflater.inflate(R.layout.circle_item_text_content_detail, null);
			CollapsibleTextView collapsibleTextView = (CollapsibleTextView) view
					.findViewById(R.id.collapsibleTextView);
			FeedContentText feedContentText = gson.fromJson(feed.getFeedContent(), FeedContentText.class);
			collapsibleTextView.setText(feedContentText.getText());
			collapsibleTextView.setOnLongClickListener(this);
			break;
		case 2:
			view = mLayoutInflater.inflate(R.layout.circle_item_picture_content, null);
			((ViewGroup) view).removeViewAt(0);
			((ViewGroup) view).addView(mLayoutInflater.inflate(R.layout.circle_item_text_content_detail, null), 0);
			// The inflated layout's first child was swapped for the detail text layout just above;
			// its CollapsibleTextView must sit in a LinearLayout for the cast below, and gets a
			// 10.67 dp bottom margin.
			CollapsibleTextView tvText = (CollapsibleTextView) view.findViewById(R.id.collapsibleTextView);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvText.getLayoutParams();
			layoutParams.bottomMargin = DensityUtils.dpToPx(10.67F);
			tvText.setLayoutParams(layoutParams);
			FrameLayout flMiddle = (FrameLayout) view.findViewById(R.id.flMiddle);
			FeedContentImage feedContentImage = gson.fromJson(feed.getFeedContent(), FeedContentImage.class);
			if (!TextUtils.isEmpty(feedContentImage.getText())) {
				tvText.setText(feedContentImage.getText());
				tvText.setVisibility(View.VISIBLE);
				tvText.setOnLongClickListener(this);
			} else {
				tvText.setVisibility(View.GONE);
			}
			// showPictures is skipped for a null or empty image list, leaving flMiddle as
			// inflated.
			if (feedContentImage.getImages() != null && feedContentImage.getImages().length > 0) {
				showPictures(flMiddle, feedContentImage.getImages());
			}
			break;
		case 3:
			view = mLayoutInflater.inflate(R.layout.circle_item_detail_video_content, null);

			((ViewGroup) view).removeViewAt(0);
			((ViewGroup) view).addView(mLayoutInflater.inflate(R.layout.circle_item_text_content_detail, null), 0);
			CollapsibleTextView tvText2 = (CollapsibleTextView) view.findViewById(R.id.collapsibleTextView);
			LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) tvText2.getLayoutParams();
			layoutParams2.bottomMargin = DensityUtils.dpToPx(10.67F);
			tvText2.setLayoutParams(layoutParams2);
			ImageView ivPicture = (ImageView) view.findViewById(R.id.ivPicture);
			FeedContentVideo feedContentVideo = gson.fromJson(feed.getFeedContent(), FeedContentVideo.class);
			if (!TextUtils.isEmpty(feedContentVideo.getText())) {
				tvText2.setText(feedContentVideo.getText());
				tvText2.setVisibility(View.VISIBLE);
				tvText2.setOnLongClickListener(this);
			} else {
				tvText2.setVisibility(View.GONE);
			}
			// A remote cover is fetched as a 333 by 158 thumbnail; anything else is loaded as a
			// local file with no placeholder. A null video image throws here.
			if (feedContentVideo.getVideoImage().startsWith("http")) {
				String urlForSize = ActivityUtil.getThumbnailUrl(feedContentVideo.getVideoImage(), 333.0F, 158.0F);
				Glide.with(this).load(urlForSize).placeholder(R.color.default_img).crossFade().into(ivPicture);
			} else {
				Glide.with(this).load(new File(feedContentVideo.getVideoImage())).crossFade().into(ivPicture);
			}
			// Tapping the cover goes to VideoClickListener with the parsed video content.
			ivPicture.setOnClickListener(new VideoClickListener(this, feedContentVideo));
			break;
		case 5:
			view = mLayoutInflater.inflate(R.layout.circle_item_repost_content, null);
			((ViewGroup) view).removeViewAt(0);
			((ViewGroup) view).addView(mLayoutInflater.inflate(R.layout.circle_item_text_content_detail, null), 0);
			CollapsibleTextView collapsibleTextView2 = (CollapsibleTextView) view
					.findViewById(R.id.collapsibleTextView);
			LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) collapsibleTextView2.getLayoutParams();
			layoutParams3.bottomMargin = DensityUtils.dpToPx(10.67F);
			collapsibleTextView2.setLayoutParams(layoutParams3);
			FrameLayout flRepostContainer = (FrameLayout) view.findViewById(R.id.flRepostContainer);
			FeedContentRepost feedContentRepost = gson.fromJson(feed.getFeedContent(), FeedContentRepost.class);
			if (TextUtils.isEmpty(feedContentRepost.getText())) {
				collapsibleTextView2.setVisibility(View.GONE);
			} else {
				collapsibleTextView2.setVisibility(View.VISIBLE);
				collapsibleTextView2.setText(feedContentRepost.getText());
				collapsibleTextView2.setOnLongClickListener(this);
			}
			// The inner feed is the one being reposted; a null inner feed throws at getFeedType.
			// Tapping the container goes to RepostFeedClickListener with that inner feed.
			Feed innerFeed = feedContentRepost.getFeed();
			flRepostContainer.setOnClickListener(new RepostFeedClickListener(this, innerFeed));
			View textInnerView;
			TextView textInnerTextView;
			// Inner feeds use the smaller micro text size, with the inner sender's name put in
			// front of the text and linked to the sender id; inner types 1, 2, 3, 6, 7 and 8 are
			// handled, and any other type leaves flRepostContainer empty.
			switch (innerFeed.getFeedType()) {
			case 1:
				textInnerView = mLayoutInflater.inflate(R.layout.circle_item_text_content_no_padding, null);
				flRepostContainer.addView(textInnerView);
				textInnerTextView = (TextView) textInnerView.findViewById(R.id.tvText);
				textInnerTextView.setMovementMethod(ClickableMovementMethod.getInstance());
				textInnerTextView.setOnTouchListener(new TextTouchListener());
				styleText(textInnerTextView);
				textInnerTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.new_text_size_micro));
				FeedContentText textInnerBean = gson.fromJson(innerFeed.getFeedContent(), FeedContentText.class);
				String textInnerName = TextLinkUtils.buildSenderPrefix(innerFeed.getSenderName());
				textInnerTextView.setText(TextLinkUtils.linkifySender(TextLinkUtils.append(textInnerName, textInnerBean.getText()),
						textInnerName, innerFeed.getSenderId().longValue()));
				break;
			case 2:
				View picInnerView = mLayoutInflater.inflate(R.layout.circle_item_picture_content, null);
				flRepostContainer.addView(picInnerView);
				TextView picInnerTextView = (TextView) picInnerView.findViewById(R.id.tvText);
				picInnerTextView.setMovementMethod(ClickableMovementMethod.getInstance());
				picInnerTextView.setOnTouchListener(new TextTouchListener());
				styleText(picInnerTextView);
				picInnerTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.new_text_size_micro));
				FrameLayout picInnerFrameLayout = (FrameLayout) picInnerView.findViewById(R.id.flMiddle);
				FeedContentImage picInnerBean = gson.fromJson(innerFeed.getFeedContent(), FeedContentImage.class);
				String picInnerName = TextLinkUtils.buildSenderPrefix(innerFeed.getSenderName());
				picInnerTextView.setText(TextLinkUtils.linkifySender(TextLinkUtils.append(picInnerName, picInnerBean.getText()),
						picInnerName, innerFeed.getSenderId().longValue()));
				if (picInnerBean.getImages() != null && picInnerBean.getImages().length > 0) {
					showPictures(picInnerFrameLayout, picInnerBean.getImages());
				}
				break;
			case 3:
				View videoInnerView = mLayoutInflater.inflate(R.layout.circle_item_detail_video_content, null);
				flRepostContainer.addView(videoInnerView);
				TextView videoInnerTextView = (TextView) videoInnerView.findViewById(R.id.tvText);
				videoInnerTextView.setMovementMethod(ClickableMovementMethod.getInstance());
				videoInnerTextView.setOnTouchListener(new TextTouchListener());
				styleText(videoInnerTextView);
				videoInnerTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.new_text_size_micro));
				ImageView picVideoImageView = (ImageView) videoInnerView.findViewById(R.id.ivPicture);
				FeedContentVideo picVideoBean = gson.fromJson(innerFeed.getFeedContent(), FeedContentVideo.class);
				String videoInnerName = TextLinkUtils.buildSenderPrefix(innerFeed.getSenderName());
				videoInnerTextView.setText(TextLinkUtils.linkifySender(TextLinkUtils.append(videoInnerName, picVideoBean.getText()),
						videoInnerName, innerFeed.getSenderId().longValue()));

				// Unlike the outer video branch, the inner cover always goes through
				// getThumbnailUrl, local path or not.
				String videoUrlForSize = ActivityUtil.getThumbnailUrl(picVideoBean.getVideoImage(), 333.0F, 158.0F);
				Glide.with(this).load(videoUrlForSize).placeholder(R.color.default_img).crossFade().into(picVideoImageView);

				picVideoImageView.setOnClickListener(new RepostVideoClickListener(this, picVideoBean));
				break;
			case 6:
			case 7:
				View newsInnerView = mLayoutInflater.inflate(R.layout.circle_item_detail_news_content, null);
				flRepostContainer.addView(newsInnerView);
				ImageView newsImageView = (ImageView) newsInnerView.findViewById(R.id.ivPicture);
				TextView titleTextView = (TextView) newsInnerView.findViewById(R.id.tvTitle);
				TextView contentTextView = (TextView) newsInnerView.findViewById(R.id.tvContent);
				TextView newsInnerTextView = (TextView) newsInnerView.findViewById(R.id.tvText);
				newsInnerTextView.setMovementMethod(ClickableMovementMethod.getInstance());
				newsInnerTextView.setOnTouchListener(new TextTouchListener());
				newsInnerTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.new_text_size_micro));
				FeedContentNews feedContentNews = gson.fromJson(innerFeed.getFeedContent(), FeedContentNews.class);
				newsInnerView.findViewById(R.id.llNewsContent).setOnClickListener(
						new RepostNewsClickListener(this, feedContentNews));
				// News images are requested as 96.67 by 96.67 thumbnails.
				String url = ActivityUtil.getThumbnailUrl(feedContentNews.getNewsImage(), 96.67f, 96.67f);
				if (!TextUtils.isEmpty(url)) {
					Glide.with(this).load(url).placeholder(R.color.default_img).crossFade().into(newsImageView);
				} else {
					Glide.with(this).load(url).placeholder(R.color.default_img).crossFade().into(newsImageView);
				}
				titleTextView.setText(feedContentNews.getNewsTitle());
				contentTextView.setText(feedContentNews.getNewsDigest());
				String newsInnerName = TextLinkUtils.buildSenderPrefix(innerFeed.getSenderName());
				CharSequence text = TextLinkUtils.linkifySender(TextLinkUtils.append(newsInnerName, feedContentNews.getText()), newsInnerName,
						innerFeed.getSenderId().longValue());
				newsInnerTextView.setText(text);
				break;
			case 8:
				View cardInnerView = mLayoutInflater.inflate(R.layout.circle_item_detail_news_content, null);
				flRepostContainer.addView(cardInnerView);
				ImageView cardNewsImageView = (ImageView) cardInnerView.findViewById(R.id.ivPicture);
				TextView cardTitleTextView = (TextView) cardInnerView.findViewById(R.id.tvTitle);
				TextView cardContentTextView = (TextView) cardInnerView.findViewById(R.id.tvContent);
				TextView cardInnerTextView = (TextView) cardInnerView.findViewById(R.id.tvText);
				cardInnerTextView.setMovementMethod(ClickableMovementMethod.getInstance());
				cardInnerTextView.setOnTouchListener(new TextTouchListener());
				cardInnerTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.new_text_size_micro));
				FeedContentCard feedContentCard = gson.fromJson(innerFeed.getFeedContent(), FeedContentCard.class);
				cardInnerView.findViewById(R.id.llNewsContent).setOnClickListener(
						new RepostCardClickListener(this, feedContentCard));
				String cardUrl = ActivityUtil.getThumbnailUrl(feedContentCard.getImage(), 96.67f, 96.67f);
				if (!TextUtils.isEmpty(cardUrl)) {
					Glide.with(this).load(cardUrl).placeholder(R.color.default_img).crossFade().into(cardNewsImageView);
				} else {
					Glide.with(this).load(cardUrl).placeholder(R.color.default_img).crossFade().into(cardNewsImageView);
				}
				cardTitleTextView.setText(feedContentCard.getTitle());
				cardContentTextView.setText(feedContentCard.getDescr());
				String cardInnerName = TextLinkUtils.buildSenderPrefix(innerFeed.getSenderName());
				CharSequence text2 = TextLinkUtils.linkifySender(TextLinkUtils.append(cardInnerName, feedContentCard.getText()), cardInnerName,
						innerFeed.getSenderId().longValue());
				cardInnerTextView.setText(text2);
				break;
			}
			break;
		case 6:
		case 7:
			view = mLayoutInflater.inflate(R.layout.circle_item_detail_news_content, null);
			ImageView newsImageView = (ImageView) view.findViewById(R.id.ivPicture);
			TextView titleTextView = (TextView) view.findViewById(R.id.tvTitle);
			// These three views are found before child 0 is replaced, so they must belong to the
			// parts of the layout that stay.
			TextView contentTextView = (TextView) view.findViewById(R.id.tvContent);
			((ViewGroup) view).removeViewAt(0);
			((ViewGroup) view).addView(mLayoutInflater.inflate(R.layout.circle_item_text_content_detail, null), 0);
			CollapsibleTextView collapsibleTextView3 = (CollapsibleTextView) view
					.findViewById(R.id.collapsibleTextView);
			LinearLayout.LayoutParams layoutParams4 = (LinearLayout.LayoutParams) collapsibleTextView3.getLayoutParams();
			layoutParams4.bottomMargin = DensityUtils.dpToPx(10.67F);
			collapsibleTextView3.setLayoutParams(layoutParams4);
			FeedContentNews feedContentNews = gson.fromJson(feed.getFeedContent(), FeedContentNews.class);
			view.findViewById(R.id.llNewsContent).setOnClickListener(new NewsClickListener(this, feedContentNews));
			String url = ActivityUtil.getThumbnailUrl(feedContentNews.getNewsImage(), 96.67f, 96.67f);
			if (!TextUtils.isEmpty(url)) {
				Glide.with(this).load(url).placeholder(R.color.default_img).crossFade().into(newsImageView);
			} else {
				Glide.with(this).load(url).placeholder(R.color.default_img).crossFade().into(newsImageView);
			}
			titleTextView.setText(feedContentNews.getNewsTitle());
			contentTextView.setText(feedContentNews.getNewsDigest());
			if (TextUtils.isEmpty(feedContentNews.getText())) {
				collapsibleTextView3.setVisibility(View.GONE);
			} else {
				collapsibleTextView3.setVisibility(View.VISIBLE);
				collapsibleTextView3.setText(feedContentNews.getText());
				collapsibleTextView3.setOnLongClickListener(this);
			}
			break;
		case 8:
			view = mLayoutInflater.inflate(R.layout.circle_item_detail_news_content, null);
			ImageView cardNewsImageView = (ImageView) view.findViewById(R.id.ivPicture);
			
			TextView cardTitleTextView = (TextView) view.findViewById(R.id.tvTitle);
			TextView cardContentTextView = (TextView) view.findViewById(R.id.tvContent);
			((ViewGroup) view).removeViewAt(0);
			((ViewGroup) view).addView(mLayoutInflater.inflate(R.layout.circle_item_text_content_detail, null), 0);
			CollapsibleTextView collapsibleTextView4 = (CollapsibleTextView) view
					.findViewById(R.id.collapsibleTextView);
			LinearLayout.LayoutParams layoutParams5 = (LinearLayout.LayoutParams) collapsibleTextView4.getLayoutParams();
			layoutParams5.bottomMargin = DensityUtils.dpToPx(10.67F);
			collapsibleTextView4.setLayoutParams(layoutParams5);
			
			FeedContentCard feedContentCard = gson.fromJson(feed.getFeedContent(), FeedContentCard.class);
			view.findViewById(R.id.llNewsContent).setOnClickListener(new CardClickListener(this, feedContentCard));
			String cardUrl = ActivityUtil.getThumbnailUrl(feedContentCard.getImage(), 96.67f, 96.67f);
			if (!TextUtils.isEmpty(cardUrl)) {
				Glide.with(this).load(cardUrl).placeholder(R.color.default_img).crossFade().into(cardNewsImageView);
			} else {
				Glide.with(this).load(cardUrl).placeholder(R.color.default_img).crossFade().into(cardNewsImageView);
			}
			cardTitleTextView.setText(feedContentCard.getTitle());
			cardContentTextView.setText(feedContentCard.getDescr());
			if (TextUtils.isEmpty(feedContentCard.getText())) {
				collapsibleTextView4.setVisibility(View.GONE);
			} else {
				collapsibleTextView4.setVisibility(View.VISIBLE);
				collapsibleTextView4.setText(feedContentCard.getText());
				collapsibleTextView4.setOnLongClickListener(this);
			}
			break;
		}
		// view stays null for unhandled feed types, so nothing is added.
		if (view != null) {
			contentLayout.addView(view);
		}
	}

	/**
	 * The activity handles clicks on the action bar, input row and avatar, touches on the list (to
	 * close input on a long drag) and item clicks; keyboard state changes go to
	 * KeyboardStateListener. onCreate calls this only when the keyboard is not requested at start.
	 */
	final void setListeners() {
		forwardCheckText.setOnClickListener(this);
		commentText.setOnClickListener(this);
		repostText.setOnClickListener(this);
		favoriteText.setOnClickListener(this);
		emotionButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		commentEdit.setOnClickListener(this);
		senderAvatar.setOnClickListener(this);
		commentList.setOnTouchListener(this);
		keyboardLayout.setOnkbdStateListener(new KeyboardStateListener(this));
		commentList.setOnItemClickListener(this);
	}

	/**
	 * Updates the local feed before the server answers: clears the praised flag, lowers the count
	 * by one and redraws the button and tab label.
	 */
	final void cancelPraise() {
		feed.setIsPraiseByMe(false);
		feed.setPraiseNum(feed.getPraiseNum() - 1);
		refreshPraiseView();
	}

	/**
	 * Same as cancelPraise in the other direction: sets the flag and raises the count by one.
	 */
	final void praise() {
		feed.setIsPraiseByMe(true);
		feed.setPraiseNum(feed.getPraiseNum() + 1);
		refreshPraiseView();
	}

	/**
	 * Toggles the current role's entry in the praise list. If an entry with the role's id exists,
	 * the first one is removed; otherwise a new entry with the role's id, avatar and nickname goes
	 * in at index 1, behind the -100 head. For example [-100, B] becomes [-100, me, B], and a
	 * second call gives [-100, B] again. The removal is followed at once by break, so the iterator
	 * is never advanced after the list changes.
	 */
	void updatePraiseList() {
		Iterator<FeedAction> iterator = praiseActions.iterator();
		while (true) {
			if (iterator.hasNext()) {
				FeedAction praiseAction = iterator.next();
				if (praiseAction.getSenderId().longValue() == ColorfulApplication.getCurrentRole().getId().longValue()) {
					praiseActions.remove(praiseAction);
					adapter.notifyDataSetChanged();
					break;
				}
			} else {
				FeedAction cheer = new FeedAction();
				cheer.setSenderId(ColorfulApplication.getCurrentRole().getId());
				cheer.setSenderImg(ColorfulApplication.getCurrentRole().getImgPath());
				cheer.setSenderName(ColorfulApplication.getCurrentRole().getNickname());
				praiseActions.add(1, cheer);
				adapter.notifyDataSetChanged();
				break;
			}
		}
	}

	/**
	 * Flips the praise state optimistically, updating count, icon and list first, then sends the
	 * cheer or cancel request. Taps are ignored while praising is true or before the feed has
	 * loaded.
	 */
	private void togglePraise() {
		if (praising == false) {
			if (feed != null) {
				praising = true;
				if (feed.getIsPraiseByMe()) {
					cancelPraise();
					updatePraiseList();
					CancelCheerParams params = new CancelCheerParams(
							ColorfulApplication.getApiContext());
					params.setFeedId(feed.getFeedId());
					CancelCheerRequest request = new CancelCheerRequest(
							params, new CancelCheerSuccessListener(this, this), new CancelCheerErrorListener(this, this));
					executeRequest(request, false);
				} else {
					praise();
					updatePraiseList();
					CheerParams params = new CheerParams(
							ColorfulApplication.getApiContext());
					params.setFeedId(feed.getFeedId());
					CheerRequest request = new CheerRequest(params,
							new CheerSuccessListener(this, this), new CheerErrorListener(this, this));
					executeRequest(request, false);
				}
			}
		}
	}

	/**
	 * Picks the pressed or normal like icon from the feed's flag and writes the count into the
	 * praise tab label after two spaces, so a count of 3 ends the label with "  3".
	 */
	final void refreshPraiseView() {
		if (feed.getIsPraiseByMe()) {
			favoriteText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.small_like_pressed, 0, 0, 0);
		} else {
			favoriteText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.small_like_normal, 0, 0, 0);
		}
		praiseTab.setText("赞  " + feed.getPraiseNum());
	}

	/**
	 * Leaves reply mode so the next send posts a plain comment, and restores the default hint.
	 */
	final void resetReply() {
		replying = false;
		replyToId = null;
		replyToName = "";
		commentEdit.setHint("添加评论...");
	}

	final void refreshComments() {
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onEmojiconClicked(Emojicon emojicon) {
		EmojiconsFragment.input(commentEdit, emojicon);
	}

	/**
	 * Asks the server to delete one comment of this feed; the success listener also receives the
	 * comment id.
	 */
	public void deleteComment(Long commentId) {
		DeleteCommentParams params = new DeleteCommentParams(
				ColorfulApplication.getApiContext());
		params.setCommentId(commentId);
		params.setFeedId(feed.getFeedId());
		DeleteCommentRequest request = new DeleteCommentRequest(params,
				new DeleteCommentSuccessListener(this, this, commentId), new DeleteCommentErrorListener(this, this));
		executeRequest(request);
	}

	/**
	 * Handles only the repost screen (request 301) returning RESULT_OK with a feed_string extra:
	 * the feed is replaced by the returned one and the repost tab label is updated. When the
	 * repost list is the current tab and the returned feed's type is not 5, a local entry for the
	 * current role goes in at index 1, with action id 0, the current time and the returned
	 * feed_text, or a default text when that is empty.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (301 == requestCode && RESULT_OK == resultCode && data != null
				&& data.getExtras().containsKey("feed_string")) {
			feed = gson.fromJson(data.getExtras().getString("feed_string"), Feed.class);
			repostTab.setText("转发  " + feed.getForwardNum());
			if (feed.getFeedType().intValue() != 5 && tabIndex == 2) {
				FeedAction repost = new FeedAction();
				repost.setSenderId(ColorfulApplication.getCurrentRole().getId());
				repost.setActionId(0L);
				repost.setSenderName(ColorfulApplication.getCurrentRole().getNickname());
				repost.setSenderImg(ColorfulApplication.getCurrentRole().getImgPath());
				repost.setActionTime(System.currentTimeMillis());
				String text = data.getStringExtra("feed_text");
				if (TextUtils.isEmpty(text)) {
					text = "转发动态";
				}
				repost.setContent(text);
				this.forwardActions.add(1, repost);
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Back goes through finishWithResult instead of the default, so the feed is returned to the
	 * caller.
	 */
	@Override
	public void onBackPressed() {
		finishWithResult();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tvFavorite:
			togglePraise();
			break;
		// Avatar views carry the user id as a Long tag; a missing tag throws.
		case R.id.ivAvatar:
			ActivityUtil.openUserPage(this, ((Long) v.getTag()).longValue());
			break;
		case R.id.tvForwardCheck:
			// The view tag holds the checked state, null meaning unchecked, so each tap flips both
			// the tag and forwardChecked.
			if (forwardCheckText.getTag() == null) {
				forwardChecked = true;
				forwardCheckText.setTag("checked");
				forwardCheckText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.forward_checked, 0, 0, 0);
			} else {
				forwardChecked = false;
				forwardCheckText.setTag(null);
				forwardCheckText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.forward_unchecked, 0, 0, 0);
			}
			break;
		case R.id.tvRepost:
			openRepost();
			break;
		case R.id.tvComment:
			// Swaps the bottom action bar for the input row and opens the keyboard.
			inputLayout.setVisibility(View.VISIBLE);
			actionBottomLayout.setVisibility(View.GONE);
			ActivityUtil.showKeyboard(this);
			commentEdit.requestFocus();
			break;
		case R.id.tvRepostSwitch:
			// Each switch tab first tells the adapter which list to show, then onTabSelected
			// highlights it and loads it if still pending, then the list redraws.
			adapter.showForwards();
			onTabSelected(2);
			adapter.notifyDataSetChanged();
			break;
		case R.id.tvCommentSwitch:
			adapter.showComments();
			onTabSelected(3);
			adapter.notifyDataSetChanged();
			break;
		case R.id.tvFavoriteSwitch:
			adapter.showCheers();
			onTabSelected(1);
			adapter.notifyDataSetChanged();
			break;
		case R.id.ivSenderAvatar:
			ActivityUtil.openUserPage(this, feed.getSenderId().longValue());
			break;
		case R.id.ivEmotion:
			// Both checks read the same unchanged visibility. Opening: the icon becomes the
			// keyboard icon, the keyboard hides and ShowEmojiconsRunnable runs 200 ms later.
			// Closing: the icon returns to the emoji icon, the keyboard is shown and the panel is
			// hidden at once.
			if (emojiconsView.getVisibility() == View.VISIBLE) {
				emotionOpen = false;
				emotionButton.setImageResource(R.drawable.icon_emotion_selector);
				ActivityUtil.showKeyboard(this);
			} else {
				emotionOpen = true;
				emotionButton.setImageResource(R.drawable.icon_keyboard_selector);
			}
			if (emojiconsView.getVisibility() == View.VISIBLE) {
				emojiconsView.setVisibility(View.GONE);
			} else {
				ActivityUtil.hideKeyboard(this);
				new Handler().postDelayed(new ShowEmojiconsRunnable(this), 200L);
			}
			break;
		case R.id.btnSend:
			// Uses the reply state last set by onItemClick or cleared by resetReply.
			sendComment(replying, replyToId);
			break;
		case R.id.etComment:
			// Tapping the text field closes an open emoji panel and resets its icon so only the
			// keyboard shows.
			if (emojiconsView.getVisibility() == View.VISIBLE) {
				emotionButton.setImageResource(R.drawable.icon_emotion_selector);
				emojiconsView.setVisibility(View.GONE);
			}
			break;
		}
	}

	/**
	 * Reads the extras, builds the views, then either opens the comment input or wires listeners.
	 * The intent must carry extras, and needs either feed_string or id for bindFeed to have
	 * something to show.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circle_detail);

		setNavigationTitle("正文");
		Bundle bundle = getIntent().getExtras();
		if (bundle.containsKey("feed_string")) feed = JsonUtil.fromJson(bundle.getString("feed_string"),
				Feed.class);
		if (bundle.containsKey("type")) type = bundle.getInt("type");
		if (bundle.containsKey("id")) this.feedIdArg = bundle.getLong("id");
		if (bundle.containsKey("feed_show_type")) feedShowType = bundle.getInt("feed_show_type");
		if (bundle.containsKey("is_show_keyboard")) showKeyboard = bundle.getBoolean("is_show_keyboard", false);
		initViews();
		// When the keyboard is requested, the input row replaces the action bar and
		// DelayedKeyboardRunnable is posted for 300 ms later; setListeners is not called on this
		// path here.
		if (showKeyboard) {
			showKeyboard = false;
			inputLayout.setVisibility(View.VISIBLE);
			actionBottomLayout.setVisibility(View.GONE);

			commentEdit.requestFocus();
			new Handler().postDelayed(new DelayedKeyboardRunnable(this), 300L);
		} else {
			setListeners();
		}
	}

	/**
	 * Saves whatever is in the comment box as a draft under role id, feed id and type 1, the key
	 * bindFeed reads, even when the text is empty. Nothing is saved if the feed never loaded.
	 */
	@Override
	protected void onDestroy() {
		if (commentEdit != null && feed != null) {
			CommentCache commentCache = new CommentCache();
			commentCache.setContent(commentEdit.getText().toString());
			commentCache.setRoleId(ColorfulApplication.getCurrentRole().getId());
			commentCache.setTargetId(feed.getFeedId());
			commentCache.setType(1);
			CommentCacheDao.save(commentCache);
		}
		super.onDestroy();
	}

	@Override
	public void onEmojiconBackspaceClicked(View view) {
		EmojiconsFragment.backspace(commentEdit);
	}

	/**
	 * Acts only while the comment list is shown (show type 3) and not on position 1; position 0 is
	 * the header added in initViews. Tapping someone else's comment enters reply mode with that
	 * comment's sender as target and opens the keyboard. Tapping one's own comment asks for
	 * confirmation, and DeleteConfirmClickListener receives the comment.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position != 1 && adapter.getShowType() == 3) {
			FeedComment comment = (FeedComment) parent.getAdapter().getItem(position);
			if (ColorfulApplication.getCurrentRole().getId().longValue() != comment.getSenderId().longValue()) {
				inputLayout.setVisibility(View.VISIBLE);
				actionBottomLayout.setVisibility(View.GONE);
				replying = true;
				replyToId = comment.getSenderId();
				replyToName = comment.getSenderName();
				commentEdit.requestFocus();
				commentEdit.setHint("回复" + comment.getSenderName() + ":");
				ActivityUtil.showKeyboard(this);
			} else {
				final ConfirmDialog dialog = new ConfirmDialog();
				dialog.create(this).setMessage("确定删除此条评论？")
						.addButton("取消", new DeleteCancelClickListener(this, dialog))
						.addButton("确定", new DeleteConfirmClickListener(this, dialog, comment));
			}
		}
	}

	/**
	 * Offers a copy menu for any TextView and consumes the long press by returning true, after
	 * tagging the view under long_click. Other views return false so the event goes on.
	 */
	@Override
	public boolean onLongClick(View v) {
		boolean handled;
		if (v instanceof TextView) {
			v.setTag(R.id.long_click, "long_click");
			ListMenuDialog menuDialog = new ListMenuDialog();
			menuDialog.create(this);
			menuDialog.addItem("复制", new CopyClickListener(this, menuDialog, v));
			handled = true;
		} else {
			handled = false;
		}
		return handled;
	}

	@Override
	public void onNavigationLeftClick() {
		finishWithResult();
	}

	@Override
	public void onNavigationRightClick() {
		super.onNavigationRightClick();
		// Opens the more-actions dialog for this feed.
		FeedMoreDialog.getInstance().show(null, this, feed, 0, false);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Page end pairs with the page start in onResume under the same page name.
		MobclickAgent.onPageEnd("FeedDetailPage");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registers this activity with both trackers each time it resumes.
		ActivityTracker.getInstance().attach(this);
		ActivityWatcher.getInstance().attach(this);
		MobclickAgent.onPageStart("FeedDetailPage");
	}

	/**
	 * Watches drags on the list: a vertical move farther than the slop from the last down point
	 * hides the keyboard and emoji panel and brings back the action bar. On a 1920 px tall screen
	 * the slop is 192 px, so dragging from y 500 to y 700 closes the input. It returns false, so
	 * the list still scrolls.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// a vertical drag longer than a tenth of the screen closes the input area
		int slop = getResources().getDisplayMetrics().heightPixels / 10;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchStartY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			// Reset on release; a move that arrives with no down first measures from 0.
			touchStartY = 0.0F;
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(touchStartY - event.getY()) > slop) {
				emotionOpen = false;
				ActivityUtil.hideKeyboard(this);
				if (emojiconsView.getVisibility() == View.VISIBLE) {
					emotionButton.setImageResource(R.drawable.icon_emotion_selector);
					emojiconsView.setVisibility(View.GONE);
				}
				inputLayout.setVisibility(View.GONE);
				actionBottomLayout.setVisibility(View.VISIBLE);
			}
			break;
		}
		return false;
	}
}
