/*
 * Wraps each screen in a shared frame. onCreate inflates the base layout, finds the navigation
 * bar's views and sends every tap on them through onClick to hooks that subclasses can override.
 * setContentView is redirected into the content container. Before super.onCreate, subclasses
 * choose the base layout and a translucent status bar; after it, they fill the bar through the
 * setters, which keep the left text and left icon from showing together. Requests go through
 * RequestExecutor, optionally wrapped by one progress dialog built on first use. Registered
 * transfers are cancelled in onDestroy.
 */
package im.varicom.colorful.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.http.HttpHandler;
import com.varicom.api.ApiRequest;

import java.util.ArrayList;
import java.util.List;

import im.varicom.colorful.app.ColorfulApplication;
import im.varicom.colorful.db.dao.ContactManager;
import im.varicom.colorful.net.RequestExecutor;
import im.varicom.colorful.util.ActivityUtil;
import im.varicom.company.pcom320.R;

/**
 * The base of the app's screens: a navigation bar (left text or icon, title, right text, two right icons)
 * above the screen's content, a progress dialog, and requests that run off the main thread.
 */
public class NavigationActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Created in onCreate, and setContentView(int) uses it, so content can only be set after
     * super.onCreate.
     */
    protected LayoutInflater mLayoutInflater;

    /**
     * Read only in onCreate, so setBaseContentView takes effect only before super.onCreate; the
     * layout must contain every navigation id looked up there.
     */
    private int baseLayoutId = R.layout.activity_navigation;
    /**
     * Checked in onCreate before the window is set up, and again in
     * adjustNavigationBehindStatusBar, so both agree on whether the bar overlaps the status bar.
     */
    private boolean statusBarTransparent;
    /**
     * Stored so that setNavigationBarVisible works before onCreate, when the bar view does not
     * exist yet; onCreate applies the stored value.
     */
    private boolean navigationBarVisible = true;
    private View navigationBar;
    private ViewGroup navigationContent;
    private TextView navigationTitle;
    private TextView navigationLeftText;
    private ImageView navigationLeftIcon;
    private TextView navigationRightText;
    private ImageView navigationRightIcon;
    private ImageView navigationRightIcon2;
    private ProgressDialog progressDialog;
    /**
     * Handlers from uploadDownloadWithAutoCancel, all cancelled in onDestroy; nothing removes them
     * from the list as they finish.
     */
    private final List<HttpHandler<?>> transfers = new ArrayList<HttpHandler<?>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The translucent flag exists from KitKat on and is added before super.onCreate, so the
        // window is configured with it from the start.
        if (statusBarTransparent && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        super.onCreate(savedInstanceState);
        mLayoutInflater = LayoutInflater.from(this);
        // The superclass version is needed because this class's own setContentView puts views into
        // navigationContent, which is still null at this point.
        super.setContentView(baseLayoutId);
        navigationBar = findViewById(R.id.navigationBar);
        navigationContent = (ViewGroup) findViewById(R.id.navigationContent);
        navigationTitle = (TextView) findViewById(R.id.navigationTitle);
        navigationLeftText = (TextView) findViewById(R.id.navigationLeftText);
        navigationLeftIcon = (ImageView) findViewById(R.id.navigationLeftIcon);
        navigationRightText = (TextView) findViewById(R.id.navigationRightText);
        navigationRightIcon = (ImageView) findViewById(R.id.navigationRightIcon);
        navigationRightIcon2 = (ImageView) findViewById(R.id.navigationRightIcon2);
        // Every view in this array must exist in the base layout: a missing id gives null from
        // findViewById and a NullPointerException here.
        for (View view : new View[]{navigationBar, navigationLeftText, navigationLeftIcon, navigationRightText,
                navigationRightIcon, navigationRightIcon2}) {
            view.setOnClickListener(this);
        }
        // Applies a visibility chosen before onCreate, or the default of visible.
        setNavigationBarVisible(navigationBarVisible);
    }

    /** Called before super.onCreate: the layout that holds the navigation bar and the content. */
    protected void setBaseContentView(int layoutResId) {
        baseLayoutId = layoutResId;
    }

    /** Called before super.onCreate: the content is drawn under a transparent status bar. */
    protected void shouldStatusBarTransparent(boolean transparent) {
        statusBarTransparent = transparent;
    }

    /** Under a transparent status bar, the navigation bar grows by the status bar's height and keeps its items below it. */
    protected void adjustNavigationBehindStatusBar() {
        // Uses the same guard as onCreate. Each call adds the height again, so call it once: a 96
        // px bar with a 50 px status bar becomes 146 px, with 50 px of top padding.
        if (statusBarTransparent && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = ActivityUtil.getStatusBarHeight(this);
            navigationBar.getLayoutParams().height += statusBarHeight;
            navigationBar.setPadding(0, statusBarHeight, 0, 0);
        }
    }

    /** Whether a main screen was created in this run before. */
    protected boolean isContainsMainActivity() {
        // Reads a counter kept by ColorfulApplication; any value above zero counts.
        return ColorfulApplication.getMainActivityCount() > 0;
    }

    /** Brings the current role's contacts up to date. */
    protected void startContactService() {
        ContactManager.getInstance().sync();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Only the content is replaced and the navigation bar stays; with attachToRoot true, the
        // inflated views go straight into the container.
        navigationContent.removeAllViews();
        mLayoutInflater.inflate(layoutResID, navigationContent, true);
    }

    @Override
    public void setContentView(View view) {
        navigationContent.removeAllViews();
        navigationContent.addView(view);
    }

    @Override
    public void onClick(View v) {
        // The text and the icon on each side share one hook, because setting one of them hides the
        // other.
        if (v == navigationLeftText || v == navigationLeftIcon) {
            onNavigationLeftClick();
        } else if (v == navigationRightText || v == navigationRightIcon) {
            onNavigationRightClick();
        } else if (v == navigationRightIcon2) {
            onNavigationRightIcon2Click();
        } else if (v == navigationBar) {
            // Reached only for taps on the bar outside its items, since each item takes its own
            // clicks first.
            onNavigationBarClick();
        }
    }

    /**
     * By default the left item closes the screen; subclasses override this for other actions.
     */
    public void onNavigationLeftClick() {
        finish();
    }

    /**
     * Empty by default, like the two hooks below, so subclasses override only the actions they
     * use.
     */
    public void onNavigationRightClick() {
    }

    public void onNavigationRightIcon2Click() {
    }

    public void onNavigationBarClick() {
    }

    public void setNavigationBarVisible(boolean visible) {
        navigationBarVisible = visible;
        // Null before onCreate; in that case the value is only stored and onCreate applies it.
        if (navigationBar != null) {
            navigationBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setNavigationBarBackgroundColor(int color) {
        navigationBar.setBackgroundColor(color);
    }

    public void setNavigationBarTransparent() {
        setNavigationBarBackgroundColor(Color.TRANSPARENT);
    }

    public void setNavigationTitle(String title) {
        navigationTitle.setText(title);
    }

    public void setNavigationTitlePaddingLR(int padding) {
        // Keeps the current top and bottom padding and sets the same value on the left and right.
        navigationTitle.setPadding(padding, navigationTitle.getPaddingTop(), padding, navigationTitle.getPaddingBottom());
    }

    public void setNavigationLeftText(String text) {
        setNavigationLeftText(text, 0, 0);
    }

    /** The text with a drawable on its left and one on its right; 0 is none. */
    public void setNavigationLeftText(String text, int leftDrawable, int rightDrawable) {
        // Showing the text hides the left icon, and setNavigationLeftIcon does the reverse.
        setText(navigationLeftText, text, leftDrawable, rightDrawable);
        navigationLeftIcon.setVisibility(View.GONE);
    }

    public void setNavigationLeftTextVisible(boolean visible) {
        navigationLeftText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setNavigationLeftIcon(int resId) {
        setIcon(navigationLeftIcon, resId);
        navigationLeftText.setVisibility(View.GONE);
    }

    public void setNavigationLeftEnable(boolean enable) {
        navigationLeftText.setEnabled(enable);
        navigationLeftIcon.setEnabled(enable);
    }

    public void setNavigationRightText(String text) {
        setNavigationRightText(text, 0, 0);
    }

    /** The text with a drawable on its left and one on its right; 0 is none. */
    public void setNavigationRightText(String text, int leftDrawable, int rightDrawable) {
        setText(navigationRightText, text, leftDrawable, rightDrawable);
    }

    public void setNavigationRightTextColor(int color) {
        navigationRightText.setTextColor(color);
    }

    public void setNavigationRightTextColor(ColorStateList colors) {
        navigationRightText.setTextColor(colors);
    }

    public void setNavigationRightTextVisible(boolean visible) {
        navigationRightText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setNavigationRightIcon(int resId) {
        setIcon(navigationRightIcon, resId);
    }

    public void setNavigationRightIconVisible(boolean visible) {
        navigationRightIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setNavigationRightIconEnable(boolean enable) {
        navigationRightIcon.setEnabled(enable);
    }

    public void setNavigationRightIcon2(int resId) {
        setIcon(navigationRightIcon2, resId);
    }

    public void setNavigationRightIcon2Visible(boolean visible) {
        navigationRightIcon2.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setNavigationRightIcon2Enable(boolean enable) {
        navigationRightIcon2.setEnabled(enable);
    }

    /** Enables or disables the whole right side: the text and both icons. */
    public void setNavigationRightEnable(boolean enable) {
        navigationRightText.setEnabled(enable);
        setNavigationRightIconEnable(enable);
        setNavigationRightIcon2Enable(enable);
    }

    private static void setText(TextView view, String text, int leftDrawable, int rightDrawable) {
        view.setText(text);
        // Takes resource ids, with 0 for no drawable on that side; the top and bottom drawables
        // are always cleared.
        view.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, 0, rightDrawable, 0);
        // Setting the content also makes the view visible, so a hidden item shows again when it is
        // set.
        view.setVisibility(View.VISIBLE);
    }

    private static void setIcon(ImageView view, int resId) {
        view.setImageResource(resId);
        view.setVisibility(View.VISIBLE);
    }

    public void showProgress() {
        // Built once and reused; it cannot be cancelled, so the user cannot dismiss it while a
        // request runs.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.progress_loading));
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    public void dismissProgress() {
        // Does nothing when no dialog has been built yet or it is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    protected void executeRequest(ApiRequest<?> request) {
        executeRequest(request, true);
    }

    /** Runs the request; with {@code showProgress} the progress dialog shows until its answer is delivered. */
    protected void executeRequest(ApiRequest<?> request, boolean showProgress) {
        // Without the dialog, the request runs with no completion callback.
        if (!showProgress) {
            RequestExecutor.execute(request);
            return;
        }
        showProgress();
        // All requests share the one dialog, so the first request to finish hides it even if
        // others are still running.
        RequestExecutor.execute(request, new Runnable() {
            @Override
            public void run() {
                dismissProgress();
            }
        });
    }

    /** The action of the right side, kept as the right icon's tag (an Integer) for onNavigationRightClick to read. */
    public void setNavigationRightIconAction(int action) {
        // Replaces any earlier action; the int is boxed to an Integer by setTag.
        navigationRightIcon.setTag(action);
    }

    /** Starts the screen with the intent's extras. */
    public void startActivityWithNormalAnimation(Activity activity, Class<?> screen, Intent intent) {
        // setClass changes the passed intent in place, and the screen is started from the given
        // activity, not necessarily this one.
        activity.startActivity(intent.setClass(activity, screen));
    }

    /** Keeps the upload or download (none for null) to cancel it when this screen ends. */
    public void uploadDownloadWithAutoCancel(HttpHandler<?> handler) {
        if (handler != null) {
            transfers.add(handler);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels in registration order before the superclass tears the activity down.
        for (HttpHandler<?> handler : transfers) {
            handler.cancel();
        }
        super.onDestroy();
    }
}
