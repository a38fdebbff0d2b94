/*
 * Runs the app's main screen: a four-tab bottom bar whose order comes from the current role's
 * interest settings, a sliding left menu, and the navigation bar actions of each tab. Fixed tab
 * ids 1 to 4 map to a ContactsFragment, CircleFragment, ArticleFragment and ProfileFragment, each
 * created on first show and afterwards only hidden or shown. currentTab, the launching intent's
 * "from", "action" and "check" extras and the selected article module decide what the navigation
 * buttons do. onCreate must keep its order: article modules and the Handler have to exist before
 * initMainViews selects a tab, and setupTabs has to assign view ids before the badge views are
 * looked up. Server calls go through executeRequest with listener objects, popups are built lazily
 * and toggled, and onDestroy stops tracking, drops queued handler work, cancels tasks and stores
 * the badge counts per role.
 */
package im.varicom.colorful.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.lidroid.xutils.http.HttpHandler;
import com.umeng.analytics.MobclickAgent;
import com.varicom.api.domain.ArticleModule;
import com.varicom.api.domain.InterestMenuItem;
import com.varicom.api.domain.UserRole;
import com.varicom.api.request.AddFriendRequest;
import com.varicom.api.request.AddFriendRequestExecutor;
import com.varicom.api.request.DateSyncRequest;
import com.varicom.api.request.DateSyncRequestExecutor;
import com.varicom.api.request.HLSAutoSelectRoleRequest;
import com.varicom.api.request.HLSAutoSelectRoleRequestExecutor;
import com.varicom.api.request.HLSGpsUploadRequest;
import com.varicom.api.request.HLSGpsUploadRequestExecutor;
import com.varicom.api.request.HLSSelfDataRequest;
import com.varicom.api.request.HLSSelfDataRequestExecutor;
import com.varicom.api.request.InterestRequest;
import com.varicom.api.request.InterestRequestExecutor;
import com.varicom.api.request.UpPhoneRequest;
import com.varicom.api.request.UpPhoneRequestExecutor;

