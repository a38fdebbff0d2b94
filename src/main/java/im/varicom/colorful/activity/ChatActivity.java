/*
 * Runs one chat screen for a private, group or club channel. onCreate reads the launching intent
 * by its "from" extra to work out the channel id, title, avatar and peer ids, reloads the stored
 * conversation, then builds the views and routes their clicks to this activity. Outgoing content
 * goes through sendMessageBody: initMessage stamps it, addMessage shows and stores it, local media
 * is uploaded where needed, and sendToServer queues a stripped copy. dealSendMsgResult then
 * applies the server's reply to the shown list by temporary id. The static sendToConversation and
 * sendToP2pChat deliver forwarded messages into other channels without this screen, and onDestroy
 * undoes the listener set-up, saves the draft and prunes unsent rows.
 */
package im.varicom.colorful.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.http.HttpHandler;
import com.umeng.analytics.MobclickAgent;
import com.varicom.api.domain.Article;
import com.varicom.api.domain.Club;
import com.varicom.api.domain.Feed;
import com.varicom.api.domain.UserRole;
import com.varicom.api.request.CollectAddCall;
import com.varicom.api.request.CollectAddRequest;
import com.varicom.emojilibrary.OnEmojiconBackspaceClickedListener;
import com.varicom.emojilibrary.OnEmojiconClickedListener;
import com.varicom.emojilibrary.EmojiconEditText;
import com.varicom.emojilibrary.EmojiconsFragment;
import com.varicom.emojilibrary.emoji.Emojicon;
import com.varicom.metallica.protocol.MetallicaMessage;

import im.varicom.colorful.adapter.MessageAdapter;
import im.varicom.colorful.app.ColorfulApplication;
import im.varicom.colorful.av.hls.HLSRecorderActivity;
import im.varicom.colorful.bean.CollectBean;
import im.varicom.colorful.bean.Location;
import im.varicom.colorful.bean.MessageBody;
import im.varicom.colorful.bean.MessageContent;
import im.varicom.colorful.bean.MessageGroupCreateResult;
import im.varicom.colorful.bean.MessageObj;
import im.varicom.colorful.bean.MessageSender;
import im.varicom.colorful.bean.MsgQueueObj;
import im.varicom.colorful.bean.News;
import im.varicom.colorful.bean.OperateAction;
import im.varicom.colorful.config.AppPaths;
import im.varicom.colorful.db.bean.Contact;
import im.varicom.colorful.db.bean.LocalMessageObj;
import im.varicom.colorful.db.bean.MessageConversation;
import im.varicom.colorful.db.dao.ConversationDao;
import im.varicom.colorful.db.dao.MessageDao;
import im.varicom.colorful.db.dao.VoiceCacheDao;
import im.varicom.colorful.image.ExifUtils;
import im.varicom.colorful.listener.ColorfulMessageEngine;
import im.varicom.colorful.listener.MsgChangeListener;
import im.varicom.colorful.listener.MsgNewMsgListener;
import im.varicom.colorful.listener.MsgStateListener;
import im.varicom.colorful.listener.MsgUnreadListener;
import im.varicom.colorful.listener.MsgUpdateListener;
import im.varicom.colorful.net.http.HttpClient;
import im.varicom.colorful.network.http.HttpDownloader;
import im.varicom.colorful.queue.MessageQueue;
import im.varicom.colorful.service.ColorfulMessageService;
import im.varicom.colorful.util.ActivityUtil;
import im.varicom.colorful.util.CardUtil;
import im.varicom.colorful.util.DensityUtils;
import im.varicom.colorful.util.ImageFileUtils;
import im.varicom.colorful.util.JsonUtil;
import im.varicom.colorful.util.LogUtils;
import im.varicom.colorful.util.OperateActionUtils;
import im.varicom.colorful.util.PlayProgressStore;
import im.varicom.colorful.util.PublishStateUtils;
import im.varicom.colorful.util.TimeUtils;
import im.varicom.colorful.util.TipDialog;
import im.varicom.colorful.util.UploadTaskManager;
import im.varicom.colorful.util.media.audio.VoiceRecorder;
import im.varicom.colorful.util.video.frame.VideoFrameUtils;
import im.varicom.colorful.widget.VoiceImageView;
import im.varicom.colorful.widget.dialog.ListMenuDialog;
import im.varicom.colorful.widget.dialog.ConfirmDialog;
import im.varicom.company.pcom320.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The three static recording fields are shared by every instance. voiceState becomes 1 when the
 * talk button goes down and 2 once it is released, and returns to 0 when a recording is cancelled
 * or too short. voiceSeconds is checked against one second and rounded into the voice length.
 * voiceAmplitude picks the icon in updateRecordAnimation and is reset to zero on release.
 */
