/*
 * Shows one article or note inside ArticleInfoActivity as a web page, with a comment bar, an emoji
 * panel, a comments/related pager and a share menu. onAttach stores the host activity and
 * onCreateView inflates the layout. onViewCreated then runs initViews, which reads the intent
 * extras and calls loadArguments, which calls initWebView; each step relies on fields set by the
 * one before. The article, its JSON, the interest name and id, and the URLs built there are shared
 * by the comment, read-record and share methods. A Handler drives timed UI steps with messages 0
 * and 1, and MyWebChromeClient feeds page progress, the page title and full-screen views back into
 * the fragment's fields.
 */
package im.varicom.colorful.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebSettings;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.varicom.api.domain.Article;
import com.varicom.api.domain.Comment;
import com.varicom.api.request.CommentParams;
import com.varicom.api.request.CommentRequest;
import com.varicom.api.request.FavoriteParams;
import com.varicom.api.request.FavoriteRequest;
import com.varicom.api.request.ReadRecordParams;
import com.varicom.api.request.ReadRecordRequest;
import com.varicom.emojilibrary.EmojiconEditText;
import com.varicom.emojilibrary.EmojiconsFragment;
import com.varicom.emojilibrary.OnEmojiconBackspaceClickedListener;
import com.varicom.emojilibrary.OnEmojiconClickedListener;
import com.varicom.emojilibrary.emoji.Emojicon;

import im.varicom.colorful.activity.ArticleInfoActivity;
import im.varicom.colorful.activity.ChooseConversationActivity;
import im.varicom.colorful.activity.CirclePublishActivity;
import im.varicom.colorful.activity.MainActivity;
import im.varicom.colorful.app.ColorfulApplication;
import im.varicom.colorful.bean.CommonCard;
import im.varicom.colorful.callback.ResultCallback;
import im.varicom.colorful.db.bean.ApplyFriend;
import im.varicom.colorful.db.bean.FeedNotifyBean;
import im.varicom.colorful.db.bean.LocalArticle;
import im.varicom.colorful.db.manager.ContactDataListener;
import im.varicom.colorful.db.manager.ContactDataManager;
import im.varicom.colorful.db.manager.FeedNotifyListener;
import im.varicom.colorful.db.manager.FeedNotifyManager;
import im.varicom.colorful.db.manager.LocalArticleDao;
import im.varicom.colorful.share.QQShareUtil;
import im.varicom.colorful.share.WechatShareManager;
import im.varicom.colorful.share.WeiboShareManager;
import im.varicom.colorful.util.ActivityUtil;
import im.varicom.colorful.util.ViewUtil;
import im.varicom.colorful.util.JsonUtil;
import im.varicom.colorful.util.PlayProgressStore;
import im.varicom.colorful.util.StatisticsUtils;
import im.varicom.colorful.webview.DefaultHandler;
import im.varicom.colorful.widget.CustomWebView;
import im.varicom.colorful.widget.OnCustomScrollChangeListener;
import im.varicom.colorful.widget.dialog.CardShareDialog;
import im.varicom.colorful.wxapi.WXEntryActivity;
import im.varicom.company.pcom320.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Besides being a click listener, it receives emoji input from the emoji panel, contact and feed
 * notifications, and scroll changes from the custom web view.
 */
