/*
 * Composes and publishes one feed post, which can be text, up to nine images, a video, a repost of
 * another feed, a shared article or a shared card. onCreate reads the intent's "from" extra to
 * choose publishType and builds the matching preview inside mediaContainer. The send button leads
 * to onNavigationRightClick, which checks the input and calls publish. publish builds a local
 * MyFeed in the feed field plus a request params object, hands the feed back to the caller through
 * finishWithFeed for most types, and sends the request with listeners that hold this activity.
 * imagePaths, atContacts, location and the club flags are shared state, changed by onClick and
 * onActivityResult and read when publishing.
 */
package im.varicom.colorful.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.varicom.api.domain.Article;
import com.varicom.api.domain.Feed;
import com.varicom.api.request.PublishCardParams;
import com.varicom.api.request.PublishCardRequest;
import com.varicom.api.request.PublishImageParams;
import com.varicom.api.request.PublishImageRequest;
import com.varicom.api.request.PublishNewsParams;
import com.varicom.api.request.PublishNewsRequest;
import com.varicom.api.request.PublishRoleNewsParams;
import com.varicom.api.request.PublishRoleNewsRequest;
import com.varicom.api.request.PublishTextParams;
import com.varicom.api.request.PublishTextRequest;
import com.varicom.api.request.PublishVideoParams;
import com.varicom.api.request.RepostFeedParams;
import com.varicom.api.request.RepostFeedRequest;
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
import im.varicom.colorful.bean.MyFeed;
import im.varicom.colorful.db.bean.Contact;
import im.varicom.colorful.location.LocationManager;
import im.varicom.colorful.net.ConfigChecker;
import im.varicom.colorful.net.RequestExecutor;
import im.varicom.colorful.net.http.HttpClient;
import im.varicom.colorful.util.ActivityUtil;
import im.varicom.colorful.util.DensityUtils;
import im.varicom.colorful.util.ImageFileUtils;
import im.varicom.colorful.util.JsonUtil;
import im.varicom.colorful.util.LogUtils;
import im.varicom.colorful.util.PublishStateUtils;
import im.varicom.colorful.util.TextLinkUtils;
import im.varicom.colorful.util.TimeUtils;
import im.varicom.colorful.util.VideoPublishTask;
import im.varicom.colorful.util.glide.MaskTransformation;
import im.varicom.colorful.util.text.TextFormatter;
import im.varicom.colorful.util.video.frame.VideoFrameUtils;
import im.varicom.colorful.widget.MyGridView;
import im.varicom.colorful.widget.ResizeLayout;
import im.varicom.colorful.widget.dialog.ConfirmDialog;
import im.varicom.company.pcom320.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;