import im.varicom.colorful.activity.runing.CyclingRecordActivity;
import im.varicom.colorful.adapter.FilterGridAdapter;
import im.varicom.colorful.adapter.FilterListAdapter;
import im.varicom.colorful.app.ColorfulApplication;
import im.varicom.colorful.av.hls.HLSRecorderActivity;
import im.varicom.colorful.bean.FilterItem;
import im.varicom.colorful.config.AppPaths;
import im.varicom.colorful.net.ConfigChecker;
import im.varicom.colorful.core.FeedRefreshListener;
import im.varicom.colorful.network.http.HttpDownloader;
import im.varicom.colorful.db.bean.PhoneContact;
import im.varicom.colorful.fragment.ArticleFragment;
import im.varicom.colorful.fragment.CircleFragment;
import im.varicom.colorful.fragment.ContactListFragment;
import im.varicom.colorful.fragment.ContactsFragment;
import im.varicom.colorful.fragment.LeftMenuFragment;
import im.varicom.colorful.fragment.ProfileFragment;
import im.varicom.colorful.init.AppInitializer;
import im.varicom.colorful.listener.MessageListener;
import im.varicom.colorful.listener.PageStateListener;
import im.varicom.colorful.location.LocationManager;
import im.varicom.colorful.receiver.NetworkDetectorReceiver;
import im.varicom.colorful.service.ColorfulMessageService;
import im.varicom.colorful.util.ActivityUtil;
import im.varicom.colorful.util.DensityUtils;
import im.varicom.colorful.util.GuideUtils;
import im.varicom.colorful.util.ImageFileUtils;
import im.varicom.colorful.util.LocationTracker;
import im.varicom.colorful.util.LogUtils;
import im.varicom.colorful.util.PlayProgressStore;
import im.varicom.colorful.util.StatisticsUtils;
import im.varicom.colorful.util.TimeUtils;
import im.varicom.colorful.util.video.frame.VideoFrameUtils;
import im.varicom.company.pcom320.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class MainActivity extends NavigationActivity implements View.OnTouchListener, PageStateListener, FeedRefreshListener {

    /**
     * Started in onCreate with a LocationTrackerCallback and stopped in onDestroy.
     */
    private LocationTracker locationTracker;

    /**
     * Modules of the current role's interest as kept by filterArticleModules; showTab(3) hands the
     * list to the article fragment and reads its first entry to configure the navigation bar.
     */
    private List<ArticleModule> articleModules;

    /**
     * Value of the launching intent's "action" extra, 0 when absent; initMainViews maps it to a
     * start tab, and showTab(1) uses 3 or 10 to post the contact page choice instead of selecting
     * page 0 at once.
     */
    int action;

    private GridView remGrid;

    private TextView remSureTv;

    /**
     * Welcome dialog built by showWelcomeDialog; onClick closes it from close_iv, and rem_sure_tv
     * submits selectedRoles only while it is showing.
     */
    private Dialog remDialog;

    /**
     * Incremented once by each scheduleDelayedRefresh call.
     */
    int delayedRefreshCount;

    /**
     * Incremented by each requestAddFriend call before its request is sent.
     */
    int addFriendRequestCount;

    /**
     * Cycling start button, looked up and shown only when the role's interest has sport equal to
     * 1; it stays null otherwise.
     */
    private ImageView runCycStart;

    @Override
    public void onPageStateChanged(boolean loading, int errorCode) {
    }

    @Override
    public void onFeedUpdated() {
        // newFeedTip is null until initMainViews has run. The change is posted through handler,
        // which onCreate created on the main thread, so NewFeedTipTask runs on that thread's
        // looper rather than on the caller's thread.
        if (newFeedTip != null) {
            handler.post(new NewFeedTipTask(this));
        }
    }

    /**
     * Sends the coordinates as an HLSGpsUploadRequest; the outcome goes to LocationSuccessListener
     * or LocationErrorListener, each given this activity twice.
     */
    void uploadLocation(double lat, double lng) {
        HLSGpsUploadRequest request = new HLSGpsUploadRequest(ColorfulApplication.getApiClient());
        request.setLat(lat);
        request.setLng(lng);
        executeRequest(new HLSGpsUploadRequestExecutor(request, new LocationSuccessListener(this, this), new LocationErrorListener(this, this)), false);
    }

    /**
     * Icon views of the dynamic publish menu; onTouch matches the touched row to one of them and
     * animates it on press and release, and hideDynamicMenu fades them out.
     */
    View textItem;

    View imageItem;

    View videoItem;

    /**
     * Labels under the three icons; they fade out together with the icons in hideDynamicMenu.
     */
    View textLabel;

    View imageLabel;

    View videoLabel;

    /**
     * Built in onCreate: scaleDown grows a view from 1 to 1.2 around its centre and scaleRestore
     * shrinks it back, each taking 100 ms and holding its end state through fillAfter.
     */
    private ScaleAnimation scaleRestore;

    private ScaleAnimation scaleDown;

    /**
     * Overlay holding the dynamic menu; its visibility decides whether onNavigationRightClick and
     * onBackPressed show or dismiss the menu.
     */
    LinearLayout dynamicPop;

    /**
     * Enter animations loaded from resources in onCreate; showDynamicMenu gives listeners to four
     * of them and hideDynamicMenu removes the listeners of all six.
     */
    private Animation dynamicPopEnter;

    Animation itemTextEnter;

    Animation itemImageEnter;

    Animation itemVideoEnter;

    /**
     * Created by showTab on the first use of tab 1 and always a ContactsFragment, which
     * onBackPressed, showTab and onActivityResult cast it to.
     */
    Fragment contactFragment;

    Animation itemScale;

    Animation itemTextViewEnter;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Each row id maps to its icon; a touch on any other view leaves view null, so nothing
        // animates, though ACTION_DOWN is still consumed below.
        float x = event.getX();
        float y = event.getY();
        View view = null;
        switch (v.getId()) {
            case R.id.rl_text:
                view = textItem;
                break;
            case R.id.rl_image:
                view = imageItem;
                break;
            case R.id.rl_video:
                view = videoItem;
                break;
        }
        // Returning true on ACTION_DOWN claims the gesture, which is what lets ACTION_UP reach
        // this listener.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (view != null) {
                view.startAnimation(scaleDown);
            }
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (view != null) {
                view.startAnimation(scaleRestore);
                // x and y are relative to the touched row, so the action runs only when the finger
                // lifts inside its bounds; a release outside just restores the size. Example: in a
                // 200 by 80 row, a lift at (150, 90) runs no action.
                if (x > 0 && y > 0 && x < v.getWidth() && y < v.getHeight()) {
                    if (view == textItem) {
                        hideDynamicMenu(new TextItemAction(this));
                    } else if (view == imageItem) {
                        hideDynamicMenu(new ImageItemAction(this));
                    } else if (view == videoItem) {
                        hideDynamicMenu(new VideoItemAction(this));
                    }
                }
            }
        }
        // Every event other than ACTION_DOWN is reported as not consumed.
        return false;
    }

    /**
     * Fades the overlay and all six menu views out over 100 ms; HideAnimationListener then
     * receives callback, which is null for a plain dismiss and otherwise the action chosen in
     * onTouch.
     */
    private void hideDynamicMenu(final HideCallback callback) {
        // Touch listeners are removed first, so taps during the 100 ms fade cannot start a second
        // action. showDynamicMenu attaches them again.
        dynamicPop.setClickable(false);
        findViewById(R.id.rl_text).setOnTouchListener(null);
        findViewById(R.id.rl_video).setOnTouchListener(null);
        findViewById(R.id.rl_image).setOnTouchListener(null);
        // Animations still running on the views are cleared with their listeners detached, so an
        // unfinished entrance has no listener left to call while the fade runs.
        clearViewAnimation(dynamicPop);
        clearViewAnimation(textItem);
        clearViewAnimation(imageItem);
        clearViewAnimation(videoItem);
        clearViewAnimation(textLabel);
        clearViewAnimation(imageLabel);
        clearViewAnimation(videoLabel);
        // The shared enter animations also lose their listeners, covering any that are not
        // currently attached to a view; showDynamicMenu sets four of them again.
        dynamicPopEnter.setAnimationListener(null);
        itemTextEnter.setAnimationListener(null);
        itemImageEnter.setAnimationListener(null);
        itemVideoEnter.setAnimationListener(null);
        itemScale.setAnimationListener(null);
        itemTextViewEnter.setAnimationListener(null);
        int height = dynamicPop.getHeight();
        // One AlphaAnimation instance is started on all seven views and carries the only listener,
        // so the follow-up is tied to this single animation object.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(100);
        alphaAnimation.setAnimationListener(new HideAnimationListener(this, callback));
        dynamicPop.startAnimation(alphaAnimation);
        textItem.startAnimation(alphaAnimation);
        imageItem.startAnimation(alphaAnimation);
        videoItem.startAnimation(alphaAnimation);
        textLabel.startAnimation(alphaAnimation);
        imageLabel.startAnimation(alphaAnimation);
        videoLabel.startAnimation(alphaAnimation);
    }

    /**
     * Replaces articleModules with a new list holding the modules whose type is set, at most 11
     * and not 6. Example: types 2, 6, 9, 12 and null keep only 2 and 9. A null or empty input
     * leaves an empty list, not null.
     */
    private void filterArticleModules(List<ArticleModule> originalList) {
        articleModules = new ArrayList<ArticleModule>();
        if (originalList != null && originalList.size() > 0) {
            for (ArticleModule module : originalList) {
                if (module.getModuleType() != null && module.getModuleType() <= 11 && module.getModuleType() != 6) {
                    articleModules.add(module);
                }
            }
        }
    }

    @Override
    public void onNavigationRightIcon2Click() {
        // Only tab 3 with a type 10 module reacts.
        switch (currentTab) {
            case 3:
                // The cast has no null check, so this needs tab 3 to have been shown once and its
                // ArticleFragment created.
                ArticleModule module = ((ArticleFragment) getFragmentByTab(3)).getCurrentModule();
                if (module != null && module.getModuleType() != null) {
                    if (module.getModuleType() == 10) {
                        // The together filter popup opens at full screen size here, while the type
                        // 9 branch of onNavigationRightClick sizes the event filter popup to part
                        // of the screen width.
                        showTogetherFilterMenu(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    }
                }
                break;
        }
    }

    /**
     * Handles intents delivered through onNewIntent; only a "from" extra equal to "fromNotify"
     * acts. It clears the notification, checks the contact tab's radio button, shows tab 1 and
     * queues an immediate refresh, since scheduleDelayedRefresh(false) posts with a 0 ms delay.
     * Any other intent is ignored.
     */
    private void handleNotifyIntent(Intent intent) {
        if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey("from")) {
            String from = intent.getStringExtra("from");
            if ("fromNotify".equals(from)) {
                // fromNotify stays set afterwards, so each later showTab(1) on an existing contact
                // fragment also selects page 0 first.
                fromNotify = true;
                ColorfulMessageService.cancelNotification();
                ((RadioButton) MainActivity.this.findViewById(R.id.main_tab)).setChecked(true);
                selectTab(1);
                scheduleDelayedRefresh(false);
            }
        }

    }

    /**
     * Stops whatever animation a view runs; the listener is removed before clearAnimation so that
     * animation's callbacks no longer reach it. A null view, or a view without an animation, is
     * handled without error.
     */
    private void clearViewAnimation(View view) {
        if (view != null) {
            Animation animation = view.getAnimation();
            if (animation != null) {
                animation.setAnimationListener(null);
            }
            view.clearAnimation();
        }
    }

    /**
     * Content of the event filter popup for type 9 modules, inflated once in showFilterMenu and
     * reused by every popup built from it, so the grid adapter and its selection persist between
     * openings.
     */
    private View filterMenuView;

    /**
     * Set by createFilterPopup; showFilterMenu compares its content view with filterMenuView to
     * decide whether to dismiss it.
     */
    PopupWindow filterPopup;

    private GridView filterGrid;

    FilterGridAdapter filterAdapter;

    /**
     * Handles the event filter popup anchored under the navigation right icon. The content view,
     * grid and adapter are built only on the first call; the no-filter entry starts selected and
     * is passed to both its own click listener and the grid's item listener.
     */
    private void showFilterMenu(int width, int height) {
        if (filterPopup != null && filterMenuView == filterPopup.getContentView()) {
            filterPopup.dismiss();
        } else {
            if (filterMenuView == null) {
                filterMenuView = mLayoutInflater.inflate(R.layout.menu_event_filter, null, false);
                filterGrid = (GridView) filterMenuView.findViewById(R.id.filter_grid);
                filterAdapter = new FilterGridAdapter(this);
                View noFilter = filterMenuView.findViewById(R.id.no_filter);
                noFilter.setSelected(true);
                noFilter.setOnClickListener(new NoFilterClickListener(this, noFilter));
                filterGrid.setAdapter(filterAdapter);
                filterGrid.setOnItemClickListener(new FilterItemClickListener(this, noFilter));
            }
            createFilterPopup(filterMenuView, width, height);
        }
        showFilterPopupAt(width);
    }

    private void createFilterPopup(View view, int width, int height) {
        // Focusable popup of the given size. The empty BitmapDrawable background is what lets a
        // PopupWindow on older platform levels close on outside touches and the back key;
        // FilterPopupTouchListener also receives touches on the content.
        filterPopup = new PopupWindow(view, width, height, true);
        filterPopup.setBackgroundDrawable(new BitmapDrawable());
        view.setOnTouchListener(new FilterPopupTouchListener(this));
    }

    private void showFilterPopupAt(int width) {
        View targetView = findViewById(R.id.navigationRightIcon);
        filterPopup.setAnimationStyle(R.style.PopupAnimation);
        // The x offset puts the popup's right edge 70% of the way across the anchor. Example:
        // width 540 and a 100 px anchor give -(540 - 70) = -470, so the popup runs from 470 px
        // left of the anchor's left edge to 70 px right of it; the y offset lifts it by 1 dp.
        filterPopup.showAsDropDown(targetView, (int) -(width - targetView.getWidth() * 0.7), -DensityUtils.dpToPx(1));
    }

    ArrayList<PhoneContact> contacts = new ArrayList<PhoneContact>();

    /**
     * onCreate formats today with this pattern and calls syncDateRecord only when the result
     * differs from the stored "date" string.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    public void onNavigationLeftClick() {
        // Clears the other-world red dot through ActivityUtil and hides its badge each time the
        // left button opens or closes the sliding menu.
        ActivityUtil.clearOtherWorldRedDot(this);
        findViewById(R.id.ivOtherWorldMsg).setVisibility(View.GONE);
        slidingMenu.toggle();
    }

    /**
     * countRemind shows unreadMessageCount plus newFriendCount on the contact tab badge, and
     * onDestroy stores both under keys ending in the role id.
     */
    int unreadMessageCount = 0;

    int newFriendCount = 0;

    /**
     * Passed to InsertFriendActivity as the "new_friend" extra and replaced by that activity's
     * result under request code 103.
     */
    private boolean newFriendFlag = false;

    BaseAdapter remAdapter = new RemAdapter(this);

    /**
     * Bottom-bar order: slot i holds the tab id, 1 to 4, shown at position i. setupTabs fills it,
     * and tabOrder[0] is the default start tab.
     */
    int[] tabOrder = new int[4];

    /**
     * 当前功能页签，1、2、3、4
     */
    int currentTab;

    /**
     * 处于刷新待命时为true，用于实现重复点击频道刷新功能。
     */
    boolean refreshPending = false;

    /**
     * From the "is_from_information" extra; when true, tapping tab 3 finishes this activity
     * instead of switching to it.
     */
    boolean isFromInformation = false;

    @Override
    public void onNavigationRightClick() {
        // Dispatches on currentTab: tab 1 handles the 248 dp more menu, tab 2 toggles the dynamic
        // publish overlay, tab 3 acts on the current article module's type and tab 4 opens account
        // management.
        switch (currentTab) {
            case 1:
                // toggleMoreMenu dismisses the popup when it already holds menuListView and
                // otherwise builds a new one; showMoreMenuPopup then positions moreMenuPopup under
                // the icon.
                toggleMoreMenu(menuListView, DensityUtils.dpToPx(248));
                showMoreMenuPopup();
                break;
            case 2:
                if (dynamicPop.getVisibility() == View.VISIBLE) {
                    dismissDynamicMenu();
                } else {
                    showDynamicMenu();
                }
                break;
            case 3:
                ArticleModule module = ((ArticleFragment)getFragmentByTab(3)).getCurrentModule();
                if(module != null && module.getModuleType() != null) {
                    // Type 2 opens the location picker; its result comes back as request 104,
                    // where a new place replaces the navigation text and the stored coordinates.
                    if (module.getModuleType() == 2) {
                        Intent intent = new Intent(this, LocationSendActivity.class);
                        intent.putExtra("type", 3);
                        startActivityForResult(intent, 104);
                    } else if (module.getModuleType() == 9) {
                        int width = (int) (ActivityUtil.getDisplayMetrics(this).widthPixels * 0.5);
                        // Half the screen width, or 60% on screens narrower than 720 px. Example:
                        // 1080 gives 540, and 640 gives 384.
                        width = ActivityUtil.getDisplayMetrics(this).widthPixels < 720 ? (int)(ActivityUtil.getDisplayMetrics(this).widthPixels * 0.6) : width;
                        showFilterMenu(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                    } else if (module.getModuleType() == 10) {
                        // Type 10 opens the publish screen; request 106 in onActivityResult then
                        // clears the together filter.
                        Intent intent = new Intent(this, PublishTogertherActivity.class);
                        startActivityForResult(intent, 106);
                    } else if (module.getModuleType() == 11) {
                    }
                }
                break;
            case 4:
                Intent intent = new Intent(this, AccountManageActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Creates a new focusable popup 187 dp wide around the given content each time; the empty
     * background lets it close on outside touches and back, and MorePopupTouchListener receives
     * touches on the content.
     */
    protected void showMorePopup(View targetView, int height) {
        moreMenuPopup = new PopupWindow(targetView, DensityUtils.dpToPx(187), height, true);
        moreMenuPopup.setBackgroundDrawable(new BitmapDrawable());
        targetView.setOnTouchListener(new MorePopupTouchListener(this));
    }

    /**
     * The request carries only the client info; date is handed to DateSyncSuccessListener, not put
     * into the request.
     */
    public void syncDateRecord(final String date) {
        DateSyncRequest request = new DateSyncRequest(ColorfulApplication.getApiClient());
        request.setClientInfo(ActivityUtil.getClientInfo(this));
        executeRequest(new DateSyncRequestExecutor(request, new DateSyncSuccessListener(this, this, date), new DateSyncErrorListener(this, this)), false);
    }

    public void uploadPhoneContacts(final ArrayList<PhoneContact> sendList) {
        UpPhoneRequest request = new UpPhoneRequest(ColorfulApplication.getApiClient());
        // TelephonyManager.getDeviceId needs the phone-state permission. Names and numbers are
        // joined into two parallel strings with a comma after every entry: contacts A 111 and B
        // 222 give phones "111,222," and names "A,B,". An empty list sends two empty strings.
        TelephonyManager tm = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
        request.setDeviceId(tm.getDeviceId());
        String phones = "";
        String names = "";
        for (PhoneContact p : sendList) {
            LogUtils.debug("mm", "name = " + p.getName());
            phones += p.getPhoneNum() + ",";
            names += p.getName() + ",";
        }
        request.setNames(names);
        request.setPhones(phones);
        executeRequest(new UpPhoneRequestExecutor(request, new ContactsSuccessListener(this, this), new ContactsErrorListener(this, this)), false);
    }

    /**
     * Fragment in the sliding menu frame, set by setupSlidingMenu; onBackPressed gives it the
     * first chance to consume back.
     */
    LeftMenuFragment leftMenuFragment;

    private Fragment circleFragment;

    private Fragment articleFragment;
    
    private Fragment meFragment;

    /**
     * Replaced by showMorePopup on each opening; each more menu entry handled in onClick dismisses
     * it.
     */
    PopupWindow moreMenuPopup;

    /**
     * Local broadcast manager and receiver for the left-top red dot action, registered in onCreate
     * and unregistered in onDestroy.
     */
    private LocalBroadcastManager broadcastManager;

    private RedDotReceiver redDotReceiver;

    /**
     * Cancelled with cancel(true) in onDestroy when set.
     */
    AsyncTask downloadTask;

    private SlidingMenu slidingMenu;

    /**
     * Main-thread handler created in onCreate; delayed refreshes, retries and tip updates are
     * posted here, and onDestroy removes every callback and message still queued on it.
     */
    Handler handler;

    /**
     * Roles whose switch images downloadSwitchImage walks through by position.
     */
    List<UserRole> userRoles;

    AsyncTask userTask;

    private AsyncTask backgroundTask;

    /**
     * Set when the launching intent or a new one has "from" equal to "fromNotify"; it sends
     * initMainViews straight to tab 1 and makes showTab(1) select page 0 of an existing contact
     * fragment.
     */
    boolean fromNotify;

    /**
     * Badge views found by id in initMainViews after setupTabs has given the dot views these ids;
     * newFriendTip shows the combined unread and friend count.
     */
    TextView newFriendTip;

    TextView newFeedTip;

    TextView newArticleTip;

    /**
     * New friend marker inside the more menu, hidden when the add friend entry is used.
     */
    private View newFriendTipView;

    /**
     * More menu content inflated once in onCreate; its five entries are handled by id in onClick.
     */
    private View menuListView;

    /**
     * Registered with ColorfulMessageService in onCreate.
     */
    private MessageListener messageListener = new MessageListenerImpl(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
        // When isContainsMainActivity() is true and the launch came with "fromSystemNotify", this
        // instance finishes; finish() only schedules the close, so the rest of onCreate still
        // runs.
        if (isContainsMainActivity()){
        	String from = getIntent().getStringExtra("from");
        	 if ("fromSystemNotify".equals(from))
        	 {
        		finish();
        	 }
        }       
    	shouldStatusBarTransparent(true);
    	super.setBaseContentView(R.layout.activity_base_main);
        super.onCreate(savedInstanceState);
        adjustNavigationBehindStatusBar();
        // Runs for the current role on every creation; addFriendRequestCount counts these calls.
        requestAddFriend(ColorfulApplication.getCurrentRole());
        ColorfulApplication.setInitializer(AppInitializer.getInstance());
        LogUtils.debug("MainActivity", "onCreate rid=" + ColorfulApplication.getCurrentRole().getId());
        // currentIntent is replaced again by onNewIntent; here it feeds fromNotify,
        // isFromInformation and action, which initMainViews reads to pick the start tab.
        currentIntent = getIntent();
        if (currentIntent != null && currentIntent.getExtras() != null && currentIntent.getExtras().containsKey("from")) {
            String from = currentIntent.getStringExtra("from");
            if ("fromNotify".equals(from)) {
                fromNotify = true;
            }
        }
        isFromInformation = currentIntent.getBooleanExtra("is_from_information", false);
        if (currentIntent != null && currentIntent.getExtras() != null && currentIntent.getExtras().containsKey("action")) {
            action = currentIntent.getIntExtra("action", 0);
        }
        setContentView(R.layout.activity_main);
        // The top-left red dot survives restarts through the stored "topLeftRedDot" flag.
        if (PlayProgressStore.getBoolean("topLeftRedDot", false)) {
            findViewById(R.id.ivOtherWorldMsg).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ivOtherWorldMsg).setVisibility(View.GONE);
        }
        // Has to run before initMainViews, whose tab selection can reach showTab(3), which reads
        // articleModules.
        filterArticleModules(ColorfulApplication.getCurrentRole().getInterest().getModules());
        // Created before initMainViews because showTab and scheduleDelayedRefresh post to it.
        handler = new Handler();
        loadUserIfNeeded();
        // initMainViews builds the tab bar and selects the start tab; setupSlidingMenu comes after
        // it and creates leftMenuFragment, which onBackPressed needs.
        initMainViews();
        setupSlidingMenu();
        broadcastManager = LocalBroadcastManager.getInstance(this);
        redDotReceiver = new RedDotReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("im.varicom.colorful.MainActivity.LEFT_TOP_RED_DOT_SHOW");
        broadcastManager.registerReceiver(redDotReceiver, filter);
        // Location updates go to LocationTrackerCallback from here until onDestroy stops the
        // tracker.
        locationTracker = new LocationTracker(this);
        locationTracker.setCallback(new LocationTrackerCallback(this));
        locationTracker.start();
        startContactService();
        PlayProgressStore.putBoolean("logout", false);
        ColorfulMessageService.addMessageListener(messageListener);
        ColorfulApplication.setMainActivityCount(ColorfulApplication.getMainActivityCount() + 1);
        NetworkDetectorReceiver.register(this);
        ColorfulMessageService.attach(this);
        // Single interest mode hides the left text and locks the sliding menu; enableSlidingMenu
        // or setSlidingMenuEnabled can unlock it later.
        if (ActivityUtil.isSingleInterestMode()) {
            setNavigationLeftTextVisible(false);
            slidingMenu.setSlidingEnabled(false);
        } else {
            PlayProgressStore.putBoolean("is_menu_have_showed", true);
            setNavigationLeftIcon(R.drawable.title_interest_switch_selector);
        }
        // When ConfigChecker allows it, DelayedMessageTask runs 10 seconds after creation, unless
        // onDestroy has emptied the handler first.
        if (ConfigChecker.isEnabled()) {
            DelayedMessageTask delayedTask = new DelayedMessageTask(this);
            handler.postDelayed(delayedTask, 10000);
        }
        // The flag is keyed by the role id alone, so each role's pending interest refresh runs
        // once and is then cleared.
        if (PlayProgressStore.getBoolean("" + ColorfulApplication.getCurrentRole().getId(), false)) {
            requestInterestDetail();
            PlayProgressStore.putBoolean("" + ColorfulApplication.getCurrentRole().getId(), false);
        }
        // The entries use this activity as their click listener, so onClick handles them by id.
        menuListView = mLayoutInflater.inflate(R.layout.menu_list, null, false);
        menuListView.findViewById(R.id.add_friend_v).setOnClickListener(this);
        menuListView.findViewById(R.id.group_chat_v).setOnClickListener(this);
        menuListView.findViewById(R.id.invite_v).setOnClickListener(this);
        menuListView.findViewById(R.id.rec_live_video).setOnClickListener(this);
        menuListView.findViewById(R.id.image_scan).setOnClickListener(this);
        newFriendTipView = menuListView.findViewById(R.id.new_friend_tip);
        dynamicPop = (LinearLayout) findViewById(R.id.dynamic_pop);
        // From KitKat the content can sit under the status bar, so the overlay's top margin grows
        // by the status bar height to keep the menu below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusHeight = ActivityUtil.getStatusBarHeight(this);
            FrameLayout.LayoutParams statusBarParams = (FrameLayout.LayoutParams) dynamicPop.getLayoutParams();
            statusBarParams.topMargin += statusHeight;
            dynamicPop.setLayoutParams(statusBarParams);
        }
        textItem = findViewById(R.id.text);
        imageItem = findViewById(R.id.image);
        videoItem = findViewById(R.id.video);
        textLabel = findViewById(R.id.tv_text);
        imageLabel = findViewById(R.id.tv_image);
        videoLabel = findViewById(R.id.tv_video);
        // These row listeners are removed by hideDynamicMenu and put back by showDynamicMenu.
        findViewById(R.id.rl_text).setOnTouchListener(this);
        findViewById(R.id.rl_video).setOnTouchListener(this);
        findViewById(R.id.rl_image).setOnTouchListener(this);
        dynamicPop.setOnClickListener(this);
        scaleDown = new ScaleAnimation(1f, 1.2f, 1f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleDown.setDuration(100);
        scaleDown.setFillAfter(true);
        scaleRestore = new ScaleAnimation(1.2f, 1f, 1.2f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleRestore.setDuration(100);
        scaleRestore.setFillAfter(true);
        dynamicPopEnter = AnimationUtils.loadAnimation(this, R.anim.dynamic_pop_enter);
        itemTextEnter = AnimationUtils.loadAnimation(this, R.anim.dynamic_item_text_enter);
        itemImageEnter = AnimationUtils.loadAnimation(this, R.anim.dynamic_item_image_enter);
        itemVideoEnter = AnimationUtils.loadAnimation(this, R.anim.dynamic_item_video_enter);
        itemScale = AnimationUtils.loadAnimation(this, R.anim.dynamic_item_scale);
        itemTextViewEnter = AnimationUtils.loadAnimation(this, R.anim.dynamic_item_text_view_enter);
        // Runs BackgroundTask with no arguments; onDestroy cancels it.
        backgroundTask = new BackgroundTask(this);
        ActivityUtil.executeTask(backgroundTask, new Object[0]);
        String currentDate = dateFormat.format(new Date());
        String recordDate = PlayProgressStore.getString("date", "");
        if (!currentDate.equals(recordDate)) {
            syncDateRecord(currentDate);
        }
        // A stored latitude of exactly 0 for this role counts as none saved, so a one-off location
        // request is made.
        if(0.0f == PlayProgressStore.getFloat("lat" + ColorfulApplication.getCurrentRole().getId(), 0.0f)) {
            requestLocation();
        }

        emptyHook();
    }

    private void emptyHook() {
    /* 空钩子 */
    }

    @Override
    public void onBackPressed() {
        // Back is offered in a fixed order: left menu fragment, open dynamic menu, contact
        // fragment, open sliding menu. Only when none consumes it does the activity go back and
        // report the app hide event.
        if (leftMenuFragment.handleBackPressed()) {
            return;
        }
        if (dynamicPop.getVisibility() == View.VISIBLE) {
            dismissDynamicMenu();
        } else {
            // Tab 1's fragment exists only after tab 1 was shown once; it is always a
            // ContactsFragment, so the cast holds.
            Fragment fragment = getFragmentByTab(1);
            if (fragment != null) {
                if (((ContactsFragment) fragment).handleBackPressed()) {
                    return;
                }
            }
            if (slidingMenu.isMenuShowing()) {
                slidingMenu.toggle();
                return;
            } else {
                super.onBackPressed();
                reportAppHide();
            }
        }
    }

    /**
     * Uploads the current role's profile when a stored uid exists, is non-zero and
     * ColorfulApplication maps it to role id 0; a uid already mapped to a role sends nothing.
     */
    private void loadUserIfNeeded() {
        if (ActivityUtil.hasStoredUid(this)) {
            long uid = ActivityUtil.getStoredUid(this);
            if (uid != 0) {
                long rid = ColorfulApplication.getRoleIdByUid(uid);
                if (rid == 0) {
                    uploadUserProfile(uid);
                }
            }
        }
    }

    /**
     * Builds an HLSSelfDataRequest from the current role's nickname, sex, image path and uid, with
     * the stored uid as account id text; imagePath also goes to ProfileSuccessListener.
     */
    private void uploadUserProfile(long uid) {
        String nickname = ColorfulApplication.getCurrentRole().getNickname();
        int sex = ColorfulApplication.getCurrentRole().getSex();
        String imagePath = ColorfulApplication.getCurrentRole().getImgPath();
        long roleUid = ColorfulApplication.getCurrentRole().getUid();
        HLSSelfDataRequest request = new HLSSelfDataRequest(ColorfulApplication.getApiClient());
        request.setToken(ActivityUtil.getToken());
        request.setAccountId("" + uid);
        request.setNickname(nickname);
        request.setSex(Integer.valueOf(sex));
        request.setImgPath(imagePath);
        request.setUid(Long.valueOf(roleUid));
        executeRequest(new HLSSelfDataRequestExecutor(request, new ProfileSuccessListener(this, this, false, imagePath), new ProfileErrorListener(this, this)));
    }

    private void requestAddFriend(UserRole role) {
        addFriendRequestCount++;
        AddFriendRequest request = new AddFriendRequest(ColorfulApplication.getApiClient());
        request.setToken(ActivityUtil.getToken());
        request.setRoleId(role.getId());
        // Both listeners receive the same role object and the flag false.
        executeRequest(new AddFriendRequestExecutor(request, new AddFriendSuccessListener(this, this, false, role), new AddFriendErrorListener(this, this, false, role)), false);
    }

    /**
     * Posts DelayedRefreshTask after 200 ms when delayed is true, else with no delay. A cold start
     * from a notification uses the 200 ms form, handleNotifyIntent the immediate one.
     */
    private void scheduleDelayedRefresh(boolean delayed) {
        delayedRefreshCount++;
        handler.postDelayed(new DelayedRefreshTask(this, delayed), delayed ? 200L : 0L);
    }

    private void setupSlidingMenu() {
        slidingMenu = new SlidingMenu(this);
        slidingMenu.setTouchModeAbove(0);
        slidingMenu.setFadeEnabled(false);
        slidingMenu.setFadeDegree(0.25f);
        slidingMenu.setBehindScrollScale(0.25f);
        // Leaves 10.6% of the screen width of content visible when the menu is open, rounded to
        // nearest: 1080 px gives 114.48 + 0.5, which truncates to 114.
        int offset = (int) (ActivityUtil.getDisplayMetrics(this).widthPixels * 0.106 + 0.5);
        slidingMenu.setBehindOffset(offset);
        slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        slidingMenu.setMenu(R.layout.sliding_menu_left_frame);
        slidingMenu.setBackgroundResource(R.drawable.through_background);
        leftMenuFragment = new LeftMenuFragment();
        // commit() only schedules the replace, so leftMenuFragment is not yet attached when this
        // method returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.sliding_menu_left_frame, leftMenuFragment).commit();
        slidingMenu.setOnClosedListener(new SlidingClosedListener(this));
        slidingMenu.setOnOpenedListener(new SlidingOpenedListener(this));
        slidingMenu.setBehindCanvasTransformer(new BehindCanvasTransformer(this));
        slidingMenu.setAboveCanvasTransformer(new AboveCanvasTransformer(this));
    }

    /**
     * Reports the app_hide statistics event; onBackPressed calls it after the activity's own back
     * handling.
     */
    final void reportAppHide() {
        StatisticsUtils.reportEvent(this, "6", "app_hide");
    }

    private void showMoreMenuPopup() {
        View targetView = findViewById(R.id.navigationRightIcon);
        moreMenuPopup.setAnimationStyle(R.style.PopupAnimation);
        // Shifted 138 dp left and 1 dp up; with the 187 dp width from showMorePopup the popup's
        // right edge lands 49 dp right of the icon's left edge.
        moreMenuPopup.showAsDropDown(targetView, 0 - DensityUtils.dpToPx(138), -DensityUtils.dpToPx(1));
    }

    private void dismissDynamicMenu() {
        // A plain hide with no follow-up action.
        hideDynamicMenu(null);
    }

    /**
     * Opens the dynamic menu: restores clickability and the row listeners that hideDynamicMenu
     * removed, reattaches the enter listeners, stretches the overlay to full height with a
     * translucent black background of alpha 0x60 and starts dynamicPopEnter.
     */
    private void showDynamicMenu() {
        dynamicPop.setClickable(true);
        findViewById(R.id.rl_text).setOnTouchListener(this);
        findViewById(R.id.rl_video).setOnTouchListener(this);
        findViewById(R.id.rl_image).setOnTouchListener(this);
        itemTextEnter.setAnimationListener(new TextEnterAnimationListener(this));
        itemImageEnter.setAnimationListener(new ImageEnterAnimationListener(this));
        itemVideoEnter.setAnimationListener(new VideoEnterAnimationListener(this));
        dynamicPopEnter.setAnimationListener(new PopEnterAnimationListener(this));
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) dynamicPop.getLayoutParams();
        layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
        dynamicPop.setBackgroundColor(Color.parseColor("#60000000"));
        dynamicPop.setVisibility(View.VISIBLE);
        dynamicPop.startAnimation(dynamicPopEnter);
    }

    /**
     * Tab 4 lets ProfileFragment style the bar once it is attached; any other tab sets the bar to
     * the blue colour.
     */
    private void updateNavigationBar(boolean profileTab) {
        if (profileTab) {
            if (meFragment != null && meFragment.isAdded()) {
                ((ProfileFragment) meFragment).updateNavigationBar();
            }
        } else {
            setNavigationBarBackgroundColor(getResources().getColor(R.color.blue));
        }
    }

    /**
     * Shows tabId and hides the other three. An id outside 1 to 4 hides every tab, leaves
     * currentTab unchanged and only updates the bar.
     */
    private void selectTab(int tabId) {
        if (4 == tabId) {
            updateNavigationBar(true);
        } else {
            updateNavigationBar(false);
        }

        for (int id = 1; id <= 4; id++) {
            if (id == tabId) {
                showTab(id);
            } else {
                hideTab(id);
            }
        }

    }

    /**
     * Maps a fixed tab id to its fragment regardless of that tab's slot in tabOrder; returns null
     * for an unknown id or a tab not yet shown.
     */
    final Fragment getFragmentByTab(int tabId) {
        Fragment fragment = null;
        switch (tabId) {
            case 1:
                fragment = contactFragment;
                break;
            case 2:
                fragment = circleFragment;
                break;
            case 3:
                fragment = articleFragment;
                break;
            case 4:
                fragment = meFragment;
                break;
        }
        return fragment;
    }

    /**
     * Latest intent, set in onCreate and replaced in onNewIntent.
     */
    Intent currentIntent;

    /**
     * Sets currentTab, creates the tab's fragment on first use or shows the existing one, then
     * configures the navigation bar for that tab.
     */
    private void showTab(int tabId) {
        currentTab = tabId;
        Fragment fragment = getFragmentByTab(tabId);
        if (fragment == null) {
            switch (tabId) {
                case 1:
                    fragment = new ContactsFragment();
                    contactFragment = fragment;
                    break;
                case 2:
                    fragment = new CircleFragment();
                    circleFragment = fragment;
                    break;
                case 3:
                    fragment = new ArticleFragment();
                    articleFragment = fragment;
                    break;
                case 4:
                    fragment = new ProfileFragment();
                    meFragment = fragment;
                    Bundle args = new Bundle();
                    args.putLong("roleId", ColorfulApplication.getCurrentRole().getId());
                    fragment.setArguments(args);
                    break;
            }
            // The new fragment stays in the shared container; later switches only hide and show
            // it.
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer, fragment).commit();
        } else {
            if (tabId == 1 && fromNotify) {
                ((ContactsFragment) fragment).selectPage(0);
            }
            getSupportFragmentManager().beginTransaction().show(fragment).commit();
        }
        // Right icon 2 and the title padding are reset on each switch; only the type 10 branch of
        // tab 3 turns them back on.
        setNavigationRightIcon2Visible(false);
        setNavigationTitlePaddingLR(0);
        switch (tabId) {
            case 1:
                updateNavigationTitle();
                final ContactsFragment contactFragment = ((ContactsFragment) fragment);
                // For action 3 or 10 the page choice is posted through handler to run later,
                // otherwise page 0 is selected at once.
                if (action != 3 && action != 10) {
                    ((ContactsFragment) fragment).selectPage(0);
                } else {
                    handler.post(new CurrentFragmentPost(this, contactFragment));
                }
                setNavigationRightIcon(R.drawable.title_add_selector);
                ((ContactsFragment) fragment).onTabShown();
                GuideUtils.showGuide("guide_location_contact", this);
                break;

            case 2:
                setNavigationRightIcon(R.drawable.title_publish_selector);
                final CircleFragment circleFrag = (CircleFragment) fragment;
                updateNavigationTitle();
                // CirclePostTask runs on a later handler turn, after this method has finished.
                handler.post(new CirclePostTask(this, circleFrag));
                GuideUtils.showGuide("guide_location_circle_publish", this);
                break;
            case 3:
                updateNavigationTitle();
                setNavigationRightIconVisible(false);
                setNavigationRightTextVisible(false);
                // With no modules the bar keeps the icon and text hidden by the two calls above.
                if(articleModules != null && articleModules.size() > 0) {
                    ArticleFragment articleFrag = (ArticleFragment) getFragmentByTab(3);
                    articleFrag.setModules(articleModules);
                    // The first filtered module is selected each time tab 3 is shown, and its type
                    // picks the controls: 2 shows the stored place name or the default city with a
                    // position icon, 9 a filter icon, 10 a publish icon plus a second filter icon
                    // with extra title padding; anything else hides them.
                    int checkIndex = 0;
                    articleFrag.selectModule(checkIndex);
                    ArticleModule checkedItem = articleModules.get(checkIndex);
                    if (checkedItem != null && checkedItem.getModuleType() != null && checkedItem.getModuleType() == 2) {
                        String locationText = PlayProgressStore.getString("location" + ColorfulApplication.getCurrentRole().getId(), "深圳市");
                        setNavigationRightText(locationText, R.drawable.icon_position_2, 0);
                        setNavigationRightTextColor(getResources().getColor(R.color.white));
                    } else if(ActivityUtil.nullToZero(checkedItem.getModuleType()) == 9) {
                        setNavigationRightIcon(R.drawable.title_filter_selector);
                        setNavigationRightIcon2Visible(false);
                    } else if (ActivityUtil.nullToZero(checkedItem.getModuleType()) == 10) {
                        setNavigationRightIcon(R.drawable.title_publish_selector);
                        setNavigationRightIcon2Visible(true);
                        setNavigationTitlePaddingLR(getResources().getDimensionPixelOffset(R.dimen.login_margin_horizontal));
                        setNavigationRightIcon2(R.drawable.title_filter_selector);
                    } else {
                        setNavigationRightTextVisible(false);
                        setNavigationRightIconVisible(false);
                        setNavigationRightIcon2Visible(false);
                    }
                }
                break;
            case 4:
                // On the first show the add transaction has not run yet, so isAdded() is false and
                // the title and settings icon are left as they were.
                if(meFragment.isAdded()) {
                    setNavigationTitle("");
                    setNavigationRightIcon(R.drawable.title_settings_selector);
                }
                // Sends the "im.varicom.colorful.toast" broadcast through the application
                // context's local manager each time tab 4 is shown.
                LocalBroadcastManager.getInstance(ColorfulApplication.getAppContext()).sendBroadcast(new Intent(
                    "im.varicom.colorful.toast"));
                GuideUtils.showGuide("guide_location_me", this);
                break;
        }
    }

    /**
     * Hides a created tab's fragment; commitAllowingStateLoss lets this run even after state has
     * been saved. An article fragment whose current module is type 8 is also set inactive.
     */
    private void hideTab(int tabId) {
        Fragment fragment = getFragmentByTab(tabId);
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().hide(fragment).commitAllowingStateLoss();
            if(fragment instanceof ArticleFragment) {
                ArticleModule module = ((ArticleFragment)fragment).getCurrentModule();
                if(module != null && ActivityUtil.nullToZero(module.getModuleType()) == 8) {
                    ((ArticleFragment)fragment).setActive(false);
                }
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void initMainViews() {
        // The cycling start button appears only for a role whose interest has sport equal to 1.
        if (ColorfulApplication.getCurrentRole().getInterest() != null) {
            Integer sport = ColorfulApplication.getCurrentRole().getInterest().getSport();
            if(sport != null && sport == 1) {
                runCycStart = (ImageView) findViewById(R.id.run_cyc_start);
                runCycStart.setVisibility(View.VISIBLE);
                runCycStart.setOnClickListener(this);
            }
        }
        // setupTabs must come first: it inflates the bottom buttons and badges and gives them the
        // main_tab and new_*_tv ids that the lookups below depend on.
        setupTabs();
        findViewById(R.id.main_tab).setOnClickListener(this);
        findViewById(R.id.main_tab2).setOnClickListener(this);
        findViewById(R.id.main_tab3).setOnClickListener(this);
        findViewById(R.id.main_tab4).setOnClickListener(this);
        newFriendTip = (TextView) findViewById(R.id.new_tip_tv);
        newFeedTip = (TextView) findViewById(R.id.new_feed_tv);
        newFeedTip.setTextColor(Color.WHITE);
        newArticleTip = (TextView) findViewById(R.id.new_article_tv);
        newArticleTip.setTextColor(Color.WHITE);
        newFeedTip.setVisibility(View.GONE);
        loadInitialData();
        setNavigationRightIcon(R.drawable.title_add_selector);
        // check is another extra, choosing tab 1 or 2 when neither fromNotify nor action applies.
        int check = getIntent().getIntExtra("check", 0);
        // currentTab holds the first slot's tab until selectTab below sets the real one.
        currentTab = tabOrder[0];
        // InitPostTask is posted on a separate Handler, so onDestroy's removal on handler does not
        // cancel it.
        new Handler().post(new InitPostTask(this, check));
        // Start tab priority: notification launch, then action, then check, then the first slot.
        // Action mapping: 1 gives tab 3, 3 or 10 tab 1, 4 or 8 tab 2, 5 tab 4, and any other
        // non-zero value the first slot.
        if (fromNotify) {
            selectTab(1);
            scheduleDelayedRefresh(true);
        } else if (action != 0) {
            int index = tabOrder[0];
            switch (action) {

                case 1:
                    index = 3;
                    break;
                case 3:
                case 10:
                    index = 1;
                    break;
                case 4:
                case 8:
                    index = 2;
                    break;
                case 5:
                    index = 4;
                    break;
            }
            selectTab(index);
        } else if (check == 1) {
            selectTab(1);
        } else if (check == 2) {
            selectTab(2);
        } else {
            selectTab(tabOrder[0]);
        }
    }

    private void loadInitialData() {
        // Runs DataLoadCallback as a task; onActivityResult runs it again for request 105.
        ActivityUtil.executeTask(new DataLoadCallback(this), new Object[0]);
    }

    /**
     * At least four interest menu items set the order from the first four item types and titles;
     * otherwise a menuSort of exactly four comma-separated ids is parsed, so "2,1,3,4" puts the
     * circle tab first. Any other input keeps 1, 2, 3, 4, and a non-numeric part makes
     * Integer.parseInt throw NumberFormatException.
     */
    private void setupTabs() {
        RadioGroup tabGroup = (RadioGroup) findViewById(R.id.rgTab);
        LinearLayout llDotGroup = (LinearLayout) findViewById(R.id.llDotGroup);
        String menuSort = ColorfulApplication.getCurrentRole().getInterest().getMenuSort();
        List<InterestMenuItem> items = ColorfulApplication.getCurrentRole().getInterest().getMenuInfo();
        tabOrder[0] = 1;
        tabOrder[1] = 2;
        tabOrder[2] = 3;
        tabOrder[3] = 4;
        boolean customMenu = false;
        if (items != null && items.size() >= 4) {
            for (int i = 0; i < 4; i++) {
                tabOrder[i] = items.get(i).getType();
            }
            customMenu = true;
        } else if (!TextUtils.isEmpty(menuSort)) {
            String[] nav = menuSort.split(",");
            if (nav.length == 4) {
                tabOrder[0] = Integer.parseInt(nav[0]);
                tabOrder[1] = Integer.parseInt(nav[1]);
                tabOrder[2] = Integer.parseInt(nav[2]);
                tabOrder[3] = Integer.parseInt(nav[3]);
            }
        }
        // Each slot adds one weight-1 radio button and one weight-1 dot view, so every badge sits
        // over its button. A tab id outside 1 to 4 leaves its button unstyled and without an id.
        for (int i = 0; i < 4; i++) {
            View tabView = mLayoutInflater.inflate(R.layout.bottom_radio, null);
            RadioButton tabRadio = (RadioButton) tabView.findViewById(R.id.rb);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(0, RadioGroup.LayoutParams.MATCH_PARENT, 1);
            tabGroup.addView(tabView, params);
            View dotView = mLayoutInflater.inflate(R.layout.bottom_dot, null);
            TextView tv = (TextView) dotView.findViewById(R.id.tv);
            LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            llDotGroup.addView(dotView, lparams);
            switch (tabOrder[i]) {
                case 1:
                    tabRadio.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.main_tab_contact_selector, 0, 0);
                    tabRadio.setId(R.id.main_tab);
                    // Uses the title of the menu item in the same slot when the item list set the
                    // order and that title is non-empty, otherwise the built-in string.
                    if (customMenu && !TextUtils.isEmpty(items.get(i).getTitle())) {
                        tabRadio.setText(items.get(i).getTitle());
                    } else {
                        tabRadio.setText(getString(R.string.contact));
                    }
                    // The badge gets the id initMainViews looks up; the profile tab's badge gets
                    // no id.
                    tv.setId(R.id.new_tip_tv);
                    tv.setBackgroundResource(R.drawable.new_friend_tip_bg);
                    FrameLayout.LayoutParams tipParams = (FrameLayout.LayoutParams) tv.getLayoutParams();
                    tipParams.leftMargin = DensityUtils.dpToPx(18);
                    tv.setLayoutParams(tipParams);
                    break;
                case 2:
                    tabRadio.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.main_tab_interest_selector, 0, 0);
                    tabRadio.setId(R.id.main_tab2);
                    if (customMenu && !TextUtils.isEmpty(items.get(i).getTitle())) {
                        tabRadio.setText(items.get(i).getTitle());
                    } else {
                        tabRadio.setText(getString(R.string.interest_circle));
                    }
                    tv.setId(R.id.new_feed_tv);
                    tv.setBackgroundResource(R.drawable.new_friend_tip_bg);
                    tipParams = (FrameLayout.LayoutParams) tv.getLayoutParams();
                    tipParams.leftMargin = DensityUtils.dpToPx(15);
                    tv.setLayoutParams(tipParams);
                    break;
                case 3:
                    tabRadio.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.main_tab_info_selector, 0, 0);
                    tabRadio.setId(R.id.main_tab3);
                    if (customMenu && !TextUtils.isEmpty(items.get(i).getTitle())) {
                        tabRadio.setText(items.get(i).getTitle());
                    } else {
                        tabRadio.setText(getString(R.string.find));
                    }
                    tv.setId(R.id.new_article_tv);
                    tv.setBackgroundResource(R.drawable.new_friend_tip_bg);
                    tipParams = (FrameLayout.LayoutParams) tv.getLayoutParams();
                    tipParams.leftMargin = DensityUtils.dpToPx(15);
                    tv.setLayoutParams(tipParams);
                    break;
                case 4:
                    tabRadio.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.main_tab_me_selector, 0, 0);
                    tabRadio.setId(R.id.main_tab4);
                    if (customMenu && !TextUtils.isEmpty(items.get(i).getTitle())) {
                        tabRadio.setText(items.get(i).getTitle());
                    } else {
                        tabRadio.setText(getString(R.string.me));
                    }
                    break;
            }
        }

    }

    private void updateNavigationTitle() {
        // Prefers the interest's full name and falls back to the role's interest name when the
        // full name is null or empty.
        if (TextUtils.isEmpty(ColorfulApplication.getCurrentRole().getInterest().getInterestFullName())) {
            setNavigationTitle(ColorfulApplication.getCurrentRole().getInterestName());
        } else {
            setNavigationTitle(ColorfulApplication.getCurrentRole().getInterest().getInterestFullName());
        }
    }

    @Override
    public void onNavigationBarClick() {
        // A tap on tab 2 or 3 sets refreshPending and posts a reset task for 500 ms later; a tap
        // while it is still true refreshes that tab's fragment. Taps on other tabs do nothing.
        if (currentTab == 2) {
            if (refreshPending) {
                ((CircleFragment) getFragmentByTab(2)).refresh();
            } else {
                refreshPending = true;
                handler.postDelayed(new CircleRefreshResetTask(this), 500);
            }
        }
        if (currentTab == 3) {
            if (refreshPending) {
                ((ArticleFragment) getFragmentByTab(3)).refresh();
            } else {
                refreshPending = true;
                handler.postDelayed(new ArticleRefreshResetTask(this), 500);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_tab:
                selectTab(1);
                break;
            case R.id.main_tab2:
                selectTab(2);
                break;
            case R.id.main_tab3:
                // When opened from information, the third tab returns by finishing this activity.
                if (isFromInformation) {
                    finish();
                } else {
                    selectTab(3);
                }
                break;
            case R.id.main_tab4:
                selectTab(4);
                break;
            case R.id.run_cyc_start:
                // Starts the cycling recorder for the current role id with no transition
                // animation, only when ActivityUtil.canStartRecording allows it.
                if (ActivityUtil.canStartRecording(this)) {
                    Intent intent = new Intent(this, CyclingRecordActivity.class);
                    intent.putExtra("rid", ColorfulApplication.getCurrentRole().getId().longValue());
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                }
                break;
            case R.id.dynamic_pop:
                dismissDynamicMenu();
                break;
            case R.id.add_friend_v:
                // The friend marker is hidden and the current flag passed along; the result under
                // request 103 updates newFriendFlag.
                Intent intent = new Intent(this, InsertFriendActivity.class);
                newFriendTipView.setVisibility(View.GONE);
                intent.putExtra("new_friend", newFriendFlag);
                startActivityForResult(intent, 103);
                moreMenuPopup.dismiss();
                break;
            case R.id.group_chat_v:
                Intent groupChatIntent = new Intent(this, ContactsChooseActivity.class);
                groupChatIntent.putExtra("from", 4);
                startActivity(groupChatIntent);
                moreMenuPopup.dismiss();
                break;
            case R.id.invite_v:
                startActivity(new Intent(this, SearchClubActivity.class));
                moreMenuPopup.dismiss();
                break;
            case R.id.image_scan:
                ActivityUtil.startImageScan(this);
                moreMenuPopup.dismiss();
                break;
            case R.id.rec_live_video:
                startActivity(new Intent(this, HLSRecorderActivity.class));
                moreMenuPopup.dismiss();
                break;
            case R.id.close_iv:
                if (remDialog != null) {
                    remDialog.dismiss();
                }
                break;
            case R.id.rem_sure_tv:
                // Roles are submitted only while the dialog is still open, so a second tap after
                // it has closed sends nothing.
                if (remDialog != null && remDialog.isShowing()) {
                    remDialog.dismiss();
                    submitSelectedRoles();
                }
                break;
            default:
                // Any other id goes to the base class handler.
                super.onClick(v);
                break;
        }
    }

    public void setUnreadMessageCount(int count) {
        // Stores the count under the role's key and redraws the contact badge.
        unreadMessageCount = count;
        PlayProgressStore.putInt("unread_message_count" + ColorfulApplication.getCurrentRole().getId(), unreadMessageCount);
        countRemind();
    }

    private void countRemind() {
        // The contact badge shows unread messages plus new friends: 0 hides it, 1 to 99 appear as
        // the number and more than 99 as "...". Example: 95 + 7 = 102 shows "...".
        int count = unreadMessageCount + newFriendCount;
        if (count == 0) {
            newFriendTip.setVisibility(View.GONE);
        } else {
            if (count > 99) {
                newFriendTip.setText("...");
            } else {
                newFriendTip.setText("" + count);
            }
            newFriendTip.setVisibility(View.VISIBLE);
        }
    }

    public void setNewFriendCount(int count) {
        newFriendCount = count;
        // With no current role id the field changes, but nothing is stored and the badge is not
        // redrawn until the next countRemind.
        if (ColorfulApplication.getCurrentRole().getId() != null) {
            PlayProgressStore.putInt("new_friend_count" + ColorfulApplication.getCurrentRole().getId(), newFriendCount);
            countRemind();
        }
    }

    public void setNewArticleCount(long newArticleSize) {
        // Same display rule as countRemind for the article tab badge: 0 hides it and values above
        // 99 show "...".
        if (newArticleSize == 0) {
            newArticleTip.setVisibility(View.GONE);
        } else {
            newArticleTip.setVisibility(View.VISIBLE);
            if (newArticleSize > 99) {
                newArticleTip.setText("...");
            } else {
                newArticleTip.setText("" + newArticleSize);
            }

        }

    }

    public void enableSlidingMenu() {
        // Unlocks the sliding menu that single interest mode locked in onCreate and restores the
        // switch icon.
        setNavigationLeftIcon(R.drawable.title_interest_switch_selector);
        slidingMenu.setSlidingEnabled(true);
    }

    public void setSlidingMenuEnabled(boolean enabled) {
        if (enabled) {
            slidingMenu.setSlidingEnabled(true);
        } else {
            slidingMenu.setSlidingEnabled(false);
        }
    }

    public SlidingMenu getSlidingMenu() {
        return slidingMenu;
    }

    public void toggleSlidingMenu() {
        slidingMenu.toggle();
    }

    public void hideNewFeedTip() {
        if (newFeedTip != null) {
            newFeedTip.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    private void requestLocation() {
        // LocationCallback receives the result; onCreate calls this only when the role has no
        // stored latitude.
        LocationManager.requestLocation(new LocationCallback(this));
    }

    /**
     * Handles the together filter popup for type 10 modules; the list, its adapter and the four
     * filter groups are built only on the first call and reused, so selections survive between
     * openings.
     */
    private void showTogetherFilterMenu(int width, int height) {
        if (togetherFilterPopup != null && togetherFilterView == togetherFilterPopup.getContentView()) {
            togetherFilterPopup.dismiss(); // 如果窗口存在，则关闭
        } else { // 反之，则实例化一个窗口
            if (togetherFilterView == null) {
                togetherFilterView = mLayoutInflater.inflate(R.layout.menu_together_filter, null, false);
                togetherFilterList = (ListView) togetherFilterView.findViewById(R.id.filter_list);
                TextView clear = (TextView) togetherFilterView.findViewById(R.id.clear);
                TextView okView = (TextView) togetherFilterView.findViewById(R.id.ok);
                clear.setOnClickListener(new TogetherClearListener(this));
                okView.setOnClickListener(new FilterOkListener(this));
                togetherFilterAdapter = new FilterListAdapter(this, clear);
                if (filterItems == null) {
                    initFilterItems();
                }
                togetherFilterAdapter.setItems(filterItems);
                togetherFilterList.setAdapter(togetherFilterAdapter);
            }

            createTogetherPopup(togetherFilterView, width, height);
        }
        showTogetherPopupAt(width);
    }

    private ListView togetherFilterList;

    FilterListAdapter togetherFilterAdapter;

    private List<FilterItem> filterItems;

    PopupWindow togetherFilterPopup;

    private View togetherFilterView;

    private void showTogetherPopupAt(int width) {
        View targetView = findViewById(R.id.navigationRightIcon);
        togetherFilterPopup.setAnimationStyle(R.style.PopupAnimation);
        // Same alignment as the event filter popup: the popup's right edge sits 70% of the way
        // across the anchor.
        togetherFilterPopup.showAsDropDown(targetView, (int) -(width - targetView.getWidth() * 0.7), -DensityUtils.dpToPx(1));
    }

    /**
     * Four groups in fixed order, meeting type, number of places, meeting partner and payment
     * method, each taking its options from a string array resource.
     */
    private void initFilterItems() {
        filterItems = new ArrayList<FilterItem>();
        FilterItem item1 = new FilterItem();
        item1.setTitle("相约类型");
        item1.setItems(getResources().getStringArray(R.array.meet_type));

        FilterItem item2 = new FilterItem();
        item2.setTitle("相约名额");
        item2.setItems(getResources().getStringArray(R.array.meet_num));

        FilterItem item3 = new FilterItem();
        item3.setTitle("相约对象");
        item3.setItems(getResources().getStringArray(R.array.meet_object));

        FilterItem item4 = new FilterItem();
        item4.setTitle("收费方式");
        item4.setItems(getResources().getStringArray(R.array.meet_pay));

        filterItems.add(item1);
        filterItems.add(item2);
        filterItems.add(item3);
        filterItems.add(item4);
    }

    /**
     * The title is the role's nickname followed by a welcome to its interest; close_iv and
     * rem_sure_tv go to onClick. Outside touches do not cancel the dialog and
     * WelcomeDialogKeyListener handles its keys.
     */
    final void showWelcomeDialog() {
        remDialog = new Dialog(this, R.style.MyDialog);
        View view = mLayoutInflater.inflate(R.layout.rem_list_dialog, null);
        remGrid = (GridView) view.findViewById(R.id.rem_grid);
        remGrid.setAdapter(remAdapter);
        remSureTv = (TextView) view.findViewById(R.id.rem_sure_tv);
        view.findViewById(R.id.close_iv).setOnClickListener(this);
        TextView titleTv = (TextView) view.findViewById(R.id.rem_title_tv);
        titleTv.setText(ColorfulApplication.getCurrentRole().getNickname());
        titleTv.append(",欢迎来到" + ColorfulApplication.getCurrentRole().getInterestName() + "世界");
        remSureTv.setOnClickListener(this);
        remDialog.setContentView(view);
        remDialog.setCanceledOnTouchOutside(false);
        // 80% of the screen width.
        remDialog.getWindow().setLayout((int) (ActivityUtil.getDisplayMetrics(this).widthPixels * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
        remDialog.setOnKeyListener(new WelcomeDialogKeyListener(this));
        remDialog.show();
    }

    private void toggleMoreMenu(View targetView, int height) {
        // Builds a new popup of the given height unless the current one already holds targetView.
        if (moreMenuPopup != null && targetView == moreMenuPopup.getContentView()) {
            moreMenuPopup.dismiss();// 如果窗口存在，则关闭
        } else {
            showMorePopup(targetView, height);
        }
    }

    private void requestInterestDetail() {
        // Fetches the current role's interest by id; onCreate calls this once per set role flag.
        InterestRequest request = new InterestRequest(ColorfulApplication.getApiClient());
        request.setInterestId(ColorfulApplication.getCurrentRole().getInterestId());
        executeRequest(new InterestRequestExecutor(request, new InterestSuccessListener(this, this), new InterestErrorListener(this, this)));
    }

    /**
     * Focusable popup with an empty background, like createFilterPopup, whose content touches go
     * to TogetherPopupTouchListener.
     */
    private void createTogetherPopup(View contentView, int width, int height) {
        togetherFilterPopup = new PopupWindow(contentView, width, height, true);
        togetherFilterPopup.setBackgroundDrawable(new BitmapDrawable());
        contentView.setOnTouchListener(new TogetherPopupTouchListener(this));
    }

    /**
     * Joins the chosen role ids with a comma after each, so roles 5 and 9 give "5,9,"; with none
     * selected an empty string is sent.
     */
    private void submitSelectedRoles() {
        Iterator<UserRole> ir = selectedRoles.iterator();
        String roleIds = "";
        while (ir.hasNext()) {
            UserRole role = ir.next();
            roleIds += role.getId() + ",";
        }
        HLSAutoSelectRoleRequest request = new HLSAutoSelectRoleRequest(ColorfulApplication.getApiClient());
        request.setRoleIds(roleIds);
        executeRequest(new HLSAutoSelectRoleRequestExecutor(request, new RolesSuccessListener(this, this), new RolesErrorListener(this, this)));
    }

    /**
     * Roles whose ids submitSelectedRoles sends.
     */
    List<UserRole> selectedRoles = new ArrayList<UserRole>();

    /**
     * Downloads the switch image of the role at the given position, then moves on to the next role.
     */
    final HttpHandler<File> downloadSwitchImage(int position) {
        HttpHandler<File> task = null;
        // A position past the end of userRoles stops the chain and returns null.
        if (userRoles.size() > position) {
            // Missing interest data or switch fields retry the same position after 5 seconds
            // through DelayedInterestRetry and return null for now.
            if (userRoles.get(position).getInterest() == null || userRoles.get(position).getInterest().getSwitchAndroid() == null
                || userRoles.get(position).getInterest().getAndroidSwitchType() == null) {
                DelayedInterestRetry delayTask = new DelayedInterestRetry(this, position);
                handler.postDelayed(delayTask, 5000);
                return task;
            }
            int switchAndroidType = userRoles.get(position).getInterest().getAndroidSwitchType();
            String switchAndroid = userRoles.get(position).getInterest().getSwitchAndroid();
            // A URL without a slash ends the chain here with null.
            if (switchAndroid != null && switchAndroid.contains("/")) {
                // index is the last slash of the URL as read from the interest, before the
                // thumbnail rewrite below.
                int index = switchAndroid.lastIndexOf("/");
                String filePath = null;
                // Type 1 fetches a 360 by 640 thumbnail URL and names the file after the part
                // between that slash and the last dot, empty when no dot follows. Type 2 keeps
                // everything after the slash, so "x/y/b.zip" gives "b.zip" in the switch file
                // directory.
                if (switchAndroidType == 1) {
                    switchAndroid = ActivityUtil.getThumbnailUrl(switchAndroid, 360f, 640f);
                    filePath = AppPaths.SWITCH_IMAGE_DIR
                        + switchAndroid.substring(index + 1, switchAndroid.lastIndexOf(".") > index + 1 ? switchAndroid.lastIndexOf(".") : index + 1);
                } else if (switchAndroidType == 2) {
                    filePath = AppPaths.SWITCH_FILE_DIR + switchAndroid.substring(index + 1);
                }
                // Any other type yields no path and retries this position after 5 seconds.
                if (filePath == null) {
                    DelayedImageRetry delayTask = new DelayedImageRetry(this, position);
                    handler.postDelayed(delayTask, 5000);
                    return task;
                }
                File file = new File(filePath);
                if (file.exists() == false) {
                    File dir = new File(switchAndroidType == 1 ? AppPaths.SWITCH_IMAGE_DIR : AppPaths.SWITCH_FILE_DIR);
                    if (dir.exists() == false) {
                        dir.mkdirs();
                    }
                    // Downloads to filePath plus "temp"; ImageDownloadCallback receives both paths
                    // and the position.
                    String tempFilePath = filePath + "temp";
                    task = HttpDownloader.download(switchAndroid, tempFilePath, new ImageDownloadCallback(this, tempFilePath, filePath, position));
                } else {
                    // A file already on disk skips straight to the next role by recursion; the
                    // handler that call returns goes to uploadDownloadWithAutoCancel, and this
                    // call itself returns null.
                    uploadDownloadWithAutoCancel(downloadSwitchImage(position + 1));
                }
            }
        }
        return task;
    }

    /**
     * Empty body with no super call, so nothing is written to outState here.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; other results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    // 100: the chosen image paths go to the circle publish screen, whose result
                    // arrives as 102.
                    String[] paths = data.getStringArrayExtra("extra_multiple_images_path");
                    Intent intent = new Intent(this, CirclePublishActivity.class);
                    intent.putExtra("paths", paths);
                    intent.putExtra("from", "from_photo_choose");
                    startActivityForResult(intent, 102);
                    break;
                case 101:
                    String videoPath = data.getStringExtra("extra_video_path");
                    int videoTime = data.getIntExtra("extra_video_time", 0);
                    // 101: a 640 by 480 MINI_KIND frame is saved under the current time as its
                    // name and the bitmap is recycled after saving; video path, image path and
                    // duration go to the publish screen. A null thumbnail is not recycled.
                    Bitmap videoThumb = VideoFrameUtils.createVideoThumbnail(videoPath, 640, 480, MediaStore.Images.Thumbnails.MINI_KIND);
                    String imagePath = ImageFileUtils.saveBitmap(TimeUtils.currentTime() + "", videoThumb);
                    if (videoThumb != null) {
                        videoThumb.recycle();
                    }
                    Intent videoIntent = new Intent(this, CirclePublishActivity.class);
                    videoIntent.putExtra("url", videoPath);
                    videoIntent.putExtra("iamgeUrl", imagePath);
                    videoIntent.putExtra("时长", videoTime);
                    videoIntent.putExtra("from", "from_video_choose");
                    startActivityForResult(videoIntent, 102);
                    break;
                case 102:
                    ((RadioButton) findViewById(R.id.main_tab2)).setChecked(true);
                    selectTab(2);
                    new Handler().postDelayed(new DelayedIntentHandler(this, data), 100);
                    break;
                case 103:
                    newFriendFlag = data.getBooleanExtra("new_friend", false);
                    break;
                case 105:
                    // 105: reloads the initial data and, when tab 1 exists, the first contact page
                    // fragment.
                    loadInitialData();
                    ContactsFragment contactsFragment = (ContactsFragment) getFragmentByTab(1);
                    if (contactsFragment != null) {
                        LogUtils.debug("mm", "++++++++++++++++++++null1");
                        ContactListFragment fragment = (ContactListFragment) contactsFragment.pageFragments[0];
                        if (fragment != null) {
                            LogUtils.debug("mm", "++++++++++++++++++++null2");
                            fragment.reload();
                        }
                    }
                    break;
                case 104:
                    // 104: accepted only with a non-empty place name and both coordinates above 0;
                    // an unchanged name stores nothing. A new one updates the bar text, the
                    // per-role name and float coordinates, and the article fragment.
                    String location = data.getStringExtra("location");
                    if(!TextUtils.isEmpty(location)) {
                        double lat = data.getDoubleExtra("lat", 0);
                        double lng = data.getDoubleExtra("lng", 0);
                        if(lat > 0 && lng > 0) {
                            String storedLocation = PlayProgressStore.getString("location" + ColorfulApplication.getCurrentRole().getId(), "");
                            if (!location.equals(storedLocation)) {
                                setNavigationRightText(location);
                                PlayProgressStore.putString("location" + ColorfulApplication.getCurrentRole().getId(), location);
                                PlayProgressStore.putFloat("lat" + ColorfulApplication.getCurrentRole().getId(), (float)lat);
                                PlayProgressStore.putFloat("lng" + ColorfulApplication.getCurrentRole().getId(), (float)lng);
                                ((ArticleFragment)getFragmentByTab(3)).updateLocation(lat, lng);
                            }
                        }
                    }
                    break;
                case 106:
                    // 106: marks the together filter adapter as cleared when it exists and gives
                    // the article fragment a null filter.
                    if (togetherFilterAdapter != null) {
                        togetherFilterAdapter.setCleared(true);
                    }
                    ((ArticleFragment)getFragmentByTab(3)).applyFilter(null);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onPause() {
        // Page end and start for "Main" are reported in pairs around pause and resume.
        MobclickAgent.onPageEnd("Main");
        super.onPause();
    }

    @Override
    protected void onResume() {
        MobclickAgent.onPageStart("Main");
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Undoes onCreate's setup: stops tracking, detaches the message service and network
        // receiver, drops everything queued on handler, cancels the three tasks, unregisters the
        // red dot receiver and stores both badge counts under the role's keys.
        if (locationTracker != null) {
            locationTracker.stop();
        }
        ColorfulMessageService.detach(this);
        NetworkDetectorReceiver.unregister(this);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (downloadTask != null) {
            downloadTask.cancel(true);
        }
        if (userTask != null) {
            userTask.cancel(true);
        }
        if (backgroundTask != null) {
            backgroundTask.cancel(true);
        }
        if (broadcastManager != null && redDotReceiver != null) {
            broadcastManager.unregisterReceiver(redDotReceiver);
        }
        UserRole userRole = ColorfulApplication.getCurrentRole();
        if (userRole != null) {
            PlayProgressStore.putInt("new_friend_count" + userRole.getId(), newFriendCount);
            PlayProgressStore.putInt("unread_message_count" + userRole.getId(), unreadMessageCount);
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Runs for intents delivered to the existing instance; currentIntent is updated before
        // handleNotifyIntent reads the intent.
        super.onNewIntent(intent);
        currentIntent = intent;
        handleNotifyIntent(intent);
    }

}