public class ArticeInfoFragment extends BaseFragment implements View.OnClickListener, OnEmojiconClickedListener,
		OnEmojiconBackspaceClickedListener, ContactDataListener, FeedNotifyListener, OnCustomScrollChangeListener {

	CustomWebView webView;
	ProgressBar progressBar;
	FrameLayout customViewContainer;
	private RelativeLayout webviewLayout;
	View emojiconsView;
	private View commentBottom;
	private View menuView;
	Button sendButton;
	ImageView emotionButton;
	EmojiconEditText commentEdit;
	TextView chatMsgCount;
	TextView feedMsgCount;
	LinearLayout errorPage;
	View toolbarView;
	private View topView;
	ViewPager commentPager;
	ArticlePagerAdapter pagerAdapter;
	ArticleInfoActivity articleActivity;
	boolean initialized = true;

	/**
	 * Set only when the intent carries the extra_is_from_other_chat_world key; when true and the
	 * interest name does not match the current one, the comment icon is hidden.
	 */
	private boolean isFromOtherChatWorld;
	/**
	 * Zero means no interest id came in the intent; loadArguments then replaces it with the
	 * current role's interest id.
	 */
	long interestId = 0;
	String interestName = "";
	// 是否为非当前兴趣的文章
	private boolean isOtherInterest = false;
	private boolean isCreatedLoaded;
	private int fromType = 1;
	/**
	 * Added to friendRequestCount in onApplyFriendArrived to form the number shown on the chat
	 * badge.
	 */
	int unreadChatCount = 0;
	int friendRequestCount = 0;
	/**
	 * Set to true in onStop.
	 */
	boolean stopped = false;
	/**
	 * Non-null while the comment bar is replying to a comment; btnSend reads it, and
	 * hideCommentBox sets it back to null.
	 */
	Comment replyComment;
	/**
	 * Starts as base + "views/article_<id>_1" in loadArguments; initWebView then appends
	 * "_<interestId>".
	 */
	String articleUrl;
	// 带兴趣参数的文章地址
	String fullUrl;
	/**
	 * Filled by MyWebChromeClient.onReceivedTitle and used in place of an empty article title when
	 * commenting or sharing.
	 */
	String pageTitle;
	/**
	 * Parsed from the "json" intent extra and may be null; articleJson is re-serialized whenever
	 * the title is patched, so shares carry the patched version.
	 */
	Article article;
	String articleJson;
	/**
	 * Index 0 holds the comments fragment and index 1 the related fragment; onScrollChanged and
	 * showCommentsPage depend on that order.
	 */
	List<BaseFragment> fragments;
	private AsyncTask loadTask;
	/**
	 * A new dialog is built on each ivMore click for articles; every branch of onShareSelected
	 * dismisses it.
	 */
	private Dialog shareDialog;
	/**
	 * Parallel to shareIcons, with the same length and order. onShareSelected switches on the icon
	 * resource id, so the icon picks the action, not the grid position.
	 */
	String[] shareNames;
	int[] shareIcons;
	private MyWebChromeClient chromeClient;
	/**
	 * Non-null exactly while the web page has a full-screen custom view, such as a video, in
	 * customViewContainer.
	 */
	View customView;

	/**
	 * Kept from onShowCustomView so onHideCustomView can tell the web view that the custom view is
	 * gone.
	 */
	WebChromeClient.CustomViewCallback customViewCallback;
	/**
	 * Comes from the "id" intent extra and is used in every URL and object id built here.
	 */
	String articleId;
	// 是否是注释
	boolean isNote;
	private String noteName;
	/**
	 * Must be non-empty before onScrollChanged reveals the comment pager.
	 */
	List<Comment> comments = new ArrayList<Comment>();
	// 是否已显示评论框
	private boolean commentPanelShown = false;
	
	/**
	 * Built only from the cross-world share branch to list the roles the user can pick.
	 */
	Dialog worldDialog;

	/**
	 * Returns true when the key was used to leave full-screen. Otherwise it blanks the page,
	 * empties the fragment's view tree and returns false, so the caller goes on with its default
	 * back handling. Keys other than back return false.
	 */
	public boolean handleBackKey(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isCustomViewShowing()) {
				hideCustomView();
			} else {
				// Loading empty HTML replaces the current page before the views are removed.
				webView.loadData("", "text/html; charset=UTF-8", null);
				((ViewGroup) getView()).removeAllViews();
				return false;
			}
			return true;
		}
		return false;

	}

	public void switchActivityPage() {
		articleActivity.switchPage(2);
	}

	/**
	 * 收藏文章
	 * @param article
	 */
	private void saveArticle(Article article) {
		FavoriteParams request = new FavoriteParams(ColorfulApplication.getToken());
		request.setType(8);
		// The favorite content is a JSON object holding the article id, thumbnail, title,
		// description and interest name; when no interest name came in, the current role's name is
		// used.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("article_id", article.getId());
		map.put("article_thumbnail", article.getThumbnail());
		map.put("article_title", article.getTitle());
		map.put("article_desc", article.getArtDesc());
		map.put("interest_name", TextUtils.isEmpty(interestName) ? ColorfulApplication.getCurrentRole()
				.getInterestName() : interestName);
		JSONObject json = new JSONObject(map);
		request.setContent(json.toString());
		request.setRoleId(ColorfulApplication.getCurrentRole().getId());
		request.setArticleId(article.getId());
		executeRequest(new FavoriteRequest(request, new FavoriteSuccessListener(this, getActivity()),
				new FavoriteErrorListener(this,
						getActivity())));
	}
	
	/**
	 * Sends a new comment, or a reply when replyNickName is not empty. The button handler passes
	 * "" and zeros when there is no reply target, so only top-level fields are set in that case.
	 */
	private void sendComment(String contents, // 评论内容
			String replyNickName, // 评论角色
			long replyRoleId, // 被评论角色
			long replyCommentId) { // 评论id
		CommentParams request = new CommentParams(ColorfulApplication.getToken());
		// The object id is a type prefix plus the id, for example "article_42" or "note_42";
		// requestReadRecord uses the same scheme.
		if (isNote) {
			request.setObjectId("note_" + articleId);
		} else {
			request.setObjectId("article_" + articleId);
		}
		request.setInterestId(ColorfulApplication.getCurrentRole().getInterestId());
		request.setContent(contents);
		request.setRoleId(ColorfulApplication.getCurrentRole().getId());
		// Uses pageTitle when the parsed article has no title; article must already be non-null
		// here.
		request.setTitle(TextUtils.isEmpty(article.getTitle()) ? pageTitle : article
				.getTitle());
		if (!TextUtils.isEmpty(replyNickName)) {
			request.setReplyNickName(replyNickName);
			request.setReplyRoleId(Long.valueOf(replyRoleId));
			request.setReplyCommentId(Long.valueOf(replyCommentId));
		}
		executeRequest(new CommentRequest(request, new CommentSuccessListener(this,
				getActivity(), contents, replyRoleId, replyNickName), new CommentErrorListener(
				this, getActivity())));

	}

	/**
	 * Each call puts a fresh EmojiconsFragment into the emojicons container, built with the given
	 * flag.
	 */
	private void showEmojiPanel(boolean show) {
		getChildFragmentManager()
				.beginTransaction()
				.replace(R.id.emojicons,
						EmojiconsFragment.newInstance(show))
				.commit();
	}

	/**
	 * Performs a blocking network read on the calling thread and returns a 150x150 copy. It
	 * returns null for an empty URL, a failed download or data that does not decode.
	 */
	final Bitmap downloadThumbnail(String thumbnail) {
		Bitmap thumbnailBitmap = null;
		if (!TextUtils.isEmpty(thumbnail)) {
			try (InputStream stream = new URL(thumbnail).openStream()) {
				thumbnailBitmap = BitmapFactory.decodeStream(stream);
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (thumbnailBitmap == null) {
				return null;
			}
			Bitmap small = Bitmap
					.createScaledBitmap(thumbnailBitmap, 150, 150, true);
			// createScaledBitmap may return the source bitmap itself, for example when it is
			// already 150x150; recycling it then would ruin the returned image, so only a distinct
			// source is recycled.
			if (small != thumbnailBitmap) {
				thumbnailBitmap.recycle();
			}
			return small;
		}
		return thumbnailBitmap;
	}

	/**
	 * Parses the string Build.VERSION.SDK; a parse failure yields 0, which then fails every API
	 * level comparison.
	 */
	public static int getSdkVersion() {
		int sdkVersion = 0;
		try {
			sdkVersion = Integer.valueOf(Build.VERSION.SDK);
		} catch (final NumberFormatException e) {
			e.printStackTrace();
		}
		return sdkVersion;

	}

	/**
	 * Must run after the view exists, because it looks up the pager in getView(). The adapter uses
	 * the child fragment manager so the pages belong to this fragment.
	 */
	private void initViewPager() {
		fragments = new ArrayList<BaseFragment>();
		ArticleCommentsFragment commentFragment = new ArticleCommentsFragment();
		fragments.add(commentFragment);
		ArticleRelatedFragment relatedFragment = new ArticleRelatedFragment();
		fragments.add(relatedFragment);

		commentPager = (ViewPager) getView().findViewById(R.id.scroll_comment);

		pagerAdapter = new ArticlePagerAdapter(this, getChildFragmentManager());

		commentPager.setAdapter(pagerAdapter);

		commentPager.setOnPageChangeListener(new CommentPageChangeListener(this));
	}

	/**
	 * Runs from onViewCreated because every lookup goes through getView(). The emoji panel is
	 * installed hidden first, and the comment bar starts hidden.
	 */
	private void initViews() {
		showEmojiPanel(false);
		webView = (CustomWebView) getView().findViewById(R.id.info_webview);
		customViewContainer = (FrameLayout) getView().findViewById(
				R.id.customViewContainer);
		webviewLayout = (RelativeLayout) getView().findViewById(
				R.id.webview_layout);
		progressBar = (ProgressBar) getView().findViewById(R.id.progress);
		initViewPager();
		emojiconsView = getView().findViewById(R.id.emojicons);

		commentBottom = getView().findViewById(R.id.llCommentBottom);
		commentBottom.setVisibility(View.GONE);
		sendButton = (Button) getView().findViewById(R.id.btnSend);
		sendButton.setOnClickListener(this);
		emotionButton = (ImageView) getView().findViewById(R.id.ivEmotion);
		commentEdit = (EmojiconEditText) getView().findViewById(R.id.etComment);
		commentEdit.setHint("吐槽");
		commentEdit.setOnClickListener(new CommentEditClickListener(this));
		menuView = getView().findViewById(R.id.menu_v);
		commentEdit.addTextChangedListener(new CommentTextWatcher(this));
		chatMsgCount = (TextView) getView().findViewById(R.id.tvChatMsgCount);
		feedMsgCount = (TextView) getView().findViewById(R.id.tvFeedMsgCount);
		emotionButton.setOnClickListener(this);
		// These extras must be read before loadArguments, which builds the article URL from
		// articleId.
		isNote = getActivity().getIntent().getBooleanExtra("isNote", false);
		noteName = getActivity().getIntent().getStringExtra("name");
		articleId = getActivity().getIntent().getStringExtra("id");

		toolbarView = getView().findViewById(R.id.toolbar);
		topView = getView().findViewById(R.id.topView);

		// Turns on hardware acceleration for the host window on API 14 and above; getSdkVersion
		// returns 0 on a parse failure, which skips this step.
		if (getSdkVersion() >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			articleActivity.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}

		loadArguments();
	}

	/**
	 * Reads the remaining intent extras, picks the share menu, resolves the article JSON, then
	 * configures and loads the web view.
	 */
	private void loadArguments() {
		// For id "42" this gives base + "views/article_42_1"; initWebView later adds the interest
		// id.
		articleUrl = ColorfulApplication.getApiBaseUrl() + "views/article_" + articleId + "_1";
		fromType = getActivity().getIntent().getIntExtra(
				"from", 1);
		interestId = getActivity().getIntent().getLongExtra(
				"intrest_id", 0);
		interestName = getActivity().getIntent().getStringExtra(
				"interest_name");
		// With no name but a non-zero id, the name is looked up from the role that owns that
		// interest. With id 0, the current role's interest id is used instead and the name stays
		// as passed, which may be null. A name and an id that are both given are kept as they are.
		if (TextUtils.isEmpty(interestName) && interestId != 0) {
			interestName = ColorfulApplication.getRole(ColorfulApplication.findRoleIndex(interestId))
					.getInterestName();
		} else if (interestId == 0) {
			interestId = ColorfulApplication.getCurrentRole().getInterestId();
		}
		// 是否是从其它商圈来的文章
		if (getActivity().getIntent().getExtras()
				.containsKey("extra_is_from_other_chat_world")) {
			isFromOtherChatWorld = getActivity().getIntent().getBooleanExtra(
					"extra_is_from_other_chat_world", false);
		}

		// The cross-world forward entry appears only when the user has more than one role, and the
		// favorite entry only when "from" is 1. This gives 9, 8, 8 or 7 entries.
		if (ColorfulApplication.getRoles().size() > 1) {
			if (fromType == 1) {
				shareNames = new String[] { "收藏", "发送给朋友", "分享到动态",
						"跨世界转发", "微信朋友圈", "微信好友", "新浪微博", "QQ好友", "QQ空间" };
				shareIcons = new int[] { R.drawable.icon_share_favorite_selector,
						R.drawable.icon_share_friend_selector, R.drawable.icon_share_trend_selector,
						R.drawable.icon_share_world_selector,
						R.drawable.icon_share__wx_selector, R.drawable.icon_share_wechat_circle_selector,
						R.drawable.icon_share_weibo_selector, R.drawable.icon_share_qq_selector,
						R.drawable.icon_share_qzone_selector };
			} else {
				shareNames = new String[] { "发送给朋友", "分享到动态", "跨世界转发",
						"微信朋友圈", "微信好友", "新浪微博", "QQ好友", "QQ空间" };
				shareIcons = new int[] { R.drawable.icon_share_friend_selector,
						R.drawable.icon_share_trend_selector,
						R.drawable.icon_share_world_selector,
						R.drawable.icon_share__wx_selector, R.drawable.icon_share_wechat_circle_selector,
						R.drawable.icon_share_weibo_selector, R.drawable.icon_share_qq_selector,
						R.drawable.icon_share_qzone_selector };
			}
		} else {
			if (fromType == 1) {
				shareNames = new String[] { "收藏", "发送给朋友", "分享到动态", "微信朋友圈",
						"微信好友", "新浪微博", "QQ好友", "QQ空间" };
				shareIcons = new int[] { R.drawable.icon_share_favorite_selector,
						R.drawable.icon_share_friend_selector, R.drawable.icon_share_trend_selector,
						R.drawable.icon_share__wx_selector, R.drawable.icon_share_wechat_circle_selector,
						R.drawable.icon_share_weibo_selector, R.drawable.icon_share_qq_selector,
						R.drawable.icon_share_qzone_selector };
			} else {
				shareNames = new String[] { "发送给朋友", "分享到动态", "微信朋友圈",
						"微信好友", "新浪微博", "QQ好友", "QQ空间" };
				shareIcons = new int[] { R.drawable.icon_share_friend_selector,
						R.drawable.icon_share_trend_selector,
						R.drawable.icon_share__wx_selector, R.drawable.icon_share_wechat_circle_selector,
						R.drawable.icon_share_weibo_selector, R.drawable.icon_share_qq_selector,
						R.drawable.icon_share_qzone_selector };
			}
		}

		articleJson = getActivity().getIntent().getStringExtra(
				"json");
		article = JsonUtil.fromJson(articleJson,
				Article.class);

		// When the passed article has no thumbnail, a locally stored article whose JSON contains
		// "id":"<articleId>" (for id 42, "\"id\":\"42\"") replaces both the JSON and the parsed
		// article.
		if (article != null && TextUtils.isEmpty(article.getThumbnail())) {
			LocalArticle news = LocalArticleDao.queryByContent(
					"\"id\":\"" + articleId + "\"");
			if (news != null) {
				articleJson = news.getContent();
				article = JsonUtil.fromJson(
						articleJson, Article.class);
			}
		}

		// Must follow the interest resolution above, because initWebView builds the final URL from
		// interestName and interestId.
		initWebView();

		WeiboShareManager.getInstance().init(getActivity());

		WechatShareManager.getInstance()
				.init(getActivity());

		// Restores a saved draft; setCommentText enables the send button even when the draft is
		// empty.
		setCommentText(PlayProgressStore.getString(
				"comment_draft", ""));

		// The callback fires only after views, URLs and share data are all in place.
		if (fragmentCallback != null)
			fragmentCallback.onFragmentReady(this);
	}

	/**
	 * Wires the scroll listener, the page listener and the chrome client, then enables JavaScript,
	 * plugins, zoom without controls, pop-up windows and file access.
	 */
	private void initWebView() {
		webView.init(getActivity());
		webView.setOnCustomScroolChangeListener(this);
		chromeClient = new MyWebChromeClient(
				this);
		webView.setListener(new ArticleWebViewListener(this));
		webView.setWebChromeClient(chromeClient);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setSupportMultipleWindows(true);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setBuiltInZoomControls(false);

		webView.setDefaultHandler(new DefaultHandler());
		webView.removeAllViews();
		webView.invalidate();
		
		// An interest other than the current role's puts its own id in the path and adds a query,
		// so article_42_1 with interest 7 named "X" becomes ".../article_42_1_7?iname=X".
		// Otherwise the current role's interest id is appended and fullUrl equals articleUrl.
		if (!TextUtils.isEmpty(interestName) && !ColorfulApplication.getCurrentRole().getInterestName().equals(interestName)) {
			articleUrl += "_" + interestId;
			fullUrl = articleUrl + "?iname=" + interestName;
		} else {
			articleUrl += "_" + ColorfulApplication.getCurrentRole().getInterestId();
			fullUrl = articleUrl;
		}

		// Notes show the top navigation bar with the note name and a "more" icon instead of the
		// toolbar. They load a separate app/page URL carrying the note id, role id and current
		// interest name and id, so fullUrl is not used for them.
		if (isNote) {
			TextView articleTitle = (TextView) getView().findViewById(
					R.id.navigationTitle);
			articleTitle.setText(noteName);
			getView().findViewById(R.id.navigationLeftIcon).setOnClickListener(
					this);
			getView().findViewById(R.id.navigationLeftTextView)
					.setOnClickListener(this);
			ImageView shareIcon = (ImageView) getView().findViewById(
					R.id.navigationRightIcon);
			shareIcon.setVisibility(View.VISIBLE);
			shareIcon.setImageResource(R.drawable.title_more_selector);
			shareIcon.setOnClickListener(this);

			getView().findViewById(R.id.topView).setVisibility(View.VISIBLE);
			getView().findViewById(R.id.topView).setBackgroundColor(
					getResources().getColor(R.color.blue));
			toolbarView.setVisibility(View.GONE);
			topView.setVisibility(View.VISIBLE);

			webView.loadUrl(String.format(
					ColorfulApplication.getApiBaseUrl() + "app/page?pid=note&aid=%s&rid=%s",
					articleId, String.valueOf(ColorfulApplication.getCurrentRole().getId()))
					+ "&iname="
					+ ColorfulApplication.getCurrentRole()
							.getInterestName()
					+ "&iid="
					+ ColorfulApplication.getCurrentRole()
							.getInterestId());
		} else {
			toolbarView.setVisibility(View.VISIBLE);
			topView.setVisibility(View.GONE);
			webView.loadUrl(fullUrl);
		}
		// Message 1 is removed again in onProgressChanged once progress passes 60, in
		// hideLoadingProgress and in onDestroy.
		handler.sendEmptyMessageDelayed(1, 100);
		progressBar.setVisibility(View.VISIBLE);

		// 非当前兴趣的文章不显示评论入口
		if (!TextUtils.isEmpty(interestName)
				&& !interestName.equals(ColorfulApplication.getCurrentRole()
						.getInterestName())) {
			isOtherInterest = true;
		}
		if (!TextUtils.isEmpty(interestName)
				&& interestName.equals(ColorfulApplication
						.getCurrentRole().getInterestName())) {
			getView().findViewById(R.id.ivComment).setVisibility(
					View.VISIBLE);
		} else if (isOtherInterest
				|| isFromOtherChatWorld) {
			getView().findViewById(R.id.ivComment).setVisibility(
					View.GONE);
		}
		getView().findViewById(R.id.ivBack).setOnClickListener(this);
		getView().findViewById(R.id.ivMore).setOnClickListener(this);
		getView().findViewById(R.id.ivChat).setOnClickListener(this);
		getView().findViewById(R.id.ivFeed).setOnClickListener(this);
		getView().findViewById(R.id.ivComment).setOnClickListener(this);

		// Builds the error view with a reload button; it lives in the error_page layout next to
		// the web view.
		errorPage = (LinearLayout) getView().findViewById(R.id.error_page);
		errorPage.addView(ViewUtil.createErrorView(layoutInflater,
				R.drawable.re_load, "加载失败，请重新加载", new ReloadClickListener(this),
				"重新加载"));
	}

	Handler handler = new ArticleHandler(this);

	ResultCallback resultCallback = new ArticleResultCallback(this);

	/**
	 * Reports the read with the current time in milliseconds, the resolved interest id and the
	 * same "article_"/"note_" object id as comments.
	 */
	private void requestReadRecord() {
		ReadRecordParams request = new ReadRecordParams(ColorfulApplication.getToken());
		request.setTime(new Date().getTime());
		request.setInterestId(interestId);
		if (isNote) {
			request.setObjectId("note_" + articleId);
		} else {
			request.setObjectId("article_" + articleId);
		}
		executeRequest(new ReadRecordRequest(request, new ReadRecordSuccessListener(this, getActivity()),
				new ReadRecordErrorListener(this, getActivity())), false);
	}

	/**
	 * Runs on every onResume, each time with a new ArticleLoadTask whose reference replaces the
	 * previous one.
	 */
	private void startLoadTask() {
		loadTask = new ArticleLoadTask(this);
		ActivityUtil.executeTask(loadTask, new Object[0]);
	}

	/**
	 * Runs on every vertical scroll change. When the bar is open, it drops the reply target,
	 * restores the default hint, closes the emoji panel and keyboard, and shows the menu again.
	 */
	private void hideCommentBox() {
		if (commentBottom.getVisibility() == View.VISIBLE) {
			replyComment = null;
			emotionButton
					.setImageResource(R.drawable.icon_emotion_selector);

			emojiconsView.setVisibility(View.GONE);
			ActivityUtil
					.hideKeyboard(getActivity());
			commentEdit.setHint("吐槽");
			commentBottom.setVisibility(View.GONE);
			menuView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Resets the bar and cancels any pending message 1 so the timed progress step does not run
	 * after the page is done.
	 */
	final void hideLoadingProgress() {
		progressBar.setProgress(0);
		if (handler.hasMessages(1)) {
			handler.removeMessages(1);
		}
		progressBar.setVisibility(View.GONE);
	}

	public void showCommentsPage() {
		commentPager.setCurrentItem(0);
	}

	private BaseAdapter commentShareAdapter = new ShareGridAdapter(this);

	/**
	 * Share links use "_0_" plus the interest id, for example ".../views/article_42_0_7", which
	 * differs from the "_1_" page URL. The case is chosen by the icon resource id that the grid
	 * item carries.
	 */
	public void onShareSelected(int resId) {
		String shareUrl = ColorfulApplication.getApiBaseUrl() + "views/" + "article_"
				+ articleId + "_0_" + interestId;
		switch (resId) {
		case R.drawable.icon_share_favorite_selector:
			saveArticle(article);
			shareDialog.dismiss();
			break;
		case R.drawable.icon_share_friend_selector:
			shareDialog.dismiss();
			StatisticsUtils.reportEvent(getActivity(), "2", articleId + "_varicomfriend");
			Intent intent = new Intent(getActivity(), ChooseConversationActivity.class);
			intent.putExtra("type", 3);
			intent.putExtra("news", articleJson);
			intent.putExtra("interest_name", TextUtils.isEmpty(interestName) ? ColorfulApplication.getCurrentRole()
					.getInterestName() : interestName);
			startActivity(intent);
			break;
		case R.drawable.icon_share_trend_selector:
			shareDialog.dismiss();
			// For another interest, the publish screen also receives the current role id and the
			// interest name.
			if (isOtherInterest) {
				intent = new Intent(getActivity(), CirclePublishActivity.class);
				intent.putExtra("from", "from_article_share");
				intent.putExtra("role_id", ColorfulApplication.getCurrentRole().getId());
				intent.putExtra("interest_name",
						TextUtils.isEmpty(interestName) ? ColorfulApplication.getCurrentRole().getInterestName()
								: interestName);
				intent.putExtra("news", articleJson);
				intent.putExtra("intrest_id", interestId);
				startActivity(intent);
			} else {
				Intent mIntent = new Intent(getActivity(), CirclePublishActivity.class);
				mIntent.putExtra("from", "from_article_share");
				mIntent.putExtra("news", articleJson);
				mIntent.putExtra("intrest_id", interestId);
				startActivity(mIntent);
			}
			break;
		case R.drawable.icon_share_wechat_circle_selector:
			shareDialog.dismiss();
			// The share type, article id and channel are written to static fields of
			// WXEntryActivity before the background share task starts.
			WXEntryActivity.shareType = "3";
			WXEntryActivity.shareId = articleId;
			WXEntryActivity.shareChannel = "weixinfriend";
			hostActivity.showProgress();
			ActivityUtil.executeTask(new WechatFriendShareTask(this, shareUrl), new Object[0]);
			break;

		case R.drawable.icon_share_weibo_selector:
			shareDialog.dismiss();
			StatisticsUtils.reportEvent(getActivity(), "3", articleId + "_sinaweibo");
			hostActivity.showProgress();
			ActivityUtil.executeTask(new WeiboShareTask(this, shareUrl), new Object[0]);
			break;

		case R.drawable.icon_share__wx_selector:
			shareDialog.dismiss();
			WXEntryActivity.shareType = "3";
			WXEntryActivity.shareId = articleId;
			WXEntryActivity.shareChannel = "weixinquan";
			hostActivity.showProgress();
			ActivityUtil.executeTask(new WechatMomentsShareTask(this, shareUrl), new Object[0]);
			break;
			
		case R.drawable.icon_share_qq_selector:
			shareDialog.dismiss();
			QQShareUtil.shareToQQ(hostActivity, shareUrl,
					article.getTitle(), article.getThumbnail(),
					article.getArtDesc(), null);
			break;

		case R.drawable.icon_share_qzone_selector:
			shareDialog.dismiss();
			QQShareUtil.shareToQzone(hostActivity, shareUrl,
					article.getTitle(), article.getThumbnail(),
					article.getArtDesc(), null);
			break;
		// Offers every role except the one at index 0; with a single role the list is empty and no
		// dialog appears.
		case R.drawable.icon_share_world_selector:
			shareDialog.dismiss();
			List roles = new ArrayList();
			roles.addAll(ColorfulApplication.getRoles());
			roles.remove(0);
			
			if (roles.size() >= 1) {
				worldDialog = new Dialog(getActivity(), R.style.MyDialog);
				ListView rolesList = (ListView) layoutInflater.inflate(
						R.layout.roles_list, null);
				rolesList.setAdapter(new RoleListAdapter(this, roles));
				rolesList
						.setOnItemClickListener(new RoleItemClickListener(this, roles));
				worldDialog.setContentView(rolesList);
				worldDialog.setCanceledOnTouchOutside(true);
				// The dialog is 80% of the screen width (864 px on a 1080 px screen). Its height
				// is capped at 55% of the screen once there are more than 6 roles, and otherwise
				// wraps the list.
				if (roles.size() > 6) {
					worldDialog.getWindow().setLayout(
							(int) (ActivityUtil.getDisplayMetrics(
									getActivity()).widthPixels * 0.8),
							(int) (ActivityUtil.getDisplayMetrics(
									getActivity()).heightPixels * 0.55));
				} else {
					worldDialog.getWindow().setLayout(
							(int) (ActivityUtil.getDisplayMetrics(
									getActivity()).widthPixels * 0.8),
							ViewGroup.LayoutParams.WRAP_CONTENT);
				}
				worldDialog.show();

			}
			break;
		}
	}

	/**
	 * Reveals the comment pager when one scroll step moves more than 500 px, for example from 100
	 * to 700. This needs loaded comments, an article of the current interest and a pager that is
	 * still hidden. commentPanelShown then blocks further reveals.
	 */
	@Override
	public void onScrollChanged(int scrollX, int scrollY, int oldSx, int oldSy) {
		if (!commentPanelShown) {
			if (Math.abs(scrollY - oldSy) > 500 && !commentPanelShown && comments != null && comments.size() > 0) {
				if (!isOtherInterest && commentPager.getVisibility() != View.VISIBLE) {
					commentPanelShown = true;
					((ArticleCommentsFragment) pagerAdapter.getFragment(0)).loadComments();
					commentPager.setVisibility(View.VISIBLE);
				}
			}
		}

		// Any vertical movement closes an open comment bar.
		if (oldSy != scrollY) {
			hideCommentBox();
		}
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		if (!isCreatedLoaded) {
			isCreatedLoaded = true;
			// 仅当是文章时请求记录阅读记录
			if (!isNote)
				requestReadRecord();
		}
	}

	/**
	 * Opens the comment bar the same way the comment icon does, but first records the target so
	 * btnSend sends a reply; the hint shows the target's nickname.
	 */
	public void replyToComment(Comment comment) {
		commentBottom.setVisibility(View.VISIBLE);
		// 点击了评论回复
		replyComment = comment;
		commentEdit.requestFocus();
		commentEdit.setHint("回复" + comment.getNickName() + ":");
		menuView.setVisibility(View.GONE);
		if (TextUtils.isEmpty(commentEdit.getText().toString())) {
			sendButton.setEnabled(false);
		}
		ActivityUtil.showKeyboard(getActivity());
	}

	@Override
	public void onEmojiconClicked(Emojicon emojicon) {
		EmojiconsFragment.input(commentEdit, emojicon);
	}

	@Override
	public void onApplyFriendArrived(ApplyFriend request) {
		friendRequestCount = (int) ContactDataManager.getInstance().getUnreadApplyCount();
		final int count = unreadChatCount + friendRequestCount;
		if (count > 0) {
			handler.post(new ChatCountUpdater(this, count));
		}
	}

	@Override
	public void onFeedNotifyArrived(FeedNotifyBean feed) {
		final int count = (int) FeedNotifyManager.getInstance().getUnreadCount(
				ColorfulApplication.getCurrentRole().getId());
		if (count > 0) {
			handler.post(new FeedCountUpdater(this, count));
		}
	}

	/**
	 * Does nothing before initViews has run. Otherwise it enables send even for empty text and
	 * places the cursor at the end.
	 */
	public void setCommentText(String text) {
		if (commentEdit != null) {
			commentEdit.setText(text);
			sendButton.setEnabled(true);
			commentEdit.setSelection(commentEdit.getText().length());
		}
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews();
	}

	@Override
	public void onEmojiconBackspaceClicked(View v) {
		EmojiconsFragment.backspace(commentEdit);
	}

	/**
	 * Returns "" before the views exist, so callers never get null.
	 */
	public String getCommentText() {
		return commentEdit != null ? commentEdit.getText().toString() : "";
	}

	public boolean isCustomViewShowing() {
		return customView != null;
	}

	public void hideCustomView() {
		chromeClient.onHideCustomView();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		articleActivity = (ArticleInfoActivity) activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// When the panel is open, it is closed and the keyboard is shown. Otherwise the keyboard
		// is hidden and message 0 is posted after 300 ms, while the icon switches to the keyboard
		// image.
		case R.id.ivEmotion:
			if (emojiconsView.getVisibility() == View.VISIBLE) {
				emotionButton
						.setImageResource(R.drawable.icon_emotion_selector);
				emojiconsView.setVisibility(View.GONE);
				ActivityUtil.showKeyboard(getActivity());
			} else {
				ActivityUtil.hideKeyboard(getActivity());
				handler.sendEmptyMessageDelayed(0, 300);
				emotionButton
						.setImageResource(R.drawable.icon_keyboard_selector);
			}

			break;

		// Leaves full-screen first when a custom view is showing. Otherwise it blanks the page and
		// finishes the activity with RESULT_OK.
		case R.id.ivBack:
		case R.id.navigationLeftIcon:
		case R.id.navigationLeftTextView:
			if (isCustomViewShowing()) {
				hideCustomView();
				break;
			}
			webView.loadData("", "text/html; charset=UTF-8", null);
			((ViewGroup) getView()).removeAllViews();
			hostActivity.setResult(Activity.RESULT_OK);
			hostActivity.finish();

			break;

		case R.id.ivChat:
			Intent mIntent = new Intent(getActivity(), MainActivity.class);
			mIntent.putExtra("check", 1);
			mIntent.putExtra("is_from_information", true);
			startActivity(mIntent);
			break;

		case R.id.ivFeed:
			mIntent = new Intent(getActivity(), MainActivity.class);
			mIntent.putExtra("check", 2);
			mIntent.putExtra("is_from_information", true);
			startActivity(mIntent);
			break;
		case R.id.ivComment:
			commentBottom.setVisibility(View.VISIBLE);
			commentEdit.requestFocus();
			menuView.setVisibility(View.GONE);
			if (TextUtils.isEmpty(commentEdit.getText().toString())) {
				sendButton.setEnabled(false);
			}
			ActivityUtil.showKeyboard(getActivity());
			break;

		// An empty article title is filled from pageTitle and the JSON is rebuilt, so the card or
		// share carries a title.
		case R.id.ivMore:
			if (article != null && TextUtils.isEmpty(article.getTitle()) && !TextUtils.isEmpty(pageTitle)) {
				article.setTitle(pageTitle);
				articleJson = JsonUtil.toJson(article);
			}
			// Notes are shared as a type-11 card holding title, description, image and the article
			// JSON. Articles open the share grid, sized to 3/4 of the screen width (810 px on
			// 1080).
			if (isNote) {
				CommonCard card = new CommonCard();
				card.setCardType(11);
				card.setCardTitle(article.getTitle());
				card.setCardDescr(article.getArtDesc());
				card.setCardImage(article.getThumbnail());
				card.setCardClick(articleJson);
				CardShareDialog.getInstance().show(hostActivity, card);
			} else {
				shareDialog = new Dialog(getActivity(), R.style.MyDialog);
				GridView shareGrid = (GridView) getActivity().getLayoutInflater().inflate(
						R.layout.dialog_aticle_share, null);
				shareGrid.setOnItemClickListener(new ShareItemClickListener(this));
				shareGrid.setAdapter(commentShareAdapter);
				shareDialog.setContentView(shareGrid);
				shareDialog.getWindow().setLayout(
						ActivityUtil.getDisplayMetrics(getActivity()).widthPixels * 3 / 4,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				shareDialog.setCanceledOnTouchOutside(true);
				shareDialog.setOnDismissListener(new ShareDialogDismissListener(this));
				shareDialog.show();
			}
			break;

		// Reply data comes from replyComment when it is set; replyComment itself is cleared later,
		// when hideCommentBox runs.
		case R.id.btnSend:
			String contents = commentEdit.getText().toString();
			String replyName = "";
			long replyRoleId = 0;
			long replyCommentId = 0;
			if (replyComment != null) {
				replyName = replyComment.getNickName();
				replyRoleId = replyComment.getRoleId();
				replyCommentId = replyComment.getId();
				commentEdit.setHint("吐槽");
			}
			sendComment(contents, replyName, replyRoleId, replyCommentId);

			break;

		// Notes use this top-bar icon for the same card share as ivMore; for articles this case
		// does nothing.
		case R.id.navigationRightIcon:
			if (article != null && TextUtils.isEmpty(article.getTitle()) && !TextUtils.isEmpty(pageTitle)) {
				article.setTitle(pageTitle);
				articleJson = JsonUtil.toJson(article);
			}
			if (isNote) {
				CommonCard card = new CommonCard();
				card.setCardType(11);
				card.setCardTitle(article.getTitle());
				card.setCardDescr(article.getArtDesc());
				card.setCardImage(article.getThumbnail());
				card.setCardClick(articleJson);
				CardShareDialog.getInstance().show(hostActivity, card);
			}
			break;

		}
	}

	@Override
	public void onDestroy() {
		if (handler.hasMessages(1)) {
			handler.removeMessages(1);
		}
		webviewLayout.removeView(webView);
		if (webView != null) {
			webView.stopLoading();
			webView.removeAllViews();
			webView.destroy();
			webView = null;
		}
		ContactDataManager.getInstance().removeListener(this);
		FeedNotifyManager.getInstance().removeListener(this);
		super.onDestroy();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	/**
	 * Pauses the web view along with the fragment.
	 */
	@Override
	public void onPause() {
		webView.onPause();
		super.onPause();
	}

	/**
	 * Resumes the web view and starts a new load task on every resume.
	 */
	@Override
	public void onResume() {
		webView.invalidate();
		webView.onResume();
		startLoadTask();
		super.onResume();
	}

	@Override
	public void onStop() {
		stopped = true;
		if (isCustomViewShowing()) {
			hideCustomView();
		}
		super.onStop();
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = layoutInflater.inflate(R.layout.fragment_articeinfo,
				container, false);
		ViewUtils.inject(this, view);
		return view;
	}

	/**
	 * Static nested class that holds an explicit reference to the fragment; it reports progress
	 * and titles and moves full-screen views in and out of customViewContainer.
	 */
	static class MyWebChromeClient extends WebChromeClient {

		private Bitmap mDefaultVideoPoster;
		private View mVideoProgressView;
		final ArticeInfoFragment fragment;

		MyWebChromeClient(ArticeInfoFragment fragment) {
			this.fragment = fragment;
		}

		/**
		 * The video loading view is inflated on first request and reused after that.
		 */
		@Override
		public View getVideoLoadingProgressView() {
			if (mVideoProgressView == null) {
				LayoutInflater inflater = LayoutInflater.from(fragment.getActivity());
				mVideoProgressView = inflater.inflate(R.layout.video_progress, null);
			}
			return mVideoProgressView;
		}

		@Override
		public void onHideCustomView() {
			super.onHideCustomView();
			fragment.webView.setVisibility(View.VISIBLE);
			fragment.customViewContainer.setVisibility(View.GONE);

			if (!fragment.isNote) {
				fragment.toolbarView.setVisibility(View.VISIBLE);
			}

			if (fragment.customView != null) {
				fragment.customView.setVisibility(View.GONE);
				// Remove the custom view from its container.
				fragment.customViewContainer.removeView(fragment.customView);
				fragment.customViewCallback.onCustomViewHidden();
				fragment.customView = null;
			}
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			if (fragment.progressBar.getProgress() < newProgress && newProgress > 60) {
				if (fragment.handler.hasMessages(1)) {
					fragment.handler.removeMessages(1);
				}
				fragment.progressBar.setProgress(newProgress);
			}
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			fragment.pageTitle = title;
			fragment.articleActivity.setPageTitle(fragment.pageTitle);
		}

		@Override
		public void onShowCustomView(View view, int requestedOrientation,
				CustomViewCallback callback) {
			onShowCustomView(view, callback);
		}

		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {

			if (fragment.customView != null) {
				callback.onCustomViewHidden();
				return;
			}

			fragment.customView = view;
			fragment.webView.setVisibility(View.GONE);
			fragment.customViewContainer.setVisibility(View.VISIBLE);
			fragment.customViewContainer.addView(view);
			fragment.customViewCallback = callback;
			if (!fragment.isNote) {
				fragment.toolbarView.setVisibility(View.GONE);
			}
		}

	}

}