public class CirclePublishActivity extends NavigationActivity implements View.OnTouchListener, OnEmojiconClickedListener,
        OnEmojiconBackspaceClickedListener {
    /**
     * Set once in onCreate from the "from" extra: 1 text, 2 images, 3 video, 5 repost, 6 article,
     * 8 card. An unrecognized source leaves it at 0, and publish then builds no content or
     * request.
     */
    int publishType;
    /**
     * Rebuilt on each publish call. finishWithFeed serializes it into the result, sendImageRequest
     * and sendRepostRequest pass it to PublishStateUtils.onPublishStart, and sendVideoRequest
     * takes its id for the background task.
     */
    MyFeed feed; // 发送的feed
    boolean isRepost;   // 是否转发
    boolean isClubPublish; // 是否是俱乐部发布
    /**
     * When true, sendRepostRequest returns sourceFeed to the caller with its forward count raised
     * by one.
     */
    private boolean isFeedDetailRepost; // 是否是从feed详情转发
    /**
     * Parsed from the same JSON string as repostFeed but as a separate object, so showRepostFeed
     * replacing repostFeed with an inner feed leaves this one as the feed the user started from.
     */
    private Feed sourceFeed; // 源feed
    /**
     * Replaced wholesale by the list the contact chooser returns (result code 101), emptied by the
     * clear button, and joined into an id string by getAtUserIds.
     */
    List<Contact> atContacts = new ArrayList<Contact>();
    // 发送图片部分
    List<String> imagePaths = new ArrayList<String>();
    /**
     * Filled in publish with the picked paths that start with "http", which are kept apart from
     * the local files that must be uploaded.
     */
    List<String> remoteImagePaths = new ArrayList<String>();
    // 发送视频部分
    private String videoUrl;
    private String videoImageUrl;
    private int videoDuration;

    /**
     * The feed shown in the repost preview and named in the repost request. When it is itself a
     * repost (type 5), showRepostFeed swaps it for the inner feed, so the request's feed id points
     * at the innermost original.
     */
    Feed repostFeed;
    private CommonCard cardData;
    private String cardUrl;
    private Article article;
    /**
     * 0 means no interest id was passed. publish then looks up the interest through interestName
     * or the current role.
     */
    private long interestId;
    private String interestName = "";
    private boolean isClubFixed; // 不能编辑的俱乐部同步状态
    private long clubId; // 同步俱乐部部的Id
    private String clubLogoUrl;
    /**
     * Non-null makes publish attach latitude, longitude and a city-plus-district address. The
     * ivCancelPosition click sets it back to null.
     */
    BDLocation location;

    /**
     * Set true when the emoji panel is about to open and false when it is closed from the emotion
     * button.
     */
    boolean showKeyboard;
    private String fromSource;
    /**
     * -1 means no role was passed. Any other value makes an article share go out as role news
     * (feed type 7) and hides the at and club controls.
     */
    private long roleId = -1;// 角色ID,由上一级页面传递

    TextView positionView;
    View emojiconsView;
    ImageGridAdapter imageAdapter;
    EditText editText;
    private LinearLayout atLayout;
    private TextView clubView;
    ImageView cancelPositionView;
    private ImageView cancelClubView;
    private ImageView clearAtView;
    private TextView atCountView;
    private ImageView clubLogoView;
    private MyGridView gridView;
    /**
     * Y position of the last ACTION_DOWN. onTouch compares it with later move events to detect a
     * vertical swipe.
     */
    private float touchStartY;
    private ImageView emotionView;
    private FrameLayout mediaContainer;
    private ImageView videoPreviewView;
    View bottomView;

    Gson gson = JsonUtil.gson;

    /**
     * Created on the thread that builds the activity, which is the main thread, so runnables
     * posted through it run on the UI thread.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_publish);
        // Send starts disabled and is re-evaluated at the end of onCreate, once the source has
        // filled in content.
        setNavigationRightEnable(false);

        Intent data = getIntent();
        // May be null. Each comparison below puts the literal first, so a missing extra simply
        // matches no branch.
        fromSource = data.getStringExtra("from");

        // fromSource must be set before initViews, which reads it. initViews must run before the
        // branches below, which use editText, mediaContainer, cancelClubView and clubView.
        initViews();
        bindListeners();

        if ("from_main_activity".equals(fromSource)) {
            publishType = 1;
        } else if ("from_photo_choose".equals(fromSource) || "from_image_pager".equals(fromSource)) {
            // Image sources read the paths from the "paths" extra.
            publishType = 2;
            String[] paths;
            if ("from_web_share".equals(fromSource)) {
                String text = data.getStringExtra("text");
                String imageUrl = data.getStringExtra("iamgeUrl");
                paths = new String[]{imageUrl};
                editText.setText(text);
                editText.setSelection(editText.getText().length());
            } else {
                paths = data.getStringArrayExtra("paths");
            }
            // showImageGrid creates imageAdapter, and addImages calls notifyDataSetChanged on it,
            // so the grid must exist before the images are added.
            showImageGrid();
            addImages(Arrays.asList(paths));
        } else if ("from_video_choose".equals(fromSource) || "from_video_pager".equals(fromSource)) {
            publishType = 3;
            videoUrl = data.getStringExtra("url");
            videoImageUrl = data.getStringExtra("iamgeUrl");
            // Duration defaults to 0 when the extra is absent.
            videoDuration = data.getIntExtra("时长", 0);
            showVideoPreview(videoUrl, videoImageUrl);
        } else if ("from_web_share".equals(fromSource)) {
            publishType = 1;
            String text = data.getStringExtra("text");
            editText.setText(text);
        } else if ("from_article_share".equals(fromSource)) {
            // Article shares keep the article, its interest and an optional role id, which
            // showNewsRepost and publish use later.
            publishType = 6;
            interestId = data.getLongExtra("intrest_id", 0L);
            article = JsonUtil.fromJson(data.getStringExtra("news"), Article.class);
            roleId = data.getLongExtra("role_id", -1);
            interestName = data.getStringExtra("interest_name");
            showNewsRepost();
        } else if ("from_repost".equals(fromSource) || "from_feed_detail_repost".equals(fromSource)) {
            // A repost of a feed. The detail-page variant also sets isFeedDetailRepost so the
            // caller gets back the updated source feed.
            publishType = 5;
            repostFeed = JsonUtil.fromJson(data.getStringExtra("feed_string"), Feed.class);
            // When the feed being reposted is itself a repost with text, the editor is prefilled
            // with the earlier comment. Example: sender "A" with text "nice" gives " // A:nice",
            // so the comment chain carries forward.
            if (repostFeed.getFeedType() == 5) {
                FeedContentRepost content = JsonUtil.fromJson(repostFeed.getFeedContent(),
                        FeedContentRepost.class);
                if (!TextUtils.isEmpty(content.getText())) {
                    editText.setText(TextLinkUtils.linkify(" // " + repostFeed.getSenderName() + ":" + content.getText()));
                }
            }
            sourceFeed = JsonUtil.fromJson(data.getStringExtra("feed_string"), Feed.class);
            if ("from_feed_detail_repost".equals(fromSource)) {
                isFeedDetailRepost = true;
            }
            showRepostFeed();
        } else if ("from_club_repost".equals(fromSource)) {
            // A repost started from a club selects that club, but the cancel icon stays visible,
            // so unlike a fixed club it can still be cleared.
            publishType = 5;
            isClubPublish = true;
            clubId = data.getLongExtra("apiCid", 0);
            clubLogoUrl = data.getStringExtra("club_logo");
            repostFeed = JsonUtil.fromJson(data.getStringExtra("feed_string"), Feed.class);
            cancelClubView.setVisibility(View.VISIBLE);
            clubView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_publish_club, 0, 0, 0);
            updateClubLogo();
            showRepostFeed();
        } else if ("from_card_share".equals(fromSource)) {
            // Card shares parse the card object with the shared Gson instance and keep the link
            // URL separately.
            publishType = 8;
            cardData = JsonUtil.gson.fromJson(data.getStringExtra("card_obj"), CommonCard.class);
            cardUrl = data.getStringExtra("url");
            showCardRepost();
        }

        // This runs after the branches above. A non-zero club_id replaces clubId and fixes the
        // club: the cancel icon is hidden, and isClubFixed blocks choosing another club in onClick.
        if (data.getLongExtra("club_id", 0) != 0) {
            clubId = data.getLongExtra("club_id", 0);
            clubLogoUrl = data.getStringExtra("club_logo");
            isClubPublish = true;
            isClubFixed = true;
            cancelClubView.setVisibility(View.INVISIBLE);
            clubView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_publish_club, 0, 0, 0);
            updateClubLogo();
        }
        // Send is enabled when there is something to publish: images, typed text, or a type whose
        // attachment is content on its own (3, 5, 6, 8). For the image type the "addPhoto" marker
        // alone already makes the list non-empty.
        if (imagePaths.size() == 0 && (publishType != 3) && TextUtils.isEmpty(editText.getText().toString())
                && publishType != 5 && publishType != 6 && publishType != 8) {
            setNavigationRightEnable(false);
        } else {
            setNavigationRightEnable(true);
        }
    }

    /**
     * Marks publishing finished at once, then runs PublishFinishRunnable with the given feed id
     * 100 ms later on the UI handler.
     */
    private void refreshAfterDelay(long feedId) {
        PublishStateUtils.onPublishFinish();
        handler.postDelayed(new PublishFinishRunnable(this, feedId), 100);
    }

    /**
     * Goes through the base class's executeRequest rather than RequestExecutor. The card path in
     * publish never calls finishWithFeed, so the screen stays open while this request runs.
     */
    private void sendCardRequest(PublishCardParams request) {
        PublishCardRequest netRequest = new PublishCardRequest(request, new CardPublishSuccessListener(this, this),
                new CardPublishErrorListener(this, this));
        executeRequest(netRequest, false);
    }

    void sendImageRequest(PublishImageParams request) {
        // Only the image-pager source registers the feed as an ongoing publish before the request
        // is sent.
        if (fromSource.equals("from_image_pager")) {
            PublishStateUtils.onPublishStart(feed);
        }
        PublishImageRequest netRequest = new PublishImageRequest(request, new ImagePublishSuccessListener(this, this),
                new ImagePublishErrorListener(this, this));
        RequestExecutor.execute(netRequest);
    }

    /**
     * Shows progress, then uploads only the local files. ImageUploadDoneListener receives those
     * paths and the params so it can complete and send the image request.
     */
    private void uploadImagesThenSend(final PublishImageParams request, final List<String> paths) {
        showProgress();
        HttpClient.uploadImages(paths, new ImageUploadFailListener(this), new ImageUploadDoneListener(this, paths, request),
                0, 2, 0, null);
    }

    private void sendNewsRequest(PublishNewsParams request) {
        // The feed is returned to the caller and the activity finished before the request is
        // queued, so the caller can show the post right away.
        finishWithFeed();
        PublishNewsRequest netRequest = new PublishNewsRequest(request, new NewsPublishSuccessListener(this, this),
                new NewsPublishErrorListener(this, this));
        RequestExecutor.execute(netRequest);
    }

    private void sendNewsClubRequest(PublishRoleNewsParams request) {
        // Sends the role-news request and then finishes without setting a result, so the caller
        // receives no feed_string for this path.
        PublishRoleNewsRequest netRequest = new PublishRoleNewsRequest(request,
                new RoleNewsPublishSuccessListener(this, this), new RoleNewsPublishErrorListener(this, this));
        RequestExecutor.execute(netRequest);
        finish();
    }

    private void sendTextRequest(PublishTextParams request) {
        PublishTextRequest netRequest = new PublishTextRequest(request, new TextPublishSuccessListener(this, this),
                new TextPublishErrorListener(this, this));
        RequestExecutor.execute(netRequest);
    }

    private void sendRepostRequest(RepostFeedParams request) {
        // The repost is registered with PublishStateUtils before the screen closes.
        PublishStateUtils.onPublishStart(feed);
        // 发给发送方让他更新转发数
        if (isFeedDetailRepost) {
            // For a source that is itself a repost, the count is raised on the inner original
            // feed, and the wrapper content is re-serialized so the change survives. Example: an
            // inner feed with forwardNum 4 comes back with 5, while the wrapper's own count is
            // left unchanged.
            if (sourceFeed.getFeedType() == 5) {
                FeedContentRepost sourceFeedContent = gson.fromJson(sourceFeed.getFeedContent(),
                        FeedContentRepost.class);
                Feed sourceRepostFeed = sourceFeedContent.getFeed();
                sourceRepostFeed.setForwardNum(sourceRepostFeed.getForwardNum() + 1);
                sourceFeed.setFeedContent(JsonUtil.toJson(sourceFeedContent));
            } else {
                sourceFeed.setForwardNum(sourceFeed.getForwardNum() + 1);
            }
            Intent data = new Intent();
            data.putExtra("feed_string", JsonUtil.toJson(sourceFeed));
            data.putExtra("feed_text", request.getText());
            setResult(RESULT_OK, data);
        }
        // Finishes first and queues the request afterwards. The listeners get this activity, and
        // any result set above is delivered when it closes.
        finish();
        RepostFeedRequest netRequest = new RepostFeedRequest(request, new RepostSuccessListener(this, this),
                new RepostErrorListener(this, this));
        RequestExecutor.execute(netRequest);

    }

    /**
     * Fills what the server would normally supply so the local copy can be shown immediately: the
     * feed id equals the current time, the counters start at zero, and the sender fields come from
     * the current role.
     */
    private void fillFeedDefaults(Feed feed) {
        feed.setFeedTime(TimeUtils.currentTime());
        // Using the timestamp as the id gives the local feed a value that sendVideoRequest can
        // pass on to VideoPublishTask.
        feed.setFeedId(feed.getFeedTime());
        feed.setForwardNum(0);
        feed.setRelpyNum(0);
        feed.setPraiseNum(0);
        feed.setIsPraiseByMe(false);
        feed.setSenderLevel(ColorfulApplication.getCurrentRole().getLevel());
        feed.setSenderId(ColorfulApplication.getCurrentRole().getId());
        feed.setSenderImg(ColorfulApplication.getCurrentRole().getImgPath());
        feed.setSenderName(ColorfulApplication.getCurrentRole().getNickname());
        feed.setSenderSex(ColorfulApplication.getCurrentRole().getSex());
    }

    /**
     * 发送视频请求
     */
    final void sendVideoRequest(final String deviceType, final Long id, final boolean shouldUploadLocation, final float latitude, final float longitude, final boolean isClub, final String text) {
        PublishVideoParams request = new PublishVideoParams(ColorfulApplication.getApiContext());
        request.setPhoneType(deviceType);

        request.setBelongId(id);
        request.setAtUserIds(getAtUserIds());
        if (shouldUploadLocation) {
            request.setLatitude(Float.valueOf(latitude));
            request.setLongitude(Float.valueOf(longitude));
        }
        request.setIsClub(Boolean.valueOf(isClub));
        request.setText(text);

        // The screen closes with the feed before the thumbnail is made and the thread starts, so
        // everything below works from fields already captured.
        finishWithFeed();

        String videoSnapShotPath = null;
        // A local video gets a mini-kind thumbnail frame saved as an image file named after the
        // current time. For a remote URL the snapshot path stays null.
        if (!videoUrl.startsWith("http")) {
            Bitmap bitmap = VideoFrameUtils.createThumbnail(videoUrl, MediaStore.Images.Thumbnails.MINI_KIND);
            String fileName = "" + TimeUtils.currentTime();
            videoSnapShotPath = ImageFileUtils.saveBitmap(fileName, bitmap);
        }
        VideoPublishTask runnable = new VideoPublishTask(feed.getFeedId(), request, videoUrl,
                videoImageUrl, videoDuration, videoSnapShotPath);
        // The video task runs on a plain background thread. It receives the feed id, params, URLs,
        // duration and snapshot path, so it does not depend on the finished activity's views.
        new Thread(runnable).start();
    }

    private void showVideoPreview(final String videoUrl, final String imageUrl) {
        mediaContainer.removeAllViews();
        // Any earlier preview is removed first, so the container holds only this one.
        View view = mLayoutInflater.inflate(R.layout.layout_feed_publish_video, null);
        mediaContainer.addView(view);

        // Looked up through the activity after the view is attached. Its tag keeps the video URL
        // that the ivPicture case in onClick reads.
        videoPreviewView = (ImageView) findViewById(R.id.ivPicture);
        videoPreviewView.setOnClickListener(this);
        videoPreviewView.setTag(videoUrl);
        // The preview image may be a remote URL or a local file, and Glide is given a File for the
        // local case.
        if (imageUrl.startsWith("http")) {
            Glide.with(this).load(imageUrl).crossFade().into(videoPreviewView);
        } else {
            Glide.with(this).load(new File(imageUrl)).crossFade().into(videoPreviewView);
        }
    }

    /**
     * Appends the new paths and moves the "addPhoto" marker to the end. Example: [a, addPhoto]
     * plus [b, c] becomes [a, addPhoto, b, c], then [a, b, c], then [a, b, c, addPhoto] because
     * the size is 3, below 9. A null or empty list only triggers a refresh.
     */
    private void addImages(List<String> imagePathList) {
        if (imagePathList != null && imagePathList.size() > 0) {
            imagePaths.addAll(imagePathList);
            if (imagePaths.contains("addPhoto")) {
                imagePaths.remove("addPhoto");
            }
            if (imagePaths.size() < 9) {
                imagePaths.add("addPhoto");
            }
        }

        imageAdapter.notifyDataSetChanged();
    }

    private void showEmojiFragment(boolean shouldShow) {
        // Each call replaces the emojicons container with a new fragment instance.
        this.getSupportFragmentManager().beginTransaction().replace(R.id.emojicons, EmojiconsFragment.newInstance(shouldShow)).commit();
    }

    private void showCardRepost() {
        // Reuses the news repost layout. When cardData is null the layout is added with empty
        // fields.
        mediaContainer.removeAllViews();
        View view = mLayoutInflater.inflate(R.layout.layout_repost_news, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tvText);
        TextView tvContent = (TextView) view.findViewById(R.id.tvContent);
        ImageView ivPreview = (ImageView) view.findViewById(R.id.ivPicture);
        if (cardData != null) {
            tvTitle.setText(cardData.getCardTitle());
            tvContent.setText(cardData.getCardDescr());
            String url = ActivityUtil.getThumbnailUrl(cardData.getCardImage(), 96.67f, 96.67f);
            Glide.with(this).load(url).crossFade().into(ivPreview);
        }
        mediaContainer.addView(view);
    }

    private void showNewsRepost() {
        mediaContainer.removeAllViews();
        View view = mLayoutInflater.inflate(R.layout.layout_repost_news, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tvText);
        TextView tvContent = (TextView) view.findViewById(R.id.tvContent);
        ImageView ivPreview = (ImageView) view.findViewById(R.id.ivPicture);
        if (article != null) {
            tvTitle.setText(article.getTitle());
            tvContent.setText(article.getArtDesc());
            String url = ActivityUtil.getThumbnailUrl(article.getThumbnail(), 96.67f, 96.67f);
            Glide.with(this).load(url).crossFade().into(ivPreview);
        }
        mediaContainer.addView(view);
        // A role-news publish sends empty at ids and isClub false, so the at and club controls and
        // their divider lines are hidden to match.
        if (roleId != -1) {
            findViewById(R.id.at_v).setVisibility(View.GONE);
            findViewById(R.id.rlClub).setVisibility(View.GONE);
            findViewById(R.id.line1).setVisibility(View.GONE);
            findViewById(R.id.line2).setVisibility(View.GONE);
            setNavigationTitle("发布动态");
        }
    }

    /**
     * Builds the preview for repostFeed based on its feed type. Types 6 and 7 share one layout and
     * type 8 reuses it.
     */
    private void showRepostFeed() {
        View view = null;
        mediaContainer.removeAllViews();
        switch (repostFeed.getFeedType()) {
            case 1: {
                view = mLayoutInflater.inflate(R.layout.layout_repost_text, null);
                TextView tvText = (TextView) view.findViewById(R.id.tvText);

                FeedContentText content = gson.fromJson(repostFeed.getFeedContent(), FeedContentText.class);
                if (content != null) {
                    tvText.setText(TextLinkUtils.linkifySender(
                            TextLinkUtils.append(TextLinkUtils.buildSenderPrefix(repostFeed.getSenderName()), content
                                    .getText()), repostFeed.getSenderName(), repostFeed.getSenderId()));
                    tvText.setMovementMethod(LinkMovementMethod.getInstance());
                    tvText.setPadding(0, 0, 0, 0);
                }
                break;
            }
            case 2: {
                view = mLayoutInflater.inflate(R.layout.layout_repost_picture, null);
                TextView tvText = (TextView) view.findViewById(R.id.tvText);
                ImageView ivPicture = (ImageView) view.findViewById(R.id.ivPicture);
                FeedContentImage content = gson.fromJson(repostFeed.getFeedContent(), FeedContentImage.class);
                if (content != null) {
                    tvText.setText(TextLinkUtils.linkifySender(
                            TextLinkUtils.append(TextLinkUtils.buildSenderPrefix(repostFeed.getSenderName()), content.getText()),
                            repostFeed.getSenderName(), repostFeed.getSenderId()));
                    tvText.setMovementMethod(LinkMovementMethod.getInstance());

                    // An image URL supplied by the caller is preferred over the computed thumbnail
                    // for loading. A missing one is only logged.
                    String fakeImageUrl = getIntent().getStringExtra("extra_repost_image_url");
                    if (fakeImageUrl == null) {
                        LogUtils.log("CirclePublishActivity showRepostFeed",
                                "跳转转发图片页面没有传递对应的Feed的第一个图片url");
                    }

                    // The first image decides between remote and local loading, so the content
                    // must hold at least one image.
                    if (content.getImages()[0].startsWith("http")) { // 网络图片
                        String url = ActivityUtil.getThumbnailUrl(content.getImages()[0], 99.33f, 78.67f);
                        Glide.with(this).load(fakeImageUrl != null ? fakeImageUrl : url).diskCacheStrategy(DiskCacheStrategy.ALL).crossFade()
                                .into(ivPicture);
                        // The click listener receives both the caller's URL and the computed
                        // thumbnail URL.
                        ivPicture.setOnClickListener(new RepostRemoteImageClickListener(this, fakeImageUrl, url, content));
                    } else {
                        Glide.with(this).load(new File(content.getImages()[0])).crossFade().into(ivPicture);
                        ivPicture.setOnClickListener(new RepostLocalImageClickListener(this, content));
                    }
                }
                break;
            }
            case 3: {
                view = mLayoutInflater.inflate(R.layout.layout_repost_video, null);
                TextView tvText = (TextView) view.findViewById(R.id.tvText);
                ImageView ivPicture = (ImageView) view.findViewById(R.id.ivPicture);
                FeedContentVideo content = gson.fromJson(repostFeed.getFeedContent(), FeedContentVideo.class);
                if (content != null) {
                    tvText.setText(TextLinkUtils.linkifySender(
                            TextLinkUtils.append(TextLinkUtils.buildSenderPrefix(repostFeed.getSenderName()), content.getText()),
                            repostFeed.getSenderName(), repostFeed.getSenderId()));
                    tvText.setMovementMethod(LinkMovementMethod.getInstance());
                    String url = ActivityUtil.getThumbnailUrl(content.getVideoImage(), 333f, 158f);
                    Glide.with(this).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).crossFade().into(ivPicture);
                    ivPicture.setOnClickListener(new RepostVideoClickListener(this, content));
                }
                break;
            }
            case 6:
            case 7: {
                view = mLayoutInflater.inflate(R.layout.layout_repost_feed_news, null);
                TextView tvText = (TextView) view.findViewById(R.id.tvText);
                TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
                TextView tvContent = (TextView) view.findViewById(R.id.tvContent);
                ImageView ivPicture = (ImageView) view.findViewById(R.id.ivPicture);

                FeedContentNews content = gson.fromJson(repostFeed.getFeedContent(), FeedContentNews.class);
                if (content != null) {
                    tvText.setText(TextLinkUtils.linkifySender(
                            TextLinkUtils.append(TextLinkUtils.buildSenderPrefix(repostFeed.getSenderName()), content.getText()),
                            repostFeed.getSenderName(), repostFeed.getSenderId()));
                    tvText.setMovementMethod(LinkMovementMethod.getInstance());
                    tvTitle.setText(content.getNewsTitle());
                    tvContent.setText(content.getNewsDigest());
                    String url = ActivityUtil.getThumbnailUrl(content.getNewsImage(), 96.67f, 96.67f);
                    // An empty thumbnail URL loads the default color in place of a picture.
                    if (!TextUtils.isEmpty(url)) {
                        Glide.with(this).load(url).placeholder(R.color.default_img).crossFade().into(ivPicture);
                    } else {
                        Glide.with(this).load(R.color.default_img).crossFade().into(ivPicture);
                    }
                }
                break;
            }
            case 8: {
                view = mLayoutInflater.inflate(R.layout.layout_repost_feed_news, null);
                TextView tvText = (TextView) view.findViewById(R.id.tvText);
                TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
                TextView tvContent = (TextView) view.findViewById(R.id.tvContent);
                ImageView ivPicture = (ImageView) view.findViewById(R.id.ivPicture);

                FeedContentCard content = gson.fromJson(repostFeed.getFeedContent(), FeedContentCard.class);
                if (content != null) {
                    tvText.setText(TextLinkUtils.linkifySender(
                            TextLinkUtils.append(TextLinkUtils.buildSenderPrefix(repostFeed.getSenderName()), content.getText()),
                            repostFeed.getSenderName(), repostFeed.getSenderId()));
                    tvText.setMovementMethod(LinkMovementMethod.getInstance());
                    tvTitle.setText(content.getTitle());
                    tvContent.setText(content.getDescr());
                    String url = ActivityUtil.getThumbnailUrl(content.getImage(), 96.67f, 96.67f);
                    if (!TextUtils.isEmpty(url)) {
                        Glide.with(this).load(url).placeholder(R.color.default_img).crossFade().into(ivPicture);
                    } else {
                        Glide.with(this).load(R.color.default_img).crossFade().into(ivPicture);
                    }
                }
                break;
            }
            case 5: {
                // A repost of a repost is unwrapped to its inner feed and rendered again. The
                // nested call adds the view, so this call returns without adding one.
                FeedContentRepost content = gson.fromJson(repostFeed.getFeedContent(), FeedContentRepost.class);
                repostFeed = content.getFeed();
                isRepost = true;
                showRepostFeed();
                return;
            }
        }
        mediaContainer.addView(view);
    }

    private void confirmDiscard() {
        // Only an empty text-only draft closes at once. Every other type, including an untouched
        // attachment, asks before discarding.
        if (publishType == 1 && TextUtils.isEmpty(editText.getText())) {
            finish();
        } else {
            final ConfirmDialog dialog = new ConfirmDialog();
            dialog.create(this).setMessage("放弃此次编辑？").addButton("取消", new DiscardCancelListener(this, dialog))
                    .addButton("确定", new DiscardConfirmListener(this, dialog));
        }
    }

    private void startLocating() {
        // The listener receives the result. onNavigationRightClick stops locating before
        // publishing.
        LocationManager.requestLocation(new PublishLocationListener(this));
    }

    private void showImageGrid() {
        // The grid and adapter are created once and handed the imagePaths list. Later calls, and
        // addImages, only refresh the adapter.
        if (gridView == null) {
            gridView = (MyGridView) mLayoutInflater.inflate(R.layout.gridview_circle_publish, null);
            mediaContainer.addView(gridView);
            imageAdapter = new ImageGridAdapter(this, this, 0, imagePaths);
            gridView.setAdapter(imageAdapter);
        } else {
            imageAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Returns the serialized feed with RESULT_OK and finishes. finish only schedules the teardown,
     * so callers can keep sending requests after this returns.
     */
    void finishWithFeed() {
        Intent data = new Intent();
        data.putExtra("feed_string", JsonUtil.toJson(feed));
        setResult(RESULT_OK, data);
        finish();
    }

    final void showDelayed() {
        // Runs DelayedShowRunnable 100 ms later on the UI handler.
        handler.postDelayed(new DelayedShowRunnable(this), 100);
    }

    /**
     * Joins contact ids with a trailing comma. Example: ids 12 and 40 give "12,40,", and an empty
     * list gives "".
     */
    private String getAtUserIds() {
        String atUserIds = "";
        for (Contact contact : atContacts) {
            atUserIds += contact.getId() + ",";
        }
        return atUserIds;
    }

    private void updateClubLogo() {
        // The logo is shown only while a club is selected, loaded as a 36x36 thumbnail with the
        // round mask and a default placeholder.
        if (isClubPublish == false) {
            clubLogoView.setVisibility(View.GONE);
        } else {
            clubLogoView.setVisibility(View.VISIBLE);
            Glide.with(CirclePublishActivity.this).load(ActivityUtil.getThumbnailUrl(clubLogoUrl, 36, 36))
                    .placeholder(R.drawable.default_publish_club).crossFade()
                    .bitmapTransform(new Transformation[]{new MaskTransformation(CirclePublishActivity.this, R.drawable.mask108)})
                    .into(clubLogoView);
        }
    }

    final void pickImages() {
        // The "addPhoto" marker counts as one entry, which the 10 offsets. Example: three photos
        // plus the marker is 4, so up to 6 more can be picked. An empty list gives 10, which is
        // capped at 9. Results come back with request code 100.
        int canSelectNum = 10 - imagePaths.size();
        if (canSelectNum > 0) {
            int num = 10 - imagePaths.size() > 9 ? 9 : (10 - imagePaths.size());
            ActivityUtil.pickImages(this, num, 100);
        } else {
            ActivityUtil.showToast(this, "图片最多添加9张");
        }
    }

    final void resetAdapterFlag() {
        // Any touch or click elsewhere takes the image grid out of edit mode and redraws it.
        if (imageAdapter != null && imageAdapter.editMode == true) {
            imageAdapter.editMode = false;
            imageAdapter.notifyDataSetChanged();
        }
    }

    protected void initViews() {
        // Loads the emoji fragment while the panel is still hidden.
        showEmojiFragment(false);

        bottomView = findViewById(R.id.llBottom);
        ((ResizeLayout) findViewById(R.id.rootView)).setOnResizeListener(new PublishResizeListener(this));

        atLayout = (LinearLayout) findViewById(R.id.at_layout);
        clubView = (TextView) findViewById(R.id.tvClub);
        cancelClubView = (ImageView) findViewById(R.id.ivCancelClub);

        positionView = (TextView) findViewById(R.id.tvPosition);
        cancelPositionView = (ImageView) findViewById(R.id.ivCancelPosition);

        editText = (EditText) findViewById(R.id.etText);
        // PublishTextWatcher is given this activity and reacts to each edit of the text.
        editText.addTextChangedListener(new PublishTextWatcher(this));
        emotionView = (ImageView) findViewById(R.id.ivEmotion);
        clubLogoView = (ImageView) findViewById(R.id.ivClubLogo);
        clearAtView = (ImageView) findViewById(R.id.at_clear_tv);
        clearAtView.setOnClickListener(this);
        atCountView = (TextView) findViewById(R.id.at_tv);
        mediaContainer = (FrameLayout) findViewById(R.id.flMediaContainer);
        emojiconsView = findViewById(R.id.emojicons);

        setNavigationRightText("发送");
        setNavigationTitle("发布动态");

        // Needs fromSource, which is why onCreate sets it before calling here.
        if ("from_main_activity".equals(fromSource)) {
            findViewById(R.id.placeholder).setVisibility(View.GONE);
        }
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        // Inserts the tapped emoji into the editor.
        EmojiconsFragment.input(editText, emojicon);
    }

    protected void bindListeners() {
        // The activity handles clicks for all of these views. The touch listeners on the editor,
        // scroll area and root drive the swipe-to-dismiss logic in onTouch.
        findViewById(R.id.rlPosition).setOnClickListener(this);
        findViewById(R.id.at_v).setOnClickListener(this);
        emotionView.setOnClickListener(this);
        findViewById(R.id.rlClub).setOnClickListener(this);
        cancelClubView.setOnClickListener(this);
        cancelPositionView.setOnClickListener(this);
        editText.setOnClickListener(this);
        editText.setOnTouchListener(this);
        findViewById(R.id.svContent).setOnTouchListener(this);
        findViewById(R.id.rootView).setOnTouchListener(this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on the result code. The contact chooser replies with result code 101, while the
        // image picker (request 100) and club picker (request 102) reply with RESULT_OK.
        switch (resultCode) {
            case RESULT_OK:
                if (requestCode == 100) {
                    // Picked images come back under "extra_multiple_images_path" and are merged
                    // through addImages.
                    addImages(Arrays.asList(data.getStringArrayExtra("extra_multiple_images_path")));
                    if (imagePaths.size() > 0) {
                        setNavigationRightEnable(true);
                    }
                } else if (requestCode == 102) {
                    // A club picked from the chooser becomes the sync target, and unlike a fixed
                    // club it can be cancelled.
                    isClubPublish = true;
                    clubId = data.getLongExtra("apiCid", 0);
                    clubLogoUrl = data.getStringExtra("club_logo");
                    cancelClubView.setVisibility(View.VISIBLE);
                    clubView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_publish_club, 0, 0, 0);
                    updateClubLogo();
                }
                break;
            case 101:
                @SuppressWarnings("unchecked")
                ArrayList<Contact> users = (ArrayList<Contact>) data.getSerializableExtra("list");
                // The returned list replaces the selection, and the avatar row is rebuilt from it.
                // A null list leaves the selection as it was.
                if (users != null) {
                    atContacts = users;
                    atLayout.removeAllViews();
                    for (Contact contact : atContacts) {
                        ImageView imageView = new ImageView(getApplicationContext());
                        imageView.setOnClickListener(new AtAvatarClickListener(this));
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils
                                .dpToPx(36), DensityUtils.dpToPx(36));
                        params.rightMargin = DensityUtils.dpToPx(5);
                        atLayout.addView(imageView, params);
                        Glide.with(this)
                                .load(ActivityUtil.getThumbnailUrl(contact.getImgPath(), 36, 36))
                                .placeholder(R.drawable.default_avatar120).crossFade()
                                .bitmapTransform(new Transformation[]{new MaskTransformation(this, R.drawable.mask108)})
                                .into(imageView);
                    }
                    clearAtView.setVisibility(View.VISIBLE);
                    atCountView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.feed_at_on, 0, 0, 0);
                }
                // An empty selection undoes the visible clear button set just above and switches
                // the at icon back off.
                if (users != null && users.size() == 0) {
                    clearAtView.setVisibility(View.GONE);
                    atCountView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.feed_at_off, 0, 0, 0);
                }

                break;
        }
    }

    @Override
    public void onBackPressed() {
        confirmDiscard();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Any click first leaves image-grid edit mode.
        resetAdapterFlag();
        switch (view.getId()) {
            case R.id.etText:
                // Tapping the editor closes the emoji panel so the keyboard can take over.
                if (emojiconsView.getVisibility() == View.VISIBLE) {
                    emotionView.setImageResource(R.drawable.icon_emotion_selector);
                    emojiconsView.setVisibility(View.GONE);
                }
                break;
            case R.id.rlPosition: // 定位
                // The tag marks a location request in progress, so repeated taps do not start
                // another. The cancel button clears it.
                if (positionView.getTag() == null) {
                    positionView.setTag("position");
                    positionView.setText("定位中...");
                    startLocating();
                }
                break;
            case R.id.ivCancelPosition:
                positionView.setText("添加位置");
                positionView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_publish_location_n, 0, 0, 0);
                cancelPositionView.setVisibility(View.GONE);
                location = null;
                positionView.setTag(null);
                break;
            case R.id.at_v:
                Intent intent = new Intent(this, ContactsChooseActivity.class);
                // The current selection and its size go to the chooser so it can start from them.
                intent.putExtra("from", 3);
                intent.putExtra("maxCount", atContacts.size());
                intent.putExtra("list", (ArrayList<Contact>) atContacts);
                startActivityForResult(intent, 101);
                break;
            case R.id.at_clear_tv:
                atContacts.clear();
                atLayout.removeAllViews();
                clearAtView.setVisibility(View.INVISIBLE);
                atCountView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.feed_at_off, 0, 0, 0);

                break;
            case R.id.rlClub: // 选择俱乐部
                // A club fixed by the caller cannot be changed. Otherwise the club chooser opens
                // and replies under request 102.
                if (!isClubFixed) {
                    Intent clubIntent = new Intent(this, MyClubActivity.class);
                    clubIntent.putExtra("extra_title", "选择俱乐部");
                    clubIntent.putExtra("type", 2);
                    clubIntent.putExtra("id", ColorfulApplication.getCurrentRole().getId());
                    startActivityForResult(clubIntent, 102);
                }
                break;
            case R.id.ivCancelClub:
                // Clears the club choice. publish then falls back to the role id or the current
                // role as the post owner.
                clubView.setText("同步到俱乐部");
                clubView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_publish_club_n, 0, 0, 0);
                cancelClubView.setVisibility(View.GONE);
                isClubPublish = false;
                updateClubLogo();
                break;
            case R.id.ivEmotion:
                // Toggles between the keyboard and the emoji panel and swaps the button icon to
                // show the other option.
                if (emojiconsView.getVisibility() == View.VISIBLE) {
                    emotionView.setImageResource(R.drawable.icon_emotion_selector);
                    ActivityUtil.showKeyboard(this);
                    showKeyboard = false;
                } else {
                    showKeyboard = true;
                    emotionView.setImageResource(R.drawable.icon_keyboard_selector);
                }

                if (emojiconsView.getVisibility() == View.VISIBLE) {
                    emojiconsView.setVisibility(View.GONE);
                } else {
                    // The keyboard is hidden first, and the panel is shown through
                    // ShowEmojiconsRunnable 200 ms later.
                    ActivityUtil.hideKeyboard(this);
                    new Handler().postDelayed(new ShowEmojiconsRunnable(this), 200);
                }
                break;
            case R.id.ivPicture:
                // Only the video preview registers this activity as the ivPicture click handler,
                // so the tag holds the video URL. The repost images use their own listeners.
                ActivityUtil.hideKeyboard(this);
                String path = (String) videoPreviewView.getTag();
                if (path.startsWith("http")) {
                    ActivityUtil.playRemoteVideo(this, path, videoImageUrl, true, true);
                } else {
                    ActivityUtil.playLocalVideo(this, new File(path), true);
                }
                break;
        }
    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {
        EmojiconsFragment.backspace(editText);
    }

    @Override
    public void onNavigationLeftClick() {
        confirmDiscard();
    }

    @Override
    public void onNavigationRightClick() {
        super.onNavigationRightClick();
        ActivityUtil.hideKeyboard(this);
        if (emojiconsView.getVisibility() == View.VISIBLE) {
            emojiconsView.setVisibility(View.GONE);
        }
        // Text posts need non-blank text. Image posts need more than one entry because the
        // "addPhoto" marker is counted: one photo plus the marker passes, the marker alone fails.
        if (publishType == 1 && TextUtils.isEmpty(editText.getText().toString().trim())) {
            ActivityUtil.showToast(this, "动态不能为空");
        } else if (publishType == 2 && imagePaths.size() <= 1) {
            ActivityUtil.showToast(this, "至少选择一张图片");
        } else {
            LocationManager.stopLocation();
            // Send is disabled before publishing so a second tap cannot send twice. The video
            // Wi-Fi prompt turns it back on.
            setNavigationRightEnable(false);
            publish(publishType);
        }
    }

    private void publish(int publishType) {
        boolean shouldUploadLocation = false;
        float latitude = 0;
        float longitude = 0;
        String address = "";
        if (location != null) {
            shouldUploadLocation = true;
            latitude = (float) location.getLatitude();
            longitude = (float) location.getLongitude();
            // The address is the city and district joined with no separator.
            address = location.getCity() + location.getDistrict();
        }

        // The owner is the club when syncing to one, else the passed role, else the current role.
        Long feedBelongId = isClubPublish ? clubId : (roleId != -1 ? roleId : ColorfulApplication.getCurrentRole().getId());
        final String deviceType = "android";
        // The text is passed through TextFormatter.format before it goes into both the local feed
        // and the request.
        String text = TextFormatter.format(this, editText.getText().toString());

        feed = new MyFeed();

        feed.setPublishTime(System.currentTimeMillis());
        feed.setFeedBelongId(feedBelongId);
        feed.setPhoneType("android");
        // When the club is fixed, the feed and the requests always go to the club.
        if (isClubFixed) {
            isClubPublish = true;
        }
        feed.setIsBelongClub(isClubPublish);
        if (shouldUploadLocation) {

            Location loc = new Location();
            loc.latitude = latitude;
            loc.longitude = longitude;
            loc.address = address;
            feed.setLocation(JsonUtil.toJson(loc));
        }
        // Sender and counter defaults are filled before the type-specific content is added.
        fillFeedDefaults(feed);

        switch (publishType) {
            case 1: {
                feed.setFeedType(1);
                FeedContentText feedContentText = new FeedContentText();
                feedContentText.setText(text);
                feed.setFeedContent(gson.toJson(feedContentText));

                // Text posts close the screen with the feed before the request is sent.
                finishWithFeed();

                PublishTextParams textRequest = new PublishTextParams(ColorfulApplication.getApiContext());
                textRequest.setPhoneType(deviceType);
                textRequest.setBelongId(feedBelongId);
                if (shouldUploadLocation) {
                    textRequest.setLatitude(Float.valueOf(latitude));
                    textRequest.setLongitude(Float.valueOf(longitude));
                }
                textRequest.setIsClub(Boolean.valueOf(isClubPublish));
                textRequest.setText(text);
                textRequest.setAtUserIds(getAtUserIds());
                sendTextRequest(textRequest);
                break;
            }
            case 2: {
                final PublishImageParams request = new PublishImageParams(ColorfulApplication.getApiContext());
                request.setPhoneType(deviceType);

                request.setBelongId(feedBelongId);
                request.setAtUserIds(getAtUserIds());
                if (shouldUploadLocation) {
                    request.setLatitude(Float.valueOf(latitude));
                    request.setLongitude(Float.valueOf(longitude));
                }
                request.setIsClub(Boolean.valueOf(isClubPublish));
                request.setText(text);

                // 上传的图片路径在发送请求前会删掉添加按钮
                List<String> needUploadImagePaths = new ArrayList<String>();

                // Removes the first "addPhoto" marker so it is neither uploaded nor stored in the
                // feed content.
                imagePaths.remove("addPhoto");
                for (String imagePath : imagePaths) {
                    if (imagePath.startsWith("http")) {
                        remoteImagePaths.add(imagePath);
                    } else {
                        needUploadImagePaths.add(imagePath);
                    }
                }

                feed.setFeedType(2);
                FeedContentImage feedContentImage = new FeedContentImage();
                feedContentImage.setText(text);
                // The local feed lists all paths, local and remote, so the caller can show the
                // post before any upload finishes.
                feedContentImage.setImages(imagePaths.toArray(new String[imagePaths.size()]));
                feed.setFeedContent(gson.toJson(feedContentImage));

                finishWithFeed();

                if (needUploadImagePaths.size() > 0) {
                    uploadImagesThenSend(request, needUploadImagePaths);
                } else {
                    JSONArray jsonArray = new JSONArray();
                    for (String path : imagePaths) {
                        jsonArray.put(path);
                    }
                    request.setImages(jsonArray.toString());
                    sendImageRequest(request);
                }
                break;
            }
            case 3: {
                feed.setFeedType(3);
                FeedContentVideo feedContentVideo = new FeedContentVideo();
                feedContentVideo.setText(text);
                feedContentVideo.setDuration(videoDuration);
                feedContentVideo.setVideoImage(videoImageUrl);
                feedContentVideo.setVideoUrl(videoUrl);
                feed.setFeedContent(gson.toJson(feedContentVideo));

                // Off Wi-Fi, the user is asked first. The confirm listener holds the owner,
                // location and text needed to call sendVideoRequest later. Send is re-enabled so
                // the post can be retried after cancelling.
                if (!ConfigChecker.isWifiConnected()) {
                    final ConfirmDialog dialog = new ConfirmDialog().create(this);
                    dialog.setMessage("当前未连接Wifi网络，建议连接Wifi网络后重新发送，否则将可能导致发送缓慢以及带来额外的流量费用损失")
                            .addButton("取消发送", new VideoSendCancelListener(this, dialog))
                            .addButton("仍然发送", new VideoSendConfirmListener(this, dialog, feedBelongId, shouldUploadLocation,
                                    latitude, longitude, text));
                    setNavigationRightEnable(true);
                } else {
                    sendVideoRequest(deviceType, feedBelongId, shouldUploadLocation, latitude, longitude, isClubPublish, text);
                }
                break;
            }
            case 5: {
                feed.setFeedType(5);

                FeedContentRepost feedContentRepost = new FeedContentRepost();
                feedContentRepost.setText(text);
                feedContentRepost.setFeed(repostFeed);
                feed.setFeedContent(gson.toJson(feedContentRepost));

                RepostFeedParams request = new RepostFeedParams(ColorfulApplication.getApiContext());
                request.setPhoneType(deviceType);
                request.setBelongId(feedBelongId);
                request.setAtUserIds(getAtUserIds());
                if (shouldUploadLocation) {
                    request.setLatitude(latitude);
                    request.setLongitude(longitude);
                }
                request.setIsClub(isClubPublish);
                request.setText(text);
                // repostFeed may already have been unwrapped by showRepostFeed, so this is the
                // innermost original feed's id.
                request.setFeedId(repostFeed.getFeedId());
                sendRepostRequest(request);
                break;
            }
            case 6: {
                FeedContentNews feedContent = new FeedContentNews();
                feedContent.setText(text);
                feedContent.setNewsDigest(article.getArtDesc());
                feedContent.setNewsImage(article.getThumbnail());
                feedContent.setNewsTitle(article.getTitle());
                // The feed content URL ends with the interest id. Example: article 42 with
                // interest 7 gives base + "views/article_42_1_7". The request URLs below omit that
                // suffix.
                feedContent.setNewsUrl(ColorfulApplication.getApiBaseUrl() + "views/article_" + article.getId() + "_1_" + interestId);
                feedContent.setFromInterestName(interestName);
                feed.setFeedContent(gson.toJson(feedContent));
                if (roleId != -1) {
                    feed.setFeedType(7);
                    PublishRoleNewsParams clubRequest = new PublishRoleNewsParams(ColorfulApplication.getApiContext());
                    clubRequest.setPhoneType(deviceType);
                    clubRequest.setBelongId(roleId);
                    // Interest id resolution order: the passed id, else the role matching
                    // interestName, else the current role's interest.
                    if (interestId == 0) {
                        if (ColorfulApplication.findRoleByInterestName(interestName) != null) {
                            clubRequest.setInterestId(ColorfulApplication.findRoleByInterestName(interestName).getInterestId());
                        } else {
                            clubRequest.setInterestId(ColorfulApplication.getCurrentRole().getInterestId());
                        }
                    } else {
                        clubRequest.setInterestId(interestId);
                    }
                    clubRequest.setRoleId(roleId);
                    if (shouldUploadLocation) {
                        clubRequest.setLatitude(latitude);
                        clubRequest.setLongitude(longitude);
                    }
                    // Role news is never synced to a club and carries no at users, whatever the
                    // controls showed.
                    clubRequest.setIsClub(Boolean.valueOf(false));
                    clubRequest.setText(text);
                    if (article != null) {
                        clubRequest.setTitle(article.getTitle());
                        clubRequest.setThumbnail(article.getThumbnail());
                        clubRequest.setUrl(ColorfulApplication.getApiBaseUrl() + "views/article_" + article.getId() + "_1");
                        clubRequest.setDescription(article.getArtDesc());
                    }
                    clubRequest.setAtUserIds("");
                    sendNewsClubRequest(clubRequest);
                } else {
                    feed.setFeedType(6);
                    PublishNewsParams request = new PublishNewsParams(ColorfulApplication.getApiContext());
                    request.setPhoneType(deviceType);
                    request.setBelongId(feedBelongId);
                    request.setAtUserIds(getAtUserIds());
                    if (shouldUploadLocation) {
                        request.setLatitude(latitude);
                        request.setLongitude(longitude);
                    }
                    request.setIsClub(isClubPublish);
                    request.setText(text);
                    if (article != null) {
                        request.setTitle(article.getTitle());
                        request.setThumbnail(article.getThumbnail());
                        request.setUrl(ColorfulApplication.getApiBaseUrl() + "views/article_" + article.getId() + "_1");
                        request.setDescription(article.getArtDesc());
                    }
                    sendNewsRequest(request);
                }
                break;
            }
            case 8: {
                // Card posts do not call finishWithFeed, so the screen stays open while the card
                // request runs.
                feed.setFeedType(8);
                FeedContentCard feedContentCard = new FeedContentCard();
                feedContentCard.setText(text);
                if (cardData != null) {
                    feedContentCard.setType(cardData.getCardType());
                    feedContentCard.setTitle(cardData.getCardTitle());
                    feedContentCard.setDescr(cardData.getCardDescr());
                    feedContentCard.setImage(cardData.getCardImage());
                    feedContentCard.setUrl(cardUrl);
                    feedContentCard.setClick(cardData.getCardClick());
                }
                feed.setFeedContent(gson.toJson(feedContentCard));

                PublishCardParams request = new PublishCardParams(ColorfulApplication.getApiContext());
                request.setPhoneType(deviceType);
                request.setBelongId(feedBelongId);
                request.setAtUserIds(getAtUserIds());
                if (shouldUploadLocation) {
                    request.setLatitude(latitude);
                    request.setLongitude(longitude);
                }
                request.setIsClub(isClubPublish);
                request.setText(text);

                if (cardData != null) {
                    request.setCardType(cardData.getCardType());
                    request.setTitle(cardData.getCardTitle());
                    request.setDescription(cardData.getCardDescr());
                    request.setImage(cardData.getCardImage());
                    request.setUrl(cardUrl);
                    request.setClick(cardData.getCardClick());
                }
                sendCardRequest(request);
                break;
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        resetAdapterFlag();
        switch (v.getId()) {
            case R.id.etText:
                // While the editor is touched, its parent may not intercept, so the editor scrolls
                // its own text. Interception is allowed again on ACTION_UP.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                break;
            case R.id.svContent:
                break;
            default:
                // Views other than the editor and the scroll area skip the swipe handling.
                return false;
        }

        // The swipe threshold is a tenth of the screen height. Example: 1920 px gives 192 px.
        int slop = getResources().getDisplayMetrics().heightPixels / 10;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float offset = Math.abs(touchStartY - event.getY());
                // A vertical drag past the threshold hides the keyboard and closes the emoji
                // panel.
                if (offset > slop) {
                    ActivityUtil.hideKeyboard(CirclePublishActivity.this);
                    if (emojiconsView.getVisibility() == View.VISIBLE) {
                        emotionView.setImageResource(R.drawable.icon_emotion_selector);
                        emojiconsView.setVisibility(View.GONE);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (emojiconsView.getVisibility() == View.VISIBLE) {
                    emotionView.setImageResource(R.drawable.icon_emotion_selector);
                    emojiconsView.setVisibility(View.GONE);
                }
                touchStartY = 0;
                break;
        }

        // Returns false so the touched view still handles the event normally.
        return false;
    }
}