public class ChatActivity 
	extends NavigationActivity 
	implements View.OnLongClickListener, View.OnTouchListener,OnEmojiconBackspaceClickedListener,OnEmojiconClickedListener {
	
	/** 录音状态 */
	static int voiceState = 0;
	
	/** 录音已经过的时间 */
	static float voiceSeconds = 0.0F;
	
	/** 录音音量 */
	static double voiceAmplitude = 0.0;
	
	/**
	 * Shared serializer from JsonUtil; it turns outgoing copies into JSON text before they are
	 * parsed into a JSONObject for MessageQueue.
	 */
	private static Gson gson = JsonUtil.gson;
	
	/**频道ID*/
	String channelId;
	
	/** 对话头像*/
	private String avatar;
	
	/**
	 * User id of the other side in a private chat, taken from the contact or parsed out of the
	 * channel id; passed to ChatSettingActivity together with peerId.
	 */
	long userId;
	/**
	 * Role id of the other side in a private chat; buildP2pChannelId orders it against the current
	 * role id, and it is compared with the current user id to detect a chat with oneself.
	 */
	long peerId;
	
	/**对话名*/
	String chatName;
	
	/** 对话类型 */
	int chatType;
	
	/**群信息*/
	private MessageGroupCreateResult groupResult;
	
	/**
	 * Spinner inside the list header; showProgress toggles it and loadMessages turns it on.
	 */
	ProgressBar progressBar;
	
	/**
	 * Header row holding the spinner. It is added at list position 0, so list positions sit one
	 * ahead of adapter positions.
	 */
	private View progressView;
	
	/**
	 * Voice bubble animating for the current MediaPlayer; the voice click handler compares it with
	 * the tapped view to choose between stopping and switching.
	 */
	private VoiceImageView playingVoiceView;
	
	/** 新消息 */
	int newMsgCount;
	
	/** 其他世界 **/
	boolean isOtherWorld;
	
	/**
	 * Last loading task started by loadMessages; cancelled in onDestroy so it does not outlive the
	 * screen.
	 */
	private AsyncTask loadTask;
	
	/** 是否已松开录音按钮 */
	boolean isVoiceReleased;
	
	/** 底部栏 **/
	public View bottomView;
	
	/**
	 * Map parsed from the image picker's extra_original_image_data. It is reset to null on each
	 * pick and passed to HttpClient.loadImage for every picked image.
	 */
	private LinkedHashMap<Long, String> originalImageData;
	
	/**
	 * Banner found and shown by showOtherWorldMention; hidden again by HideMentionTask or when
	 * clicked.
	 */
	View otherWorldMentionView;
	
	/** 来源 */
	int fromType;
	
	/** 该对话上来时从其他地方带来的intent */
	Intent intent;
	
	/**
	 * Kept so onDestroy unregisters videoLiveReceiver from the same manager that registered it in
	 * onCreate.
	 */
	private LocalBroadcastManager broadcastManager;
	
	/**
	 * True between onResume and onPause.
	 */
	boolean isResumed;
	
	/**
	 * Millisecond time of the last live-video launch, passed to HLSRecorderActivity as
	 * current_time_flag.
	 */
	long liveFlagTime;
	
	/** self chat */
	private boolean isSelfChat;
	
	/**整个列表的适配器*/
	public MessageAdapter adapter;
	
	/** 删除按钮 **/
	public View deleteView;
	
	/** 表情布局 */
	View emojiconsView;
	
	/**下方输入栏*/
	EmojiconEditText inputEdit;
	
	/**整个列表*/
	ListView listView;
	
	/** 底部更多布局 */
	LinearLayout moreView;
	
	/**
	 * Jump-to-mention icon; visible at start-up only when atMsgIds already holds ids, and hidden
	 * once the last entry of atPositions is used.
	 */
	private View atMeView;
	
	/**长按说话按钮*/
	Button voiceButton;
	
	/**
	 * Recording overlay created by showTalkDialog on each press and dismissed on release.
	 */
	Dialog talkDialog;
	
	/** 表情按钮 */
	ImageView expressButton;
	
	/** 语音播放器 */
	private MediaPlayer mediaPlayer;
	
	/** 语音管理 */
	VoiceRecorder voiceRecorder;
	
	/**
	 * Icon inside the talk dialog; updateRecordAnimation changes it by volume and ACTION_MOVE
	 * changes it when the finger enters the cancel zone.
	 */
	private ImageButton talkLogButton;
	
	/** 录音提示文字 */
	TextView recordTextView;
	
	/** 语音/键盘切换按钮 */
	private ImageView voiceToggleView;
	
	/** 更多的按钮 */
	ImageView moreButton;
	
	/**发送按钮*/
	TextView sendView;
	
	/** 存储语音文件名称 */
	String voiceFileName;
	
	/**
	 * Set when an activity result queued a message or inserted a mention; onResume clears it and
	 * posts PendingRefreshTask once.
	 */
	private boolean hasPendingSend;
	
	/** 该回话对象 */
	MessageConversation conversation;
	
	/**
	 * Club for club channels. It is parsed from club_json when the screen is opened from a club,
	 * or holds only an id cut from the channel id when opened from a type 3 conversation;
	 * ClubInfoActivity receives its id.
	 */
	Club club;
	
	/**当前显示的消息*/
	List<MessageObj> messages = new ArrayList<MessageObj>();
	
	/** 是否取消语音发送 */
	boolean isCancelVoice = false;
	
	/**是否自动滚动到底部*/
	boolean autoScroll = true;
	
	/**是否是群聊*/
	boolean isGroupChat = false;
	
	/**
	 * Display size per temporary id as text such as "432x216". sendMessageBody fills it for image
	 * messages, and the image viewer branch of onClick parses it back.
	 */
	Map<Long, String> imageSizes = new HashMap<Long, String>();
	
	/**
	 * Temporary id of the newest message from someone else whose type is not 9; -1 until
	 * updateLastOtherMsgId finds one.
	 */
	long lastOtherMsgId = -1L;
	
	/**
	 * Replaced in onCreate by the engine's own listener list, so notifications from this screen
	 * reach every registered MsgChangeListener.
	 */
	List<MsgChangeListener> msgListeners = new ArrayList<MsgChangeListener>();
	
	/**
	 * Mention name, including its trailing space, mapped to a user id; the key must match the text
	 * inserted into the input box.
	 */
	private Map<String, Long> atUserIds = new HashMap<String, Long>();
	
	/**
	 * Mention names in insertion order; at send time, names no longer found in the text are
	 * dropped.
	 */
	private List<String> atNames = new ArrayList<String>();
	
	/**
	 * User ids resolved from atNames when sending. sendToServer attaches them as the body's atList
	 * and clears them right after the copy is taken.
	 */
	private List<Long> atUids = new ArrayList<Long>();
	
	/**
	 * Ids of messages that mention this user, parsed in onCreate from the conversation's
	 * comma-separated list.
	 */
	List<Long> atMsgIds = new ArrayList<Long>();
	
	/**
	 * List positions of mentions, consumed from the front by the jump-to-mention icon.
	 */
	List<Integer> atPositions = new ArrayList<Integer>();
	
	/**
	 * Removed from ColorfulMessageService while this screen is open and added back in onDestroy;
	 * the three listeners below are handled the opposite way.
	 */
	private MsgStateListener msgStateListener = new ChatMsgStateListener(this);
	
	/**
	 * Added in onCreate and removed in onDestroy, like the two listeners after it.
	 */
	private MsgNewMsgListener newMsgListener = new ChatNewMsgListener(this);
	
	private MsgUpdateListener msgUpdateListener = new ChatMsgUpdateListener(this);
	
	private MsgUnreadListener unreadListener = new ChatUnreadListener(this);
	
	/**
	 * Carries list refreshes and scroll tasks; refreshAdapter and addMessage post through it.
	 */
	Handler uiHandler = new UiHandler(this);
	
	/**
	 * Receives the VIDEO_LIVE local broadcast registered in onCreate.
	 */
	private BroadcastReceiver videoLiveReceiver = new VideoLiveReceiver(this);
	
	/**
	 * Scroll listener installed on the list in initViews.
	 */
	private AbsListView.OnScrollListener onScrollListener = new ChatScrollListener(this);
	
	/**
	 * Carries the send-outcome tasks posted by dealSendMsgResult and onSendRejected: success,
	 * failure, resend and the blocked tip.
	 */
	Handler mainHandler = new MainHandler(this);
	
	/**
	 * A club channel id is a fixed prefix plus the club id, so club 42 gives CHANNEL_CLUB_42;
	 * onCreate reverses this by taking the text after the last underscore.
	 */
	public static String getClubChannelId(long clubId) {
		return "CHANNEL_CLUB_" + clubId;
	}
	
	/**
	 * Private channel id between the given user and role and the current user and role.
	 */
	private static String getP2pChannelId(long userId, long peerId) {
		return buildP2pChannelId(userId, peerId, ColorfulApplication.getCurrentUid().longValue(), ColorfulApplication.getCurrentRole().getId().longValue());
	}
	
	/** 私聊频道ID: 两个角色ID和两个用户ID各自按大小排序 */
	public static String buildP2pChannelId(long userId, long peerId, long myUid, long myRoleId) {
		// Both pairs are put in ascending order, so both sides build the same id. Example:
		// myRoleId 7, peerId 3, myUid 100 and userId 50 give CHANNEL_P2P_3-7_50_100. The other
		// side, with 3 and 50 as its own ids, reaches the same string. Equal values fall to the
		// else branches, which give the same order anyway.
		String prefix;
		if (myRoleId > peerId) {
			prefix = "CHANNEL_P2P_" + peerId + "-" + myRoleId + "_";
		}else {
			prefix = "CHANNEL_P2P_" + myRoleId + "-" + peerId + "_";
		}
		return myUid > userId ? prefix + userId + "_" + myUid : prefix + myUid + "_" + userId;
	}
	
	/**
	 * Needs isOtherWorld, conversation and atMsgIds already set by onCreate, because the menu, the
	 * mention icon and the draft restore all read them.
	 */
	protected void initViews() {
		showEmojiFragment(false);
		emojiconsView = findViewById(R.id.emojicons);
		moreView = (LinearLayout) findViewById(R.id.more_view);
		initMenuItems();
		sendView = (TextView) findViewById(R.id.send_iv);
		moreButton = (ImageView) findViewById(R.id.btnMore);
		voiceToggleView = (ImageView) findViewById(R.id.ivVoiceOrKeyboard);
		progressView = mLayoutInflater.inflate(R.layout.progress, null);
		progressBar = (ProgressBar) progressView.findViewById(R.id.message_progress);
		// The header spinner starts hidden until loadMessages shows it.
		showProgress(false);
		deleteView = findViewById(R.id.delete_v); 
		atMeView = findViewById(R.id.ivAtMe);
		if (atMsgIds.size() > 0) {
			atMeView.setVisibility(View.VISIBLE);
		}else {
			atMeView.setVisibility(View.GONE);
		}
		bottomView = findViewById(R.id.rl_bottom); //底部栏
		inputEdit = (EmojiconEditText) findViewById(R.id.et_sendmessage);
		// A saved draft is restored with the cursor at its end, and the send button replaces the
		// more button as if the text had just been typed.
		if (conversation != null && !TextUtils.isEmpty(conversation.getDraft())) {
			inputEdit.setText(conversation.getDraft());
			inputEdit.setSelection(inputEdit.getText().length());
			moreButton.setVisibility(View.GONE);
			sendView.setVisibility(View.VISIBLE);
		}
		expressButton = (ImageView) findViewById(R.id.ivExpress);
		/** 长按说话 */
		voiceButton = (Button) findViewById(R.id.btn_yuyin);
		listView = (ListView) findViewById(R.id.listView);
		listView.addHeaderView(progressView);
		// The adapter shares the messages list itself, so every change to messages must be
		// followed by notifyDataSetChanged.
		adapter = new MessageAdapter(this, messages);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(onScrollListener);
		listView.setOnTouchListener(new ListTouchListener(this));
	}
	
	/**
	 * The trailing space is part of the mention. The same spaced name is inserted into the text,
	 * stored as the atUserIds key and added to atNames, and the send check looks for that exact
	 * string.
	 */
	private String appendSpace(String name) {
		return name + " ";
	}

	@Override
	public void onEmojiconBackspaceClicked(View v) {
		EmojiconsFragment.backspace(inputEdit);
	}
	
	@Override
	public void onEmojiconClicked(Emojicon emojicon) {
		EmojiconsFragment.input(inputEdit, emojicon);
	}
	
	protected void bindListeners() {
		// All clicks go to this activity's onClick, which switches on the view id.
		inputEdit.setOnClickListener(this);
		inputEdit.addTextChangedListener(new InputTextWatcher(this));
		sendView.setOnClickListener(this);
		moreButton.setOnClickListener(this);
		expressButton.setOnClickListener(this);
		/*音频按钮*/
		voiceToggleView.setOnClickListener(this);
		voiceButton.setOnTouchListener(this);
		atMeView.setOnClickListener(this);
		findViewById(R.id.delete_btn).setOnClickListener(this);
		findViewById(R.id.tvSearchMsg).setOnClickListener(this);
		findViewById(R.id.tvChoosePhoto).setOnClickListener(this);
		findViewById(R.id.tvVideo).setOnClickListener(this);
		findViewById(R.id.tvLocation).setOnClickListener(this);
		// initMenuItems creates the card, favourite and live items only outside another world, so
		// their clicks are wired only then.
		if (!isOtherWorld) {
			findViewById(R.id.tvCard).setOnClickListener(this);
			findViewById(R.id.tvFavorite).setOnClickListener(this);
			findViewById(R.id.tvVideoLive).setOnClickListener(this);
		}
	}
	
	public void showOtherWorldMention() {
		// Needs a non-null conversation; nothing is shown when the role is unknown or has no
		// interest name.
		UserRole userRole = ColorfulApplication.getUserRole(conversation.getRoleId());
		if (userRole != null && !TextUtils.isEmpty(userRole.getInterestName())) {
			otherWorldMentionView = findViewById(R.id.llOtherWorldMention);
			otherWorldMentionView.setVisibility(View.VISIBLE);
			otherWorldMentionView.setOnClickListener(this);
			((TextView)findViewById(R.id.tvOtherWorldMention)).setText("查看详情请穿越到\"" + userRole.getInterestName() + "\"世界");
		
			// The banner hides itself after six seconds.
			new Handler().postDelayed(new HideMentionTask(this), 6000L);
		}
	}
	
	public void updateLastOtherMsgId() {
		// Walks from the newest message backwards and stops at the first one sent by another user
		// whose type is not 9. If none matches, the previous value stays.
		for (int size = messages.size(); size > 0; size--) {
			MessageObj msg = messages.get(size - 1);
			if (msg.content.sender.uid != ColorfulApplication.getCurrentUid().longValue() && msg.content.body.type != 9) {
				lastOtherMsgId = msg.content.tempID;
				break;
			}
		}
	}
	
	/**
	 * 初始化more view
	 */
	private void initMenuItems() {
		// Lays the menu out in rows of four items each.
		int[] ids;
		if (isOtherWorld) {
			ids = new int[]{R.id.tvChoosePhoto, R.id.tvVideo, R.id.tvLocation, R.id.tvSearchMsg};
			
		}else {
			ids = new int[]{R.id.tvChoosePhoto, R.id.tvVideo, R.id.tvVideoLive, R.id.tvLocation, R.id.tvCard, R.id.tvFavorite, R.id.tvSearchMsg};
		}
		LinearLayout layout = null;
		for (int i = 0; i < ids.length; i++) {
			// A new row starts every fourth item. After a row is added, the child count is
			// compared with the total row count, ceil(items / 4), so only the last row gets bottom
			// padding. Example: seven items give rows at items 0 and 4, the expected count is 7 /
			// 4 + 1 = 2, and the second row is padded; four items give a single padded row.
			if (i % 4 == 0) {
				layout = new LinearLayout(this);
				moreView.addView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				layout.setOrientation(LinearLayout.HORIZONTAL);
				layout.setWeightSum(4);
				int leftPadding = getResources().getDimensionPixelSize(R.dimen.chat_menu_padding);
				int topPadding = getResources().getDimensionPixelOffset(R.dimen.chat_menu_margin);
				int rightPadding = getResources().getDimensionPixelSize(R.dimen.chat_menu_padding);
				int bottomPadding = 0;
				// 最后一行加底部间距
				if (moreView.getChildCount() == 
						(ids.length / 4 + (ids.length % 4 == 0 ? 0 : 1))) {
					bottomPadding = getResources().getDimensionPixelOffset(R.dimen.chat_menu_margin);
				}
				layout.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
			}
			// Each id maps to its label and icon, and the id is set on the created view so onClick
			// can recognise it.
			switch (ids[i]) {
			case R.id.tvChoosePhoto:
				addMenuItem(ids[i], R.string.photos, R.drawable.photo_selector, layout);
				break;
			case R.id.tvVideo:
				addMenuItem(ids[i], R.string.vidoe, R.drawable.video_selector, layout);
				break;
			case R.id.tvVideoLive:
				addMenuItem(ids[i], R.string.video_live, R.drawable.video_live_selector, layout);
				break;
			case R.id.tvLocation:
				addMenuItem(ids[i], R.string.position, R.drawable.location_selector, layout);
				break;
			case R.id.tvCard:
				addMenuItem(ids[i], R.string.card, R.drawable.icon_card_selector, layout);
				break;
			case R.id.tvFavorite:
				addMenuItem(ids[i], R.string.my_collect, R.drawable.favorite_selector, layout);
				break;
			case R.id.tvSearchMsg:
				addMenuItem(ids[i], R.string.search_msg, R.drawable.lookup_selector, layout);
				break;
			default:
				break;
			}
			
		}
	}
	
	private void addMenuItem(int id, int stringResId, int drawableResId, LinearLayout layout) {
		TextView tv = (TextView) getLayoutInflater().inflate(R.layout.chat_menu_item, null);
		// Weight 1 out of a weight sum of 4 keeps every item a quarter of the width, even in a
		// short last row.
		layout.addView(tv, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		tv.setId(id);
		tv.setText(getString(stringResId));
		tv.setCompoundDrawablesWithIntrinsicBounds(0, drawableResId, 0, 0);
	}
	
	public boolean isOtherWorld() {
		return isOtherWorld;
	}
	
	public long getLastOtherMsgId() {
		return lastOtherMsgId;
	}
	
	private void openFeedDetail(Feed feed) {
		Intent intent = new Intent(this, CircleDetailActivity.class);
		intent.putExtra("id", feed.getFeedId());
		startActivity(intent);
	}
	
	/**
	 * Also used with type -1 for the group invitation notice. addMessage stores that notice as
	 * type 9, and sendMessageBody's switch has no case for -1, so it never goes to the server.
	 */
	void sendTypedText(int type, String text) {
		MessageBody body = new MessageBody();
		body.type = type;
		body.text = text;
		sendMessage(body);
	}
	
	private void sendMessage(MessageBody body) {
		sendMessageBody(body, false);
	}
	
	/**
	 * Common send path. initMessage stamps the message. In another world the sender is then
	 * swapped for the conversation's role. The image display size is recorded, addMessage shows
	 * and stores the message, and its type decides how it reaches the server. Only types 1 and 10
	 * honour hasAt; every other type goes out without a mention list.
	 */
	private void sendMessageBody(MessageBody body, boolean hasAt) {
		// New sends start without the failure icon.
		body.isShowFailureIcon = false;
		int type = body.type;
		MessageObj msg = new MessageObj();
		initMessage(msg, body, channelId, chatType);
		// In another world the message is sent as the role that owns the conversation, or as the
		// current role when there is no conversation. The sender fields are replaced only when
		// that role is known locally.
		if (isOtherWorld) {
			long roleid = conversation != null ? conversation.getRoleId() : ColorfulApplication.getCurrentRole().getId();
			msg.myRoleId = roleid;
			UserRole userRole = ColorfulApplication.getUserRole(roleid);
			if (userRole != null) {
				msg.content.sender.roleID = roleid;
				msg.content.sender.interestID = userRole.getInterestId();
				msg.content.sender.nick_name = userRole.getNickname();
				msg.content.sender.avatar = userRole.getImgPath();
			}
		}
		// The size must be in imageSizes before addMessage refreshes the adapter. When it can't be
		// worked out, a 100 by 100 dp box is used.
		if (!TextUtils.isEmpty(msg.content.body.imageUrl)) {
			int[] imageSize = new int[2];
			int[] size =  getImageSize(msg.content.body.imageUrl);
			if (size == null) {
				imageSize[0] = DensityUtils.dpToPx(100.0F);
				imageSize[1] = DensityUtils.dpToPx(100.0F);
			}else {
				imageSize[0] = size[0];
				imageSize[1] = size[1];
			}
			imageSizes.put(msg.content.tempID, imageSize[0] + "x" + imageSize[1]);
		}
		addMessage(msg);
		// Media with a local path, one not starting with http, goes through downloadImage,
		// downloadVoice or uploadVideo first. Remote URLs, such as those from the collection, are
		// sent as they are. Types with no case here, such as -1 or 9, stay on the device.
		switch (type) {
		case 1:
		case 10:
			sendToServer(msg, hasAt);
			break;
		case 2:
			if (!msg.content.body.imageUrl.startsWith("http")) { 
				downloadImage(msg);
			}else {
				sendObjToServer(msg);
			}
			break;
		case 3:
			if (!msg.content.body.voiceUrl.startsWith("http")) {
				downloadVoice(msg);
			}else {
				sendObjToServer(msg);
			}
			break;
		case 4:
			if (!msg.content.body.videoUrl.startsWith("http")) {
				uploadVideo(msg);
			}else {
				sendObjToServer(msg);
			}
			break;
		case 5:
			sendObjToServer(msg);
			break;
		case 6:
			sendObjToServer(msg);
			break;
		case 7:
			sendObjToServer(msg);
			break;
		case 8:
			sendObjToServer(msg);
			break;
		case 12:
			sendObjToServer(msg);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Delivers a body, such as a forwarded one, into another stored conversation without opening
	 * it. The message is saved, the conversation row is created or updated, every engine listener
	 * is told, and the message is queued through sendObjToServerStatic.
	 */
	public static void sendToConversation(MessageBody body, MessageConversation conversation) {
		body.isShowFailureIcon = false;
		String channelId = conversation.getChannelId();
		MessageObj msg = new MessageObj();
		initMessage(msg, body, channelId, conversation.getType());
		// Whether to show a time header is decided from the stored history of the target channel,
		// because there is no list on screen to compare with.
		if (MessageDao.shouldShowSendTime(msg.content.body.time, channelId, ColorfulApplication.getCurrentRole().getId().longValue())) {
			msg.content.body.isShowSendTime = true;
		}else {
			msg.content.body.isShowSendTime = false;
		}
		// Takes the id of the latest stored message in that channel, the way addMessage copies the
		// id of the previous list entry.
		LocalMessageObj temp = MessageDao.findByRoleAndChannel(msg.myRoleId.longValue(), channelId);
		if (temp != null) {
			msg.id = temp.getId();
		}
		msg.isUnRead = false;
		MessageDao.save(msg);
		MessageConversation tempObj = new MessageConversation();
		tempObj.setName(conversation.getName());
		tempObj.setAvatar(conversation.getAvatar());
		tempObj.setType(conversation.getType());
		tempObj.setChannelId(channelId);
		tempObj.setRoleId(ColorfulApplication.getCurrentRole().getId());
		tempObj.setLatestMsgTime(msg.date);
		tempObj.setLatestMsgDesc(ColorfulMessageService.buildLatestDesc(msg));
		tempObj.setIsNotify(true);
		tempObj.setLatestMsgType(msg.content.body.type);
		// Inserts the conversation row when it is missing; otherwise only its latest message time,
		// text and type are updated.
		if (ConversationDao.findConversation(tempObj.getRoleId(), tempObj.getChannelId()) == null) {
			ConversationDao.save(tempObj);
		}else {
			ConversationDao.updateLatestMsg(tempObj.getRoleId(), tempObj.getChannelId(), tempObj.getLatestMsgTime(), tempObj.getLatestMsgDesc(), msg.content.body.type, 0, false, null,
					ColorfulApplication.getCurrentRole().getId().longValue());
		}
		for (MsgChangeListener l : ColorfulMessageEngine.getInstance().getMsgChangeListeners()) {
			l.onReceive(msg);
		}
		sendObjToServerStatic(msg);
	}
	
	/**
	 * Same as sendToConversation, for a private chat that may not exist yet. The channel id is
	 * built from the two user ids and two role ids, the type is fixed at 1, and the name and
	 * avatar come from the arguments.
	 */
	public static void sendToP2pChat(MessageBody body, String chatName, String avatar, long userId, long peerId) {
		body.isShowFailureIcon = false;
		String channelId = getP2pChannelId(userId, peerId);
		MessageObj msg = new MessageObj();
		initMessage(msg, body, channelId, 1);
		if (MessageDao.shouldShowSendTime(msg.content.body.time, channelId, ColorfulApplication.getCurrentRole().getId().longValue())) {
			msg.content.body.isShowSendTime = true;
		}else {
			msg.content.body.isShowSendTime = false;
		}
		LocalMessageObj temp = MessageDao.findByRoleAndChannel(msg.myRoleId.longValue(), channelId);
		if (temp != null) {
			msg.id = temp.getId();
		}
		msg.isUnRead = false;
		MessageDao.save(msg);
		MessageConversation tempObj = new MessageConversation();
		tempObj.setName(chatName);
		tempObj.setAvatar(avatar);
		tempObj.setType(1);
		tempObj.setChannelId(channelId);
		tempObj.setRoleId(ColorfulApplication.getCurrentRole().getId());
		tempObj.setLatestMsgTime(msg.date);
		tempObj.setLatestMsgDesc(ColorfulMessageService.buildLatestDesc(msg));
		tempObj.setIsNotify(true);
		tempObj.setLatestMsgType(msg.content.body.type);
		if (ConversationDao.findConversation(tempObj.getRoleId(), tempObj.getChannelId()) == null) {
			ConversationDao.save(tempObj);
		}else {
			ConversationDao.updateLatestMsg(tempObj.getRoleId(), tempObj.getChannelId(), tempObj.getLatestMsgTime(), tempObj.getLatestMsgDesc(), msg.content.body.type, 0, false, null,
					ColorfulApplication.getCurrentRole().getId().longValue());
		}
		for (MsgChangeListener l : ColorfulMessageEngine.getInstance().getMsgChangeListeners()) {
			l.onReceive(msg);
		}
		sendObjToServerStatic(msg);
	}
	
	/**
	 * Appends a message to the screen. A time header is shown when more than three minutes passed
	 * since the last message, and incoming voice starts unread. The list scrolls for own messages,
	 * and for others while fewer than ten are new. Own messages other than type 9 are saved, their
	 * conversation row is updated and the listeners are told.
	 */
	void addMessage(MessageObj msg) {
		if (needSendTime(msg.content.body.time)) {
			msg.content.body.isShowSendTime = true;
		} else {
			msg.content.body.isShowSendTime = false;
		}
		if (msg.content.body.type == 3 && msg.content.sender.uid != ColorfulApplication.getCurrentUid().longValue()) {
			msg.isUnRead = true;
			
		}else {
			msg.isUnRead = false;
		}
		// The new entry takes the id of the previous one until a successful server reply replaces
		// it with the server's id.
		if (messages.size() > 0) {
			msg.id = messages.get(messages.size() - 1).id;
		}
		messages.add(msg);
		if (adapter != null) {
			adapter.notifyDataSetChanged();			
		}
		
		// Reads as: own messages always scroll, others only while newMsgCount is below 10.
		if ((msg.content.sender.uid != ColorfulApplication.getCurrentUid().longValue() && newMsgCount < 10) || msg.content.sender.uid == ColorfulApplication.getCurrentUid().longValue()) {
			uiHandler.post(new ScrollToBottomTask(this));
		}
		// The type check comes before the -1 to 9 rewrite. A type -1 notice is therefore saved as
		// 9, while a message that arrives already as type 9 is neither saved nor reported.
		if (msg.content.body.type != 9) {
			if (msg.content.body.type == -1) {
				msg.content.body.type = 9;
			}
			// 自己发的消息保存并更新会话
			if (msg.content.sender.uid == ColorfulApplication.getCurrentUid().longValue()) {
				// Only the current user's own messages are stored here; the conversation row is
				// keyed by channel and role, with the current role as receiver.
				MessageDao.save(msg);	
				MessageConversation tempObj = new MessageConversation();
				tempObj.setName(chatName);
				tempObj.setAvatar(avatar);
				tempObj.setType(msg.scope);
				tempObj.setChannelId(msg.content.cid);
				tempObj.setRoleId(msg.content.sender.roleID);
				tempObj.setLatestMsgTime(msg.content.body.time);
				tempObj.setLatestMsgDesc(ColorfulMessageService.buildLatestDesc(msg));
				tempObj.setIsNotify(true);
				tempObj.setLatestMsgType(msg.content.body.type);
				tempObj.setReceiveRoleId(ColorfulApplication.getCurrentRole().getId());
				// Looked up with myRoleId, which sendMessageBody sets to the same role as the
				// sender in another world.
				if (ConversationDao.findConversation(msg.myRoleId.longValue(), msg.content.cid) == null) {
					ConversationDao.save(tempObj);
				} else {
					ConversationDao.updateLatestMsg(msg.myRoleId.longValue(), msg.content.cid,
							msg.date, ColorfulMessageService.buildLatestDesc(msg), msg.content.body.type, 0, false, null,
							ColorfulApplication.getCurrentRole().getId().longValue());
				}
				for (MsgChangeListener l : msgListeners) {
					l.onReceive(msg);
				}
			}
		}
	}
	
	/**
	 * Sends without a mention list.
	 */
	final void sendObjToServer(MessageObj msg) {
		sendToServer(msg, false);
	}
	
	/**
	 * The resend handling runs as a task posted to mainHandler.
	 */
	private void onSendRejected(MessageObj msg) {
		mainHandler.post(new ResendTask(this, msg));
	}
	
	/**
	 * Static path used for forwarded messages. It counts the event, queues a stripped JSON copy
	 * keyed by temporary id, and hands both the shown message and the copy to ForwardSendCallback.
	 */
	private static void sendObjToServerStatic(MessageObj msg) {
		MobclickAgent.onEvent(ColorfulApplication.getAppContext(), "SendMsg", null, 1);
		MessageObj sendMsg = copyMessage(msg);
		String content = gson.toJson(sendMsg);
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(content);
		} catch (JSONException e) {
			e.printStackTrace();
			jsonObject = null;
		}
		MsgQueueObj msgQueueObj = new MsgQueueObj();
		msgQueueObj.setMsgObj(jsonObject);
		msgQueueObj.setTempId(sendMsg.content.tempID);	
		MessageQueue.getInstance().enqueue(msgQueueObj, new ForwardSendCallback(msg, sendMsg));
	}
	
	/**
	 * 退出页面时清理未发送成功的消息
	 */
	private void cleanUnsentMessages(){	
		// Runs from onDestroy. Rows confirmed by the server are kept, and so are image or voice
		// rows whose upload has not succeeded and that are not stale. Every other listed row, such
		// as a text still in flight or one that failed, is deleted from the database by temporary
		// id.
		for (MessageObj message : messages) {
			if ((message.content.body.isSendingSuccess != null && message.content.body.isSendingSuccess)
					|| (message.content.body.type == 2 && (message.content.body.isFileUploadSuccess == null || !message.content.body.isFileUploadSuccess) && !isStale(message.date)) 
					|| (message.content.body.type == 3 && (message.content.body.isFileUploadSuccess == null || !message.content.body.isFileUploadSuccess) && !isStale(message.date))) {
				continue;
			}
			MessageDao.deleteByTempId(message.content.tempID);
		}
		
	}
	
	/**
	 * Finds the next unread voice after msg. If msg is not in the list, indexOf gives -1 and the
	 * search starts at the first entry. Returns null when none is left.
	 */
	final MessageObj findNextUnreadVoice(MessageObj msg) {
		int index = messages.indexOf(msg);
		for (int i = index + 1; i < messages.size(); i++) {
			MessageObj msgObj = messages.get(i);
			if (msgObj.content.body.type == 3 && msgObj.isUnRead) {
				return msgObj;
			}
		}
		return null;
	}
	
	/**
	 * Null for messages that never got a size entry, such as ones not sent from this screen.
	 */
	public String getImageSizeText(long tempId) {
		return imageSizes.get(tempId);
	}
	
	/**
	 * The refresh is deferred to a task on uiHandler instead of running inside the caller.
	 */
	final void refreshAdapter(){
		uiHandler.post(new RefreshAdapterRunnable(this));
	}
	
	/**
	 * Sends work on copies made by copyMessage, so the shown instance is found again by temporary
	 * id and given the result. Only the first match is changed.
	 */
	private void updateSendStatus(long tempId, long obId, boolean isSuccess) {
		for (MessageObj msg : messages) {
			if (tempId == msg.content.tempID) {
				if (isSuccess) {
					msg.id = obId;
					msg.content.body.isSendingSuccess = true;
					msg.content.body.isShowFailureIcon = false;
					
				}else {
					msg.content.body.isSendingSuccess = false;
					msg.content.body.isShowFailureIcon = true;
				}
				break;
			}
		}
	}
	
	/**
	 * Only raises the failure icon; isSendingSuccess is left as it was.
	 */
	private void markSendFailed(long tempId) {
		for (MessageObj msg : messages) {
			if (tempId == msg.content.tempID) {
				msg.content.body.isShowFailureIcon = true;
				break;
			}
		}
	}
	
	/**
	 * Handles the server's answer for one queued message, and removes its queue task first in
	 * every case. On code 200 the server's id and date replace the local ones and the message is
	 * marked sent. Otherwise it is marked failed, and some codes add an action: 403 logs out, 3005
	 * only informs the user, 3007 posts a resend task and 3009 a blocked tip. A video's upload
	 * callback is told either way and removed at the end.
	 */
	void dealSendMsgResult(MessageObj msg, MetallicaMessage.Message message) {
		LogUtils.log("dealSendMsgResult", message.getBodyJson().toString());
		int code = message.getBodyJson().optInt("code");
		MessageQueue.getInstance().removeTask(msg.content.tempID);
		if (code == 200) {
			msg.id = message.getBodyJson().optLong("id");
			msg.date = message.getBodyJson().optLong("date");
			msg.content.body.isSendingSuccess = true;
			msg.content.body.isFileUploadSuccess = true;
			msg.content.body.isShowFailureIcon = false;
			if (msg.content.body.type == 4 && UploadTaskManager.getInstance().getCallback(msg.content.tempID) != null) {
				UploadTaskManager.getInstance().getCallback(msg.content.tempID).onSuccess();
			}
			// The flags above were set on msg, which can be a copy; updateSendStatus carries the
			// result to the entry in messages before the refresh.
			updateSendStatus(msg.content.tempID, msg.id, true);
			refreshAdapter();
			mainHandler.post(new SendSuccessTask(this, msg));
		}else {
			updateSendStatus(msg.content.tempID, msg.id, false);
			refreshAdapter();
			if (msg.content.body.type == 4 && UploadTaskManager.getInstance().getCallback(msg.content.tempID) != null) {
				UploadTaskManager.getInstance().getCallback(msg.content.tempID).onFailure();
			}
			mainHandler.post(new SendFailureTask(this, msg));
			switch (code) {
			case 403: // token 失效
				ActivityUtil.showToast(this, "token 失效, 发消息");
				ActivityUtil.logoutToLogin();
				break;
			case 3005: // 频道不存在
				ActivityUtil.showToast(this, "频道不存在");
				break;
			case 3007: // 消息被拒绝的错误码
				onSendRejected(msg);
				break;
			case 3009:
				mainHandler.post(new ShowBlockedTipTask(this));
				break;
			default:
				break;
			}
		}
		
		UploadTaskManager.getInstance().removeCallback(msg.content.tempID);
	}
	
	/**
	 * 发消息
	 * @param msg
	 * @param hasAt 是否带@列表
	 */
	private void sendToServer(MessageObj msg, boolean hasAt) {
		// Counts the send by chat type, attaches mentions when asked, then queues a stripped JSON
		// copy keyed by temporary id; SendResultCallback receives the copy.
		switch (chatType) {
		case 1://类型 1为私聊，2为群聊
			MobclickAgent.onEvent(this, "SendMsg", null, 1);
			break;
		case 2:
		case 3:
			MobclickAgent.onEvent(this, "SendGroupMsg", null, 1);
			break;
		default:
			break;
		}
		// atList is set to the atUids list object itself, so the copy must be taken before the
		// lists are cleared. copyMessage round-trips the body through JSON and gives the copy its
		// own list, while the shown message keeps the shared list that the clear empties.
		if (hasAt) {
			msg.content.body.atList = atUids;
		}
		MessageObj sendMsg = copyMessage(msg);
		
		if (hasAt) {
			atNames.clear();
			atUids.clear();
			atUserIds.clear();
		}
		String content = gson.toJson(sendMsg);
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(content);
		} catch (JSONException e) {
		}
		
		MsgQueueObj msgQueueObj = new MsgQueueObj();
		msgQueueObj.setMsgObj(jsonObject);
		msgQueueObj.setTempId(sendMsg.content.tempID);
				
		MessageQueue.getInstance().enqueue(msgQueueObj, new SendResultCallback(this, sendMsg));
	}
	
	/** 按500字分段发送, 避免把表情代码截断 */
	private void sendLongText(String text, int type) {

		// Splits the text into ceil(length / 500) pieces; 1203 characters make 3. Each piece
		// except the last ends at 500 characters, and the cut moves back when a "[" lies within
		// the piece's last four characters, so an emoji code starts the next piece: a "[" at
		// offset 497 gives a gap of 3 and a cut at 497. With no "[", lastIndexOf gives -1, the gap
		// is 501 and the cut stays. The piece count is fixed up front, so the last piece takes the
		// remainder, which can then exceed 500. Empty text sends nothing.
		int len = text.length() % 500 == 0 ? text.length() / 500 : text.length() / 500 + 1;
		int index = 0;
		for (int i = 0; i < len; i++) {
			int end = index + 500;
			if (len - 1 == i) {
				end = text.length();
			}else {
				String substring = text.substring(index, end);
				int bracketIndex = substring.lastIndexOf("[");
				int gap = substring.length() - bracketIndex;
				if (gap <= 4) {
					end = end - gap;
				}
			}
			MessageBody body = new MessageBody();
			body.text = text.substring(index, end);
			body.type = type;
			// sendToServer empties atUids after the first piece, so only the first piece carries
			// the mention list.
			if (atUids.size() > 0) {
				sendMessageBody(body, true);
			}else {
				sendMessage(body);
			}
			index = end;
		}
	}
	
	void showProgress(boolean visible) {
		progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
	
	/**
	 * Fits a picture into the chat bubble. Widths above two fifths of the screen width are shrunk
	 * and widths below 80 dp are enlarged, both keeping the aspect ratio; widths in between keep
	 * the original size. The height is then held between 50 dp and 4000 px. Example: a 1080 px
	 * wide screen gives a limit of 432, so 1000x500 becomes 432x216. A height of 0 makes the scale
	 * infinite, and the result ends at the 50 dp minimum.
	 */
	private int[] calcImageSize(int width, int height) {
		int maxWH = DensityUtils.getScreenWidth() * 2 / 5;
		int minW = DensityUtils.dpToPx(80.0F);
		int[] newSizes = new int[2];
		float scale = (float)width / height;
		if (width > maxWH) {
			newSizes[0] = maxWH;
			newSizes[1] = (int)(maxWH / scale);
		}else if(width < minW) {
			newSizes[0] = minW;
			newSizes[1] = (int)(minW / scale);
		}else {
			newSizes[0] = width;
			newSizes[1] = height;
		}
		
		int minH = DensityUtils.dpToPx(50.0F);
		if (newSizes[1] < minH) {
			newSizes[1] = minH;
		}
		int maxH = 4000;
		if (newSizes[1] > maxH) {
			newSizes[1] = maxH;
		}
		
		return newSizes;
	}
	
	/**
	 * Returns the display size, or null. Remote URLs carry their size in the last dot-separated
	 * part, so a name ending in .jpg.640x480 gives calcImageSize(640, 480), and anything that
	 * doesn't parse gives null. Local files are measured without decoding their pixels, with width
	 * and height swapped when EXIF reports a 90 or 270 degree rotation. A missing file gives null.
	 */
	private int[] getImageSize(String path) {
		int[] newSizes = null;
		if (path != null) {
			if (path.startsWith("http")) {
				// 网络图片的尺寸在扩展名中, 形如 .宽x高
				String[] split = path.split("\\.");
				try {
					if (split.length > 1) {
						String text = split[split.length - 1];
						String[] sizes = text.split("x");
						if (sizes.length > 1) {
							newSizes = calcImageSize(Integer.parseInt(sizes[0]), Integer.parseInt(sizes[1]));
						}
					}
				} catch (Exception e) {
				}
			}else {
				File file = new File(path);
				if (file.exists() && file.isFile()) {
					BitmapFactory.Options options = new BitmapFactory.Options();
					// With inJustDecodeBounds, decodeFile fills only outWidth and outHeight and
					// allocates no bitmap.
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(path, options);
					int width = options.outWidth;
					int height = options.outHeight;
					try {
						int rotation = ExifUtils.getRotation(Uri.fromFile(file));
						// Example: a 4000x3000 file rotated 90 degrees is measured as 3000x4000.
						if (rotation == 90 || rotation == 270) {
							return calcImageSize(height, width);
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
					newSizes = calcImageSize(width, height);
				}
			}
		}
		return newSizes;
	}
	
	/**
	 * Passes the picker's originalImageData along with the image path.
	 */
	void downloadImage(MessageObj msg) {
		HttpClient.loadImage(msg.content.body.imageUrl, new ImageLoadSuccess(this), new ImageLoadFailure(this, msg), 0, 3, 0, originalImageData);
	}
	
	void downloadVoice(MessageObj msg) {
		HttpClient.downloadVoice(msg.content.body.voiceUrl, new VoiceUploadCallback(this, msg), msg.content.body.voiceLength, 3, 0);
	}
	
	/**
	 * True when the list is empty, or when more than 180000 ms (three minutes) lie between msgTime
	 * and the last entry's date. A gap of 200000 ms shows the time header; 150000 ms does not.
	 */
	private boolean needSendTime(long msgTime) {
		if (messages.size() <= 0) {
			return true;
		}
		long past = msgTime - messages.get(messages.size() -1).date;
		if (past > 180000L) {
			return true;
		}
		return false;
	}
	
	/**
	 * Integer division by ten minutes happens before the comparison, so a message counts as stale
	 * only at 110 minutes or more: 100 minutes gives 10, 110 gives 11. Math.abs also covers dates
	 * in the future.
	 */
	private boolean isStale(long time) {
		return Math.abs((System.currentTimeMillis() - time) / 600000L) > 10L;
	}
	
	/**
	 * Each download gets a file named by the current time in the video folder; the listener
	 * receives the message and the type.
	 */
	private void downloadVideo(int type, MessageObj msg) {
		HttpDownloader.download(msg.content.body.videoUrl, AppPaths.videoDir + TimeUtils.currentTime(), new VideoDownloadListener(this, msg, type));
	}
	
	private void downloadVoiceWithProgress(int delay, MessageObj msg) {
		uploadDownloadWithAutoCancel(HttpDownloader.download(msg.content.body.voiceUrl, AppPaths.voiceDir + TimeUtils.currentTime(), new VoiceDownloadCallback(this, msg, delay)));
	}
	
	/**
	 * The shown message keeps its local path; only the sent copy carries the remote URL.
	 */
	void updateImageUrl(MessageObj msg, String url) {
		MessageObj sendMsg = copyMessage(msg);
		sendMsg.content.body.imageUrl = url;
		sendObjToServer(sendMsg);
	}
	
	/**
	 * Unlike the image and video variants, this also writes the copy with the remote URL to the
	 * database.
	 */
	void updateVoiceUrl(MessageObj msg, String url) {
		MessageObj sendMsg = copyMessage(msg);
		sendMsg.content.body.voiceUrl = url;
		sendObjToServer(sendMsg);
		MessageDao.update(sendMsg);
	}
	
	/**
	 * Sends a copy carrying both the remote video URL and its thumbnail URL.
	 */
	void updateVideoUrl(MessageObj msg, String videoUrl, String imageUrl) {
		MessageObj sendMsg = copyMessage(msg);
		sendMsg.content.body.videoUrl = videoUrl;
		sendMsg.content.body.videoImageUrl = imageUrl;
		sendObjToServer(sendMsg);
	}
	
	/**
	 * Removing the old callback first leaves exactly one callback per temporary id.
	 */
	private void registerUploadCallback(MessageObj msg) {
		VideoUploadCallback callback = new VideoUploadCallback(this, msg);
		UploadTaskManager.getInstance().removeCallback(msg.content.tempID);
		UploadTaskManager.getInstance().putCallback(msg.content.tempID, callback);
	}
	
	/**
	 * The listener is registered by temporary id, which is where dealSendMsgResult finds it to
	 * report success or failure. The HttpHandler is stored under the same id so the cancel button
	 * can stop the upload.
	 */
	void uploadVideo(MessageObj msg) {
		VideoUploadListener listener = new VideoUploadListener(this, msg);
		UploadTaskManager.getInstance().putCallback(msg.content.tempID, listener);
		HttpHandler handler = HttpClient.uploadVideo(msg.content.body.videoUrl, msg.content.body.videoImageUrl, new VideoUploadResultCallback(this, msg), msg.content.body.videoLength.intValue(), 3, 0);
		UploadTaskManager.getInstance().handlers.put(msg.content.tempID, handler);
	}
	
	/**
	 * Plays from a local file. A remote URL is resolved through the voice cache, and a missing
	 * cache entry or a missing file starts a download through playVoice instead. Any earlier
	 * player is released before a new one is made, and prepare() blocks until the file is ready.
	 */
	void playVoiceMessage(MessageObj msg, VoiceImageView v) {
		LogUtils.log("ChatActivity", v == null ? "v = null" : "v != null");
		try {
			String url;
			if (msg.content.body.voiceUrl.startsWith("http")) {
				url = VoiceCacheDao.getCachedPath(msg.content.body.voiceUrl);
				if (TextUtils.isEmpty(url)) {
					playVoice(2, msg, v);
					return;
				}
			}else {
				url = msg.content.body.voiceUrl;
			}
			if (url != null) {
				playingVoiceView = v;
				File file = new File(url);
				if (!file.exists()) {
					playVoice(2, msg, v);
				}else {
					if (mediaPlayer != null) {
						mediaPlayer.release();
					}
					mediaPlayer = new MediaPlayer();
					mediaPlayer.setDataSource(file.getAbsolutePath());
					mediaPlayer.prepare();
					mediaPlayer.start();
					if (v != null) {
						v.startAnimation();
					}
					mediaPlayer.setOnCompletionListener(new VoicePlayCompletion(this, v, msg));
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
	
	/**
	 * Full screen, untitled and not closed by outside taps. talkLogButton and recordTextView point
	 * into this dialog, so the move handler and updateRecordAnimation need it created first.
	 */
	private void showTalkDialog() {
		talkDialog = new Dialog(this, R.style.DialogStyle);
		talkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		talkDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		talkDialog.setContentView(R.layout.layout_talk);
		talkDialog.setCanceledOnTouchOutside(false);
		
		talkLogButton = ((ImageButton)talkDialog.findViewById(R.id.talk_log));
		recordTextView = (TextView) talkDialog.findViewById(R.id.record_tv);
		talkDialog.show();
	
	}
	
	/*** 录音时间过短 */
	final void showTimeShortToast(){
		// Shows the talk layout as a centred toast with the time-too-short icon and text.
		Toast toast = new Toast(this);
		View view = mLayoutInflater.inflate(R.layout.layout_talk, null);
		((ImageButton)view.findViewById(R.id.talk_log)).setImageResource(R.drawable.time_short);
		((TextView) view.findViewById(R.id.record_tv)).setText(getString(R.string.time_short));
		toast.setView(view);
		toast.setGravity(Gravity.CENTER, 0, 0); 
		toast.show(); 
	}
	
	/**
	 * Starts VoiceTimerTask through ActivityUtil.executeTask.
	 */
	private void startVoiceTimer() {
		ActivityUtil.executeTask(new VoiceTimerTask(this), new Object[0]);
	}
	
	/**
	 * An empty URL only shows a toast; otherwise the file is downloaded into the voice folder
	 * under a time-based name, and the callback receives the delay, the message and the view.
	 */
	private void playVoice(int delay, MessageObj msg, VoiceImageView v) {
		String voiceUrl = msg.content.body.voiceUrl;
		if (TextUtils.isEmpty(voiceUrl)) {
			ActivityUtil.showToast(getApplicationContext(), "文件已经不存在");
		}else {
			uploadDownloadWithAutoCancel(HttpDownloader.download(voiceUrl, AppPaths.voiceDir + TimeUtils.currentTime(), new VoicePlayDownloadCallback(this, msg, delay, v)));
		}
	}
	
	/**
	 * Fills a new message for the current user and role. One timestamp serves as temporary id,
	 * body time and message date, and that temporary id is what later ties server replies, uploads
	 * and database rows back to this message.
	 */
	private static void initMessage(MessageObj msg, MessageBody body,
			String cid, int scope) {
		MessageContent content = new MessageContent();
		content.tempID = TimeUtils.currentTime();
		content.cid = cid;
		msg.content = content;
		msg.scope = scope;
		MessageSender sender = new MessageSender();
		sender.uid = ColorfulApplication.getCurrentUid();
		sender.roleID = ColorfulApplication.getCurrentRole().getId();
		sender.interestID = ColorfulApplication.getCurrentRole().getInterestId();
		sender.nick_name = ColorfulApplication.getCurrentRole().getNickname();
		sender.avatar = ColorfulApplication.getCurrentRole().getImgPath();
		content.sender = sender;
		body.time = content.tempID;
		content.body = body;
		msg.date = body.time;
		msg.myRoleId = ColorfulApplication.getCurrentRole().getId();
	}
	
	/** 复制一份用于发送的消息, 去掉本地状态字段 */
	static MessageObj copyMessage(MessageObj msg) {
		// The body is copied by a JSON round trip, so later edits to the copy's body do not touch
		// the shown one. Scope, flag, channel and sender are carried over, the sender by
		// reference; id and date are not. The local display flags are nulled in the copy.
		MessageObj sendMsg = new MessageObj();
		sendMsg.scope = msg.scope;
		sendMsg.flag = msg.flag;
		sendMsg.content = new MessageContent();
		sendMsg.content.tempID = msg.content.tempID;
		sendMsg.content.cid = msg.content.cid;
		sendMsg.content.sender = msg.content.sender;
		sendMsg.content.body = new MessageBody();
		sendMsg.content.body = JsonUtil.gson.fromJson(JsonUtil.toJson(msg.content.body), MessageBody.class);
		sendMsg.content.body.isChecked = null;
		sendMsg.content.body.isFileUploadSuccess = null;
		sendMsg.content.body.isShowSendTime = null;
		sendMsg.content.body.isShowFailureIcon = null;
		sendMsg.content.body.isSendingSuccess = null;
		return sendMsg;
	}
	
	final void collectMessage(MessageObj msg) {
		// Adds a message to the user's collection. The content map depends on the type, and types
		// without a case send an empty object. An article without an interest name falls back to
		// the current role's. The message id is sent as text.
		CollectAddRequest request = new CollectAddRequest(ColorfulApplication.getToken());
		request.setType(msg.content.body.type);
		Map<String, Object> map = new HashMap<String, Object>();
		switch (msg.content.body.type) {
		case 1:
			map.put("text", msg.content.body.text);
			break;
		case 2:
			map.put("imageUrl", msg.content.body.imageUrl);
			break;
		case 3:
			LogUtils.log("mm", "voiceUrl2 = " + msg.content.body.voiceUrl);
			map.put("voiceUrl", msg.content.body.voiceUrl);
			map.put("voiceLength", "" + msg.content.body.voiceLength);
			break;
		case 4:
			map.put("videoUrl", msg.content.body.videoUrl);
			map.put("videoImageUrl", msg.content.body.videoImageUrl);
			map.put("videoLength", "" + msg.content.body.videoLength);
			break;
		case 5:
			map.put("location", JsonUtil.toJson(msg.content.body.location));
			break;
		case 8:
			map.put("article_id", msg.content.body.articleString.getArticle_id());
			map.put("article_thumbnail", msg.content.body.articleString.getArticle_thumbnail());
			map.put("article_title", msg.content.body.articleString.getArticle_title());
			map.put("article_desc", msg.content.body.articleString.getArticle_desc());
			map.put("interest_name",
					TextUtils.isEmpty(msg.content.body.articleString.getInterest_name())
					? ColorfulApplication.getCurrentRole().getInterestName()
					: msg.content.body.articleString.getInterest_name());
			break;
		case 12:
			map.put("cardString", JsonUtil.toJson(msg.content.body.cardString));
			break;
		default:
			break;
		}
		request.setContent(new JSONObject(map).toString());
		request.setRoleId(msg.content.sender.roleID);
		request.setMsgId(String.valueOf(msg.id));
		executeRequest(new CollectAddCall(request, new CollectResponseListener(this, this), new CollectErrorListener(this, this)));
	}
	
	/**
	 * Registers the live-video receiver, then reads the intent by its from extra: 1 for a contact,
	 * 2 for a stored conversation, 3 for a newly created group, 4 for a club. It then sets up the
	 * service listeners, reloads the conversation from the database, and only after that builds
	 * the views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		broadcastManager = LocalBroadcastManager.getInstance(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("im.varicom.colorful.ChatActivity.VIDEO_LIVE");
		broadcastManager.registerReceiver(videoLiveReceiver, filter);
		setContentView(R.layout.activity_chat);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		ColorfulMessageService.init();
		msgListeners = ColorfulMessageEngine.getInstance().getMsgChangeListeners();
		setNavigationRightText("详情");
		setNavigationRightTextColor(getResources().getColorStateList(R.color.navigation_text_selector));
		setNavigationRightIconAction(1);
		intent = getIntent();
		fromType = intent.getIntExtra("from", 0);
		chatType = intent.getIntExtra("type", 0);
		switch (fromType) {
		case 1: {
			Contact temp = (Contact) intent.getSerializableExtra("contact");
			// Opening a chat with one's own contact id marks a self chat and hides the details
			// button.
			if (ColorfulApplication.getCurrentUser() != null && ColorfulApplication.getCurrentUser().getId().longValue() == temp.getId()) {
				isSelfChat = true;
				setNavigationRightTextVisible(false);
			}
			channelId = getP2pChannelId(temp.getUserId(), temp.getId());
			avatar = temp.getImgPath();
			chatName = temp.getNickename();
			userId = temp.getUserId();
			peerId = temp.getId();
			break;
		}
		case 2:
			conversation = JsonUtil.gson.fromJson(intent.getStringExtra("obj"), MessageConversation.class);
			// A conversation owned by a role other than the current one is read from another
			// world.
			if (ColorfulApplication.getCurrentRole().getId().longValue() != conversation.getRoleId()) {
				isOtherWorld = true;
				// The tip appears only the first time, because the stored flag is cleared before
				// the dialog is shown; the dialog is given six seconds.
				if (PlayProgressStore.getBoolean("is_first_chat_in_other_world", true)) {
					PlayProgressStore.putBoolean("is_first_chat_in_other_world", false);
					TipDialog dialog = new TipDialog(this);
					dialog.setMessage("你在\"" + ColorfulApplication.getCurrentRole().getInterest().getInterestName() + "\"世界收看\"" + ColorfulApplication.getUserRole(conversation.getRoleId()).getInterestName() + "\"世界的消息，如需进行其他操作，请穿越到\"" + ColorfulApplication.getUserRole(conversation.getRoleId()).getInterestName() + "\"世界");
					dialog.show(6000L);
				}
			}
			// The details button is hidden in another world and when the conversation's existence
			// status is 1.
			if (isOtherWorld || conversation.getExistInChannelStatus() == 1) {
				setNavigationRightTextVisible(false);
			}
			channelId = conversation.getChannelId();
			avatar = conversation.getAvatar();
			chatName = conversation.getName();
			// Mentions are collected only for non-private conversations that are marked as
			// mentioned and have a non-blank id list.
			if (conversation.getType() != 1 && conversation.getIsMentioned() && conversation.getAtMsgIdList() != null
					&& conversation.getAtMsgIdList().trim().length() > 0) {
				String[] ids = conversation.getAtMsgIdList().split(",");
				for (String id : ids) {
					atMsgIds.add(Long.parseLong(id));
				}
			}
			
			switch (conversation.getType()) {
			case 1:
				// 私聊频道ID形如 CHANNEL_P2P_角色-角色_用户_用户
				try {
					// Example: CHANNEL_P2P_3-7_50_100 splits into CHANNEL, P2P, 3-7, 50 and 100.
					// With current role 7 the peer is 3, and with current user 100 the user is 50.
					// Any parse failure is only logged, and both ids stay 0.
					String[] cids = channelId.split("_");
					String[] ids = cids[2].split("-");
					if (Long.parseLong(ids[0]) == ColorfulApplication.getCurrentRole().getId().longValue()) {
						peerId = Long.parseLong(ids[1]);
					}else {
						peerId = Long.parseLong(ids[0]);
					}
					if (Long.parseLong(cids[3]) == ColorfulApplication.getCurrentUid().longValue()) {
						userId = Long.parseLong(cids[4]);
					}else {
						userId = Long.parseLong(cids[3]);
					}
					if (ColorfulApplication.getCurrentUser() != null && ColorfulApplication.getCurrentUser().getId().longValue() == peerId) {
						isSelfChat = true;
						setNavigationRightTextVisible(false);
					}
				} catch (Exception e) {
					LogUtils.log("ChatActivity", e.getMessage());
				}
				break;
			case 3: {
				club = new Club();
				// The club id is whatever follows the last underscore, such as 42 in
				// CHANNEL_CLUB_42.
				String cid = channelId.substring(channelId.lastIndexOf("_") + 1);
				club.setId(Long.parseLong(cid));
				break;
			}
			default:
				break;
			}
			break;
		case 3:
			isGroupChat = true;
			groupResult = (MessageGroupCreateResult) intent.getSerializableExtra("obj");
			channelId = groupResult.id;
			chatName = groupResult.channel_name;
			break;
		case 4:
			club = JsonUtil.fromJson(intent.getStringExtra("club_json"), Club.class);
			channelId = getClubChannelId(club.getId().longValue());
			chatName = club.getClubName();
			avatar = club.getImgPath();
			break;
		default:
			break;
		}
		
		setNavigationTitle(chatName);
		// While this screen is open, these three listeners are added and msgStateListener is
		// removed; onDestroy reverses each step.
		ColorfulMessageService.addListener(msgUpdateListener);	
		ColorfulMessageService.addListener(unreadListener);
		ColorfulMessageService.addListener(newMsgListener);	
		ColorfulMessageService.removeListener(msgStateListener);
		
		// Replaces the intent's copy with the stored row, looked up under the conversation's role
		// in another world. The result can be null, and later code such as the draft saving in
		// onDestroy checks for that.
		conversation = ConversationDao.findConversation(isOtherWorld && conversation != null ? conversation.getRoleId() : ColorfulApplication.getCurrentRole().getId().longValue(), channelId);
		
		// Views are built after the reload because initViews reads the draft and the mention ids.
		initViews();
		bindListeners();
		// A new group shows a local notice of type -1, which is never sent to the server.
		if (fromType == 3) {
			sendTypedText(-1, "你邀请了" + groupResult.channel_name + "进行群聊");
		}
	}
	
	/**
	 * Tells the message list which channel was read and sets the result to OK; called when leaving
	 * by the back key or the left navigation button.
	 */
	private void sendUnreadBroadcast() {
		Intent intent = new Intent("im.varicom.colorful.fragment.MessageFragment.MSG_UNREAD_COUNT_ACTION");
		intent.putExtra("channel_id", channelId);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		setResult(RESULT_OK);
	}
	
	/**
	 * Puts a fresh EmojiconsFragment into the emoji container, replacing any existing one.
	 */
	private void showEmojiFragment(boolean isSearch) {
		getSupportFragmentManager().beginTransaction().replace(R.id.emojicons, EmojiconsFragment.newInstance(isSearch)).commit();
	}
	
	/**
	 * Handles the screens started from here by request code: 102 images, 103 location, 104 contact
	 * card, 105 video, 106 collection, 107 forward, 108 mention pick and 500 chat settings. Each
	 * branch catches and prints its own exceptions, and setting hasPendingSend asks onResume for a
	 * refresh.
	 */
	@Override  
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 102:
			try {
				if (resultCode == RESULT_OK) {
					String value = data.getStringExtra("extra_original_image_data");
					// originalImageData must be set before sendMessage, because downloadImage
					// passes it on for every picked image.
					originalImageData = null;
					if (!TextUtils.isEmpty(value)) {
						originalImageData = new Gson().fromJson(value, new ExtraImageTypeToken(this).getType());
					}
					
					String[] imagePaths = data.getStringArrayExtra("extra_multiple_images_path");
					
					for (String imagePath : imagePaths) {
						if (!TextUtils.isEmpty(imagePath)) {
							MessageBody body = new MessageBody();
							body.imageUrl = imagePath;
							body.type = 2;
							hasPendingSend = true;
							sendMessage(body);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 103:
			try {
				MessageBody body = new MessageBody();
				Location location = new Location();
				location.latitude = data.getDoubleExtra("lat", 0.0);
				location.longitude = data.getDoubleExtra("lng", 0.0);
				location.address = data.getStringExtra("location");
				body.location = location;
				body.type = 5;
				// An empty address ends the whole result before anything is sent or flagged.
				if (TextUtils.isEmpty(location.address)) {
					ActivityUtil.showToast(getApplicationContext(), getString(R.string.get_location_failed));
					return;
				}
				hasPendingSend = true;
				sendMessage(body);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 104:
			try {
				Contact contact = (Contact) data.getSerializableExtra("contact");
				MessageBody body = new MessageBody();
				body.type = 6;
				body.rid = contact.getId();
				body.userAvatar = contact.getImgPath();
				body.userGender = contact.getSex();
				body.userLevel = contact.getLevel();
				body.userNickname = contact.getNickename();
				hasPendingSend = true;
				sendMessage(body);
			} catch (Exception e) {
				e.printStackTrace();
			}		
			break;
		case 105:
			try {
				String path = data.getStringExtra("extra_video_path");
				int videoTime = data.getIntExtra("extra_video_time", 0);
				LogUtils.log("mm", "path = " + path);
				// Builds a 640 by 480 mini thumbnail from the video and saves it under a
				// time-based name; nothing is sent without a thumbnail.
				Bitmap bitmap = VideoFrameUtils.createVideoThumbnail(path, 640, 480, MediaStore.Images.Thumbnails.MINI_KIND);
				String filePath = ImageFileUtils.saveBitmap("" + TimeUtils.currentTime(), bitmap);
				if (bitmap != null) {
					bitmap.recycle();
					MessageBody body = new MessageBody();
					body.text = "";
					body.videoUrl = path;
					body.videoImageUrl = filePath;
					body.videoLength = videoTime;
					body.type = 4;
					hasPendingSend = true;
					sendMessage(body);
				}else {
					ActivityUtil.showToast(getApplicationContext(), "加载视频失败");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 106:
			try {
				CollectBean collectBean = JsonUtil.gson.fromJson(data.getStringExtra("collect_bean"), CollectBean.class);
				MessageBody body = new MessageBody();
				// Text goes to sendLongText, so long texts are split, and the method then returns
				// without setting hasPendingSend. Other media are marked as already uploaded, and
				// when their URLs start with http, sendMessageBody sends them without an upload.
				switch (collectBean.getType()) {
				case 1:
					sendLongText(collectBean.getText(), 1);
					body.type = 1;
					return;
				case 2:
					body.imageUrl = collectBean.getImageUrl();
					body.isFileUploadSuccess = true;
					body.type = 2;
					break;
				case 3:
					body.voiceUrl = collectBean.getVoiceUrl();
					body.voiceLength = collectBean.getVoiceLength();
					body.isFileUploadSuccess = true;
					body.type = 3;
					break;
				case 4:
					body.videoImageUrl = collectBean.getVideoImageUrl();
					body.videoLength = collectBean.getVideoLength();
					body.videoUrl = collectBean.getVideoUrl();
					body.isFileUploadSuccess = true;
					body.type = 4;
					break;
				case 5:
					body.location = collectBean.getLocation();
					body.type = 5;
					break;
				case 8:
					News newsString = new News();
					newsString.setArticle_id(collectBean.getArticle_id());
					newsString.setArticle_thumbnail(collectBean.getArticle_thumbnail());
					newsString.setArticle_title(collectBean.getArticle_title());
					newsString.setInterest_name(collectBean.getIname());
					newsString.setArticle_desc(collectBean.getArticle_desc());
					body.articleString = newsString;
					body.type = 8;
					break;
				case 12:
					body.cardString = collectBean.getCommonCard();
					body.type = 12;
					break;
				default:
					break;
				}
				hasPendingSend = true;
				sendMessage(body);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			break;
			
		case 107:
			try {
				// When the target is the open channel, the body is sent here with hasAt true so it
				// appears in this list. Otherwise the static helpers send it in the background.
				// Group targets (2) and club targets (3) are handled the same way.
				int type = data.getIntExtra("type", 0);
				MessageBody body = JsonUtil.fromJson(data.getStringExtra("obj"), MessageBody.class);
				switch (type) {
				case 1: {
					Contact contact = (Contact) data.getSerializableExtra("contact");
					if (getP2pChannelId(contact.getUserId(), contact.getId()).equals(channelId)) {
						sendMessageBody(body ,true);
					}else {
						sendToP2pChat(body, contact.getNickename(), contact.getImgPath(), contact.getUserId(), contact.getId());
					}
					break;
				}
				case 2: {
					MessageConversation target = JsonUtil.gson.fromJson(data.getStringExtra("MessageConversation"), MessageConversation.class);
					if (target.getChannelId().equals(channelId)) {
						sendMessageBody(body ,true);
					}else {
						sendToConversation(body, target);
					}
					break;
				}
				case 3: {
					MessageConversation target = JsonUtil.gson.fromJson(data.getStringExtra("MessageConversation"), MessageConversation.class);
					if (target.getChannelId().equals(channelId)) {
						sendMessageBody(body ,true);
					}else {
						sendToConversation(body, target);
					}
					break;
				}
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		
		case 108:
			try {
				String name = data.getStringExtra("name");
				long userId = data.getLongExtra("user_id", 0L);
				// The spaced name goes into both mention structures and is inserted at the cursor,
				// so the send check can find it.
				atUserIds.put(appendSpace(name), userId);
				atNames.add(appendSpace(name));
				inputEdit.getEditableText().insert(inputEdit.getSelectionStart(), appendSpace(name));
				hasPendingSend = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
			
		case 500:
			try {
				// Leaving the group deletes the conversation, tells the listeners and closes the
				// screen; clearing history only empties the shown list.
				if (data.getBooleanExtra("isQuitGroup", false)) {
					ConversationDao.delete(ColorfulApplication.getCurrentRole().getId().longValue(), channelId);
					for (MsgChangeListener l : msgListeners) {
						l.onDelete(channelId);
					}
					finish();
				}else {
					if (data.getBooleanExtra("isClearMsgs", false)) {
						messages.clear();
						adapter.notifyDataSetChanged();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * In multi-select mode, back only leaves that mode.
	 */
	@Override
	public void onBackPressed() {
		if (MessageAdapter.isMultiSelect) {
			exitMultiSelect();
		}else {
			sendUnreadBroadcast();
			super.onBackPressed();
		}
	}
	
	/**
	 * Handles every click bound in bindListeners, plus clicks from list rows whose view tag holds
	 * a MessageObj.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tvCard: {
			Intent intent = new Intent(this, ContactSendActivity.class);
			intent.putExtra("type", 1);
			startActivityForResult(intent, 104);
			break;
		}
		case R.id.tvChoosePhoto:
			// The picked images come back under request code 102.
			ActivityUtil.pickImages(this, 9, 102);
			moreView.setVisibility(View.GONE);
			emojiconsView.setVisibility(View.GONE);
			break;
		case R.id.tvFavorite: {
			Intent intent = new Intent(this, CollectActivity.class);
			intent.putExtra("from", 2);
			startActivityForResult(intent, 106);
			break;
		}
		case R.id.tvLocation:
			startActivityForResult(new Intent(this, LocationSendActivity.class), 103);
			break;
		case R.id.tvSearchMsg: {
			Intent intent = new Intent();
			intent.putExtra("channel_id", channelId);
			// Search runs under the conversation's role in another world, otherwise under the
			// current role.
			intent.putExtra("role_id", isOtherWorld && conversation != null ? conversation.getRoleId() : ColorfulApplication.getCurrentRole().getId().longValue());
			startActivityWithNormalAnimation(this, ChatRecordSearchActivity.class, intent);
			break;
		}
		case R.id.tvVideo:
			ActivityUtil.pickVideo(this, true, 105);
			moreView.setVisibility(View.GONE);
			emojiconsView.setVisibility(View.GONE);
			break;
		case R.id.tvVideoLive: {
			Intent intent = new Intent(this, HLSRecorderActivity.class);
			intent.putExtra("extra_from_chat", true);
			intent.putExtra("extra_can_offline", false);
			liveFlagTime = System.currentTimeMillis();
			intent.putExtra("current_time_flag", liveFlagTime);
			startActivity(intent);
			break;
		}
		case R.id.ivVoiceOrKeyboard:
			moreView.setVisibility(View.GONE);
			emojiconsView.setVisibility(View.GONE);
			// Toggles between the text box and the hold-to-talk button and swaps the toggle icon;
			// when the keyboard opens, the list scrolls 100 ms later.
			if (inputEdit.getVisibility() == View.VISIBLE) {
				ActivityUtil.hideKeyboard(this);
				inputEdit.setVisibility(View.GONE);
				expressButton.setVisibility(View.GONE);	
				voiceButton.setVisibility(View.VISIBLE);
				voiceToggleView.setImageResource(R.drawable.icon_keyboard_selector);
				expressButton.setImageResource(R.drawable.icon_emotion_selector);
			}else {
				ActivityUtil.showKeyboard(this);
				inputEdit.setVisibility(View.VISIBLE);
				expressButton.setVisibility(View.VISIBLE);
				inputEdit.requestFocus();
				voiceButton.setVisibility(View.GONE);
				voiceToggleView.setImageResource(R.drawable.icon_voice_selector);
				uiHandler.postDelayed(new KeyboardScrollTask(this), 100L);
			}
			
			break;
		case R.id.send_iv: {
			String sendContent = inputEdit.getText().toString();
			if (sendContent.trim().length() > 0) {
				
				// Names whose text was deleted from the input are dropped, and the remaining ones
				// become user ids, skipping an id of 0. Example: atNames holds "Ann " and "Bob "
				// but only "@Ann " is still typed, so only Ann's id is sent.
				if (atNames.size() > 0) {
					// 去掉已从输入内容中删掉的@
					for (Iterator<String> iterator = atNames.iterator(); iterator.hasNext();) {
						String name = iterator.next();
						if (!sendContent.contains(name)) {
							iterator.remove();
						}
					}
					if (atNames.size() > 0) {
						for (String name : atNames) {
							long userId = atUserIds.get(name).longValue();
							if (userId != 0L) {
								atUids.add(userId);
							}
						}
					}
				}
				sendLongText(sendContent, 1);
			}else {
				Toast.makeText(this, "不能发送空白消息", Toast.LENGTH_LONG).show();
			}
			// The box is cleared even when the text was blank.
			inputEdit.setText("");
			break;
		}
		case R.id.btnMore:
			ActivityUtil.hideKeyboard(this);
			emojiconsView.setVisibility(View.GONE);
			if (moreView.getVisibility() == View.GONE) {
				moreView.setVisibility(View.VISIBLE);
			}else {
				moreView.setVisibility(View.GONE);
			}
			uiHandler.postDelayed(new MoreScrollTask(this), 100L);
			break;
		case R.id.et_sendmessage:
			moreView.setVisibility(View.GONE);
			expressButton.setImageResource(R.drawable.icon_emotion_selector);
			emojiconsView.setVisibility(View.GONE);
			uiHandler.postDelayed(new InputScrollTask(this), 100L);
			break;
		// Toggles the emoji panel against the keyboard. Opening the panel hides the keyboard
		// first, shows the panel after 200 ms and scrolls at 250 ms. Closing it brings the
		// keyboard back and scrolls after 100 ms.
		case R.id.ivExpress: {
			moreView.setVisibility(View.GONE);
			if (emojiconsView.getVisibility() == View.VISIBLE) {
				expressButton.setImageResource(R.drawable.icon_emotion_selector);
				ActivityUtil.showKeyboard(this);
			}else {
				expressButton.setImageResource(R.drawable.icon_keyboard_selector);
			}
			inputEdit.setVisibility(View.VISIBLE);
			voiceButton.setVisibility(View.GONE);
			voiceToggleView.setImageResource(R.drawable.icon_voice_selector);
			
			long delay = 100L;
			if (emojiconsView.getVisibility() == View.VISIBLE) {
				emojiconsView.setVisibility(View.GONE);
			}else {
				// 等键盘收起后再显示表情
				delay = 250L;
				ActivityUtil.hideKeyboard(this);
				new Handler().postDelayed(new ShowEmojiconsTask(this), 200L);
			}
			uiHandler.postDelayed(new EmojiScrollTask(this), delay);
			break;
		}
		case R.id.delete_btn:
			// Acts only when the adapter reports selected rows. Multi-select then ends,
			// lastOtherMsgId is recomputed from what remains, and the listeners get
			// onMessagesDeleted with null.
			if (adapter.selectedCount > 0) {
				adapter.selectedCount = 0;
				ActivityUtil.showToast(this, "已删除");
				MessageAdapter.isMultiSelect = false;
				adapter.clearSelection();
				updateLastOtherMsgId();
				adapter.notifyDataSetChanged();
				bottomView.setVisibility(View.VISIBLE);
				deleteView.setVisibility(View.GONE); 
				// && binds tighter than ||, so the details button stays hidden for group chats
				// that are in another world or have status 1, and for any self chat.
				if (chatType == 2 && (isOtherWorld || conversation != null && conversation.getExistInChannelStatus() == 1) || isSelfChat) {
					setNavigationRightTextVisible(false);
				}else {
					setNavigationRightIconAction(1);
					setNavigationRightTextVisible(true);
				}
				for (MsgChangeListener l : msgListeners) {
					l.onMessagesDeleted(null);
				}
			}else {
				ActivityUtil.showToast(this, "请至少选择一条消息");
			}
			break;
		case R.id.ivAtMe:
			// Each tap jumps to the next stored position, and the icon hides when the last one is
			// taken. With none left, the list goes to position 0, which is the progress header.
			if (atPositions.size() <= 1) {
				atMeView.setVisibility(View.GONE);
			}
			if (atPositions.size() > 0) {
				listView.setSelection(atPositions.get(0));
				atPositions.remove(0);
			}else {
				listView.setSelection(0);
			}
			break;
		case R.id.llOtherWorldMention: {
			otherWorldMentionView.setVisibility(View.GONE);
			// Switches to the conversation's role and runs TravelTask after 400 ms.
			UserRole userRole = ColorfulApplication.getUserRole(conversation.getRoleId());
			if (userRole != null) {
				PublishStateUtils.selectRole(userRole);
				new Handler().postDelayed(new TravelTask(this), 400L);
			}
			break;
		}
		case R.id.ivAvatar:
			ActivityUtil.openUserPage(this, ((MessageObj) v.getTag()).content.sender.roleID);
			break;
		case R.id.ivShowFailureIcon: {
			// Asks before resending the failed message held in the icon's tag.
			MessageObj send = (MessageObj) v.getTag();
			ConfirmDialog confirmDialog = new ConfirmDialog();
			confirmDialog.create(this).setMessage("重发该消息？")
			.addButton("取消", new CancelResendListener(this, confirmDialog))
			.addButton("重发", new ResendClickListener(this, confirmDialog, send));
			break;
		}
		case R.id.layoutContentBody: {
			MessageObj object = (MessageObj) v.getTag();
			// In another world, contact card, feed, operation and common card bodies show the
			// mention banner instead of opening anything.
			switch (object.content.body.type) {
			case 6:
				if (isOtherWorld) {
					showOtherWorldMention();
				}else {
					ActivityUtil.openUserPage(this, object.content.body.rid.longValue());
				}
				break;
			case 7:
				if (isOtherWorld) {
					showOtherWorldMention();
				}else {
					openFeedDetail(object.content.body.feedString);
				}
				break;
			case 8: {
				News newsString = object.content.body.articleString;				
				Article art = new Article();
				art.setTitle(newsString.getArticle_title());
				art.setArtDesc(newsString.getArticle_desc());
				art.setThumbnail(newsString.getArticle_thumbnail());
				art.setId(newsString.getArticle_id());
				
				Intent intent = new Intent(this, ArticleInfoActivity.class);
				intent.putExtra("name", art.getTitle());
				intent.putExtra("id", art.getId());
				intent.putExtra("json", JsonUtil.gson.toJson(art));
				// Falls back to the current role's interest name when the article carries none.
				intent.putExtra("interest_name", !TextUtils.isEmpty(newsString.getInterest_name()) ? newsString.getInterest_name() : ColorfulApplication.getCurrentRole().getInterestName());
				LogUtils.debug("ChatActivity", "onClick  +  interestName:" + newsString.getInterest_name());
				if (isOtherWorld) {
					intent.putExtra("extra_is_from_other_chat_world", true);
				}
				startActivity(intent);
				break;
			}
			case 11:
				if(isOtherWorld){
					showOtherWorldMention();
				}else{
					OperateAction action = new OperateAction();
					action.setAid(object.content.body.operateCardString.getAid());
					action.setP(object.content.body.operateCardString.getP());
					action.setCon(object.content.body.operateCardString.getTitle());
					action.setDesc(object.content.body.operateCardString.getDesc());
					action.setImgUrl(object.content.body.operateCardString.getImgUrl());
					MobclickAgent.onEvent(this, "OpenWheatMessage", String.valueOf(action.getAid()));
					OperateActionUtils.open(this, action);
				}
				break;
			case 12:
				if(isOtherWorld){
					showOtherWorldMention();
				}else{
					CardUtil.openCard(this, object.content.body.cardString);
				}
				break;
			default:
				break;
			}
			break;
		}
		case R.id.ivImg: {
			MessageObj messageObj = (MessageObj) v.getTag();
			// Images open a viewer over every image message in the list, starting at the one whose
			// date matches the tapped message.
			switch (messageObj.content.body.type) {
			case 2: {
				ArrayList<String> urls = new ArrayList<String>();
				ArrayList<Long> list = new ArrayList<Long>();
				int selectIndex = 0;
				for (int i = 0; i < messages.size(); i++) {
					MessageObj obj = messages.get(i);
					if (obj.content.body.type == 2) {
						if (messageObj.date == obj.date) {
							selectIndex = urls.size();
						}
						if (obj.content.body.imageUrl.startsWith("http")) {
							urls.add(obj.content.body.imageUrl);
						}else {
							urls.add("file://" + obj.content.body.imageUrl);
						}
						list.add(messages.get(i).content.tempID);
					}
				}
				
				String[] thumbNails = new String[urls.size()];
				String[] originUrls = urls.toArray(new String[urls.size()]);
				for (int j = 0; j < originUrls.length; j++) {
					// Remote entries with a size get a thumbnail URL built from the stored text,
					// so 432x216 gives width 432 and height 216. Entries without a size get no
					// thumbnail.
					String text = imageSizes.get(list.get(j));
					if (!TextUtils.isEmpty(text)) {
						if (!originUrls[j].startsWith("file://")) {
							thumbNails[j] = ActivityUtil.getThumbnailUrl(originUrls[j], Integer.parseInt(text.substring(0, text.lastIndexOf("x"))), Integer.parseInt(text.substring(text.lastIndexOf("x") + 1)));
						}else {
							thumbNails[j] = originUrls[j];
						}
					}
				}
				
				ActivityUtil.showImages(this, thumbNails, originUrls, selectIndex, true);
				break;
			}
			case 4: {
				String remoteUrl = messageObj.content.body.videoUrl;
				// The thumbnail URL decides the source: http means remote playback, otherwise the
				// video path is played as a local file. Nothing plays without a thumbnail.
				if (messageObj.content.body.videoImageUrl != null) {
					if (messageObj.content.body.videoImageUrl.startsWith("http")) {
						ActivityUtil.playRemoteVideo(this, remoteUrl, messageObj.content.body.videoImageUrl, true, true);
					}else {
						ActivityUtil.playLocalVideo(this, new File(remoteUrl), true);
					}
				}
				break;
			}
			case 5:
				if (messageObj.content.body.location != null) {
					Intent intent = new Intent(this, LocationSendActivity.class);
					intent.putExtra("type", 1);
					intent.putExtra("lat", messageObj.content.body.location.latitude);
					intent.putExtra("lng", messageObj.content.body.location.longitude);
					intent.putExtra("address", messageObj.content.body.location.address);
					startActivity(intent);
				}
				break;
			default:
				break;
			}
			
			break;
		}
		case R.id.tv_chatcontent:
			if (isOtherWorld) {
				showOtherWorldMention();
			}
			break;
		case R.id.cancel_upload: {
			MessageObj uploadObj = (MessageObj) v.getTag();
			// Only an upload still registered in UploadTaskManager can be cancelled. Its progress
			// view and cancel button are hidden, the request is cancelled, its handler and
			// callback are dropped, and the message shows the failure icon.
			HttpHandler httpHandler = UploadTaskManager.getInstance().handlers.get(uploadObj.content.tempID);
			if (httpHandler != null) {
				View view = listView.findViewWithTag("video_progress" + uploadObj.content.tempID);
				if (view != null) {
					view.setVisibility(View.GONE);
					View cancelButton = ((View) view.getParent()).findViewById(R.id.cancel_upload);
					if (cancelButton != null) {
						cancelButton.setVisibility(View.GONE);
					}
				}
				
				httpHandler.cancel();
				UploadTaskManager.getInstance().handlers.remove(uploadObj.content.tempID);
				UploadTaskManager.getInstance().removeCallback(uploadObj.content.tempID);
				uploadObj.content.body.isShowFailureIcon = true;
				adapter.notifyDataSetChanged();
			}
			
			break;
		}
		case R.id.msg_view: {
			MessageObj voiceMsg = (MessageObj) v.getTag();
			// The unread dot is hidden and the read state saved before playback starts.
			ImageView unreadView = (ImageView) listView.findViewWithTag("unread" + voiceMsg.content.tempID);
			if (unreadView != null) {
				unreadView.setVisibility(View.GONE);
			}
			if (voiceMsg.isUnRead) {
				voiceMsg.isUnRead = false;
				MessageDao.markRead(voiceMsg);
			}
			VoiceImageView voiceView = (VoiceImageView) v.findViewById(R.id.voice_ivImg);
			
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
				if (playingVoiceView != null) {
					playingVoiceView.stopAnimation();
				}
				// Tapping the voice that is playing only stops it; tapping another one starts the
				// new one. The stopped player is released either way.
				if (playingVoiceView != voiceView) {
					playVoiceMessage(voiceMsg, voiceView);
				}
			}else {
				playVoiceMessage(voiceMsg, voiceView);
			}
			break;
		}
		default:
			break;
		}
	}
	
	/**
	 * Shows the header spinner and keeps the task so onDestroy can cancel it.
	 */
	protected void loadMessages(long userId, long peerId, int maxId) {
		showProgress(true);
		ActivityUtil.executeTask(loadTask = new LoadMessagesTask(this, userId, peerId, maxId), new Object[0]);
	}
	
	/**
	 * Saves the draft only when the box differs from the stored draft. A draft of "hi" with "hi"
	 * typed saves nothing, and both empty saves nothing, but a draft of "hi" with an empty box
	 * saves an empty draft. For private and club chats (types 1 and 3) with typed text, a missing
	 * conversation row is created first. Then the service listeners are swapped back, the receiver
	 * and player are released, and unsent rows are pruned.
	 */
	@Override
	protected void onDestroy() {
		if (loadTask != null) {
			loadTask.cancel(true);
		}
		// 输入框内容与已保存的草稿不同时保存草稿
		if ((conversation == null || !TextUtils.isEmpty(conversation.getDraft()) || inputEdit == null || !TextUtils.isEmpty(inputEdit.getText()))
				&& (conversation == null || TextUtils.isEmpty(conversation.getDraft()) || inputEdit == null || !conversation.getDraft().equals(inputEdit.getText().toString()))) {
			// The new conversation row is saved only when none exists yet under the current role.
			if (conversation == null && (chatType == 1 || chatType == 3) && !TextUtils.isEmpty(inputEdit.getText())) {
				conversation = new MessageConversation();
				conversation.setChannelId(channelId);
				conversation.setName(chatName);
				conversation.setAvatar(avatar);
				conversation.setType(chatType);
				conversation.setRoleId(ColorfulApplication.getCurrentRole().getId());
				conversation.setLatestMsgTime(TimeUtils.currentTime());
				conversation.setIsNotify(true);
				if (ConversationDao.findConversation(conversation.getRoleId(), conversation.getChannelId()) == null) {
					ConversationDao.save(conversation);
				}
			}
			if (conversation != null) {
				String draft = inputEdit.getText().toString();
				// Listeners receive the conversation and the new draft text.
				ConversationDao.saveDraft(conversation.getRoleId(), channelId, draft);
				for (MsgChangeListener l : msgListeners) {
					l.onChange(conversation, draft);
				}
			}
		}
		
		ColorfulMessageService.removeListener(msgUpdateListener);
		ColorfulMessageService.removeListener(unreadListener);
		ColorfulMessageService.removeListener(newMsgListener);
		ColorfulMessageService.addListener(msgStateListener);
		
		broadcastManager.unregisterReceiver(videoLiveReceiver);
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
		}
		cleanUnsentMessages();
		super.onDestroy();
	}
	
	/**
	 * Same exit as after a delete, without deleting: multi-select off, bottom bar back, and the
	 * details button set by the same rule.
	 */
	private void exitMultiSelect() {
		MessageAdapter.isMultiSelect = false;
		adapter.notifyDataSetChanged();
		bottomView.setVisibility(View.VISIBLE);
		deleteView.setVisibility(View.GONE); 
		if (chatType == 2 && (isOtherWorld || conversation != null && conversation.getExistInChannelStatus() == 1) || isSelfChat) {
			setNavigationRightTextVisible(false);
		}else {
			setNavigationRightIconAction(1);
			setNavigationRightTextVisible(true);
		}
	}
	
	/**
	 * A long press on an avatar inserts a mention. On other rows it opens a menu whose items
	 * depend on the message type and on being in another world. In multi-select mode it returns
	 * false, so the event is not consumed.
	 */
	@Override
	public boolean onLongClick(View v) {
		boolean consume = true;
		switch (v.getId()) {
		case R.id.ivAvatar: {
			MessageObj object = (MessageObj) v.getTag();
			if (object != null) {
				inputEdit.append("@" + appendSpace(object.content.sender.nick_name));
				atUserIds.put(appendSpace(object.content.sender.nick_name), object.content.sender.uid);
				atNames.add(appendSpace(object.content.sender.nick_name));
			}
			break;
		}
		default:
			v.setTag(R.id.long_click, true);
			if (!MessageAdapter.isMultiSelect) {
				MessageObj message = (MessageObj) v.getTag();
				if (message != null) {
					switch (message.content.body.type) {
					case 1:
					case 2:
					case 3:
					case 4:
					case 5:
					case 6:
					case 7:
					case 8:
					case 10:
					case 11:
					case 12: {
						ListMenuDialog dialog = new ListMenuDialog();
						
						// In another world only text gets a dialog, and that dialog holds only
						// Copy, because every other item requires not being in another world.
						if (!isOtherWorld || message.content.body.type == 1) {
							dialog.create(this);
						}
						if (message.content.body.type == 1) {
							dialog.addItem("复制", new CopyClickListener(this, dialog, message));
						}
						
						// Voice (3) and types 10 and 11 cannot be forwarded.
						if (!isOtherWorld && 
							message.content.body.type != 3 &&
							message.content.body.type != 10 &&
							message.content.body.type != 11) {
							dialog.addItem("转发", new ForwardClickListener(this, dialog, message));
						}
						
						int type = message.content.body.type;
						// Collect is offered only after the server confirmed the send, and only
						// for the types collectMessage has a content case for.
						if (!isOtherWorld && (type == 1
								|| type == 2
								|| type == 3
								|| type == 4
								|| type == 5
								|| type == 8
								|| type == 12)
								&& message.content.body.isSendingSuccess != null && message.content.body.isSendingSuccess) {
							dialog.addItem("收藏", new CollectClickListener(this, dialog, message));
						}
						if (!isOtherWorld) {
							dialog.addItem("删除", new DeleteClickListener(this, dialog, message));
						}
						
						break;
					}
					// Type 9 gets no menu.
					case 9:
						break;
					default:
						// Other types get only Delete, and only outside another world.
						if (!isOtherWorld) {
							ListMenuDialog dialog = new ListMenuDialog();
							dialog.create(this);
							dialog.addItem("删除", new DeleteOnlyClickListener(this, dialog, message));
						}
						break;
					}
					
				}
			}else {
				consume = false;
			}
			
			break;
		}
		
		return consume;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		isResumed = false;
		MobclickAgent.onPageEnd("ChatPage");
	}
	
	@Override
	public void onNavigationLeftClick() {
		// Like the back key: leaves multi-select first, otherwise reports the read channel before
		// leaving.
		if (MessageAdapter.isMultiSelect) {
			exitMultiSelect();
		}else {
			sendUnreadBroadcast();
			super.onNavigationLeftClick();
		}
	}
	
	@Override
	public void onNavigationRightClick() {
		// The right icon's tag selects the action. Action 1 opens the settings screen for the chat
		// type, each with request code 500, so onActivityResult can react to quitting or clearing.
		switch ((Integer) findViewById(R.id.navigationRightIcon).getTag()) {
		case 1:
			switch (chatType) {
			case 1: {
				Contact c = new Contact();
				c.setUserId(userId);
				c.setId(peerId);
				c.setNickename(chatName);
				c.setImgPath(avatar);
				Intent intent = new Intent(this, ChatSettingActivity.class);
				intent.putExtra("channel_id", channelId);
				intent.putExtra("obj", c);
				startActivityForResult(intent, 500);
				break;
			}
			case 2: {
				Intent intent = new Intent(this, GroupChatSettingActivity.class);
				intent.putExtra("channel_id", channelId);
				startActivityForResult(intent, 500);
				break;
			}
			case 3: {
				Intent intent = new Intent(this, ClubInfoActivity.class);
				intent.putExtra("apiCid", club.getId());
				intent.putExtra("channel_id", channelId);
				intent.putExtra("from_chat", true);
				startActivityForResult(intent, 500);
				break;
			}
			default:
				break;
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		isResumed = true;
		// Each time the screen comes to the front, the channel's stored unread count is set to 0,
		// under the conversation's role in another world.
		ConversationDao.updateUnreadCount(isOtherWorld && conversation != null ? conversation.getRoleId() : ColorfulApplication.getCurrentRole().getId().longValue(), channelId, 0);
		if (hasPendingSend) {
			hasPendingSend = false;
			new Handler().post(new PendingRefreshTask(this));
		}
		MobclickAgent.onPageStart("ChatPage");
	}
	
	/**
	 * Drives hold-to-talk on the voice button. A press starts a recording into a file named by the
	 * current millisecond. Release stops it and sends it, unless the finger is in the cancel zone
	 * or less than a second was recorded. Moves switch the cancel zone on and off. Returns false
	 * so the button still receives the events.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.btn_yuyin:
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A second press while already recording is ignored.
				if (voiceState != 1) {
					voiceFileName = "" + System.currentTimeMillis();
					voiceRecorder = new VoiceRecorder(AppPaths.voiceDir + voiceFileName);
					voiceState = 1;
					showTalkDialog();
					voiceRecorder.start();
					startVoiceTimer();
					v.setBackgroundResource(R.drawable.btn_voice_press);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_OUTSIDE:
				isVoiceReleased = true;
				v.setBackgroundResource(R.drawable.btn_voice_n);
				if (voiceState == 1) { // 录音中触发发送语音
					voiceState = 2;
					if (talkDialog != null && talkDialog.isShowing()) {
						talkDialog.dismiss();
					}
					if (voiceRecorder != null) {
						voiceRecorder.stop();
					}
					voiceAmplitude = 0.0;
					// Cancelled and too-short recordings return the state to 0; a sent recording
					// leaves it at 2.
					if (isCancelVoice) {
						voiceButton.setText(getString(R.string.press_to_speak));
						voiceState = 0;
					} else if (voiceSeconds < 1.0F) {
						// 发言时间不到1秒 不进行发送
						showTimeShortToast();
						voiceButton.setText(getString(R.string.press_to_speak));
						voiceState = 0;
					} else {
						voiceButton.setText(getString(R.string.press_to_speak));
						inputEdit.setText("");
						emojiconsView.setVisibility(View.GONE);
						moreView.setVisibility(View.GONE);
						MessageBody body = new MessageBody();
						body.voiceUrl = AppPaths.voiceDir + voiceFileName;
						// Seconds are rounded to the nearest whole: 2.4 gives 2 and 2.6 gives 3.
						body.voiceLength = (int) (voiceSeconds + 0.5F);
						body.type = 3;
						sendMessage(body);
					}
				}
				break;
			case MotionEvent.ACTION_MOVE: {
				// The cancel zone starts one tenth of the screen height from the button's top
				// edge, in either direction because of Math.abs; on a 1920 px tall screen that is
				// 192 px.
				int height = getResources().getDisplayMetrics().heightPixels / 10;
				if (Math.abs(event.getY()) > height) {
					isCancelVoice = true;
					talkLogButton.setImageResource(R.drawable.up_cancel_send);
					recordTextView.setText(getString(R.string.give_up_cancel_send));
				}else {
					isCancelVoice = false;
					if (isVoiceReleased) {
						recordTextView.setText(getString(R.string.cancel_send));
					}
				}
				break;
			}
			default:
				break;
			}
			break;
		default:
			break;
		}
		return false;
	}
	
	/**
	 * Picks one of six icons by volume, with doubling steps at 800, 1600, 3200, 6400 and 12800, so
	 * 2000 gives the third icon. Nothing changes while the cancel text is shown.
	 */
	final void updateRecordAnimation() {
		// 根据音量切换录音图标
		if (!recordTextView.getText().toString().equals(getString(R.string.give_up_cancel_send))) {
			if (voiceAmplitude < 800.0) {
				talkLogButton.setImageResource(R.drawable.record_animate_01);
			} else if (voiceAmplitude >= 800.0 && voiceAmplitude < 1600.0) {
				talkLogButton.setImageResource(R.drawable.record_animate_02);
			} else if (voiceAmplitude >= 1600.0 && voiceAmplitude < 3200.0) {
				talkLogButton
						.setImageResource(R.drawable.record_animate_03);
			} else if (voiceAmplitude >= 3200.0 && voiceAmplitude < 6400.0) {
				talkLogButton
						.setImageResource(R.drawable.record_animate_04);
			} else if (voiceAmplitude >= 6400.0 && voiceAmplitude < 12800.0) {
				talkLogButton
						.setImageResource(R.drawable.record_animate_05);
			} else if (voiceAmplitude >= 12800.0) {
				talkLogButton
						.setImageResource(R.drawable.record_animate_06);
			} 
		}
	}
	
}
