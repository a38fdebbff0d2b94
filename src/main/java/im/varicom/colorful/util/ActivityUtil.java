package im.varicom.colorful.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.io.File;

import im.varicom.colorful.activity.ImagePickActivity;
import im.varicom.colorful.activity.ImageScanActivity;
import im.varicom.colorful.activity.PersonalPageActivity;
import im.varicom.colorful.activity.ScanImageActivity;
import im.varicom.colorful.activity.VideoPickActivity;
import im.varicom.colorful.app.ColorfulApplication;
import im.varicom.colorful.activity.VideoPlayActivity;
import im.varicom.company.pcom320.R;

public final class ActivityUtil {

    private ActivityUtil() {
    }

    /** Runs the task on the shared pool, so that tasks do not wait for each other. */
    @SafeVarargs
    public static <P> void executeTask(AsyncTask<P, ?, ?> task, P... params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /** The address of the picture scaled to about w x h dp; an empty address stays as it is. */
    public static String getThumbnailUrl(String url, float width, float height) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + "w=" + Math.round(width) + "&h=" + Math.round(height);
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            inputMethods(activity).showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            inputMethods(activity).hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    private static InputMethodManager inputMethods(Activity activity) {
        return (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /** Lets the user pick up to {@code maxCount} pictures; they come back as "extra_multiple_images_path". */
    public static void pickImages(Activity activity, int maxCount, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ImagePickActivity.class).putExtra("maxCount", maxCount),
                requestCode);
    }

    public static void playRemoteVideo(Activity activity, String videoUrl, String coverUrl, boolean autoPlay,
                                       boolean showControls) {
        activity.startActivity(new Intent(activity, VideoPlayActivity.class).putExtra("url", videoUrl));
    }

    public static void playLocalVideo(Activity activity, File video, boolean autoPlay) {
        activity.startActivity(new Intent(activity, VideoPlayActivity.class).putExtra("url", video.getAbsolutePath()));
    }

    /** Opens the page of the role. */
    public static void openUserPage(Activity activity, long roleId) {
        activity.startActivity(new Intent(activity, PersonalPageActivity.class).putExtra("roleId", roleId));
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id == 0 ? 0 : context.getResources().getDimensionPixelSize(id);
    }

    /** Lets the user pick a video; it comes back as "extra_video_path" with its length in s as "extra_video_time". */
    public static void pickVideo(Activity activity, boolean canRecord, int requestCode) {
        activity.startActivityForResult(new Intent(activity, VideoPickActivity.class), requestCode);
    }

    /** Shows the pictures, from the one at {@code index}. */
    public static void showImages(Activity activity, String[] thumbnails, String[] images, int index, boolean canSave) {
        activity.startActivity(new Intent(activity, ScanImageActivity.class).putExtra("images", images)
                .putExtra("thumbnails", thumbnails).putExtra("index", index));
    }

    /** Forgets the signed-in session and goes back to the app's first screen. */
    public static void logoutToLogin() {
        ColorfulApplication.clearSession();
        Context context = ColorfulApplication.getAppContext();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launcher != null) {
            context.startActivity(launcher.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        }
    }

    /** Sends the local broadcast with the action to the app's receivers. */
    public static void sendLocalBroadcast(String action) {
        LocalBroadcastManager.getInstance(ColorfulApplication.getAppContext()).sendBroadcast(new Intent(action));
    }

    /** The main screen's dot for news from the user's other interest worlds goes away. */
    public static void clearOtherWorldRedDot(Context context) {
        PlayProgressStore.putBoolean("topLeftRedDot", false);
    }

    /** The system, its version and the device, as the server keeps them with the daily sync. */
    public static String getClientInfo(Context context) {
        return "Android " + Build.VERSION.RELEASE + "; " + Build.MANUFACTURER + " " + Build.MODEL;
    }

    /** With a single interest world there is nothing to switch to. */
    public static boolean isSingleInterestMode() {
        return ColorfulApplication.getRoles().size() <= 1;
    }

    public static boolean hasStoredUid(Context context) {
        return ColorfulApplication.getToken() != null;
    }

    public static long getStoredUid(Context context) {
        return ColorfulApplication.getCurrentUid();
    }

    public static String getToken() {
        return ColorfulApplication.getToken();
    }

    public static int nullToZero(Integer value) {
        return value == null ? 0 : value;
    }

    /** Rides are recorded by GPS: without it the user is told to switch it on. */
    public static boolean canStartRecording(Activity activity) {
        LocationManager locations = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        if (!locations.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            showToast(activity, activity.getString(R.string.gps_switch_on));
            return false;
        }
        return true;
    }

    public static void startImageScan(Activity activity) {
        activity.startActivity(new Intent(activity, ImageScanActivity.class));
    }
}
