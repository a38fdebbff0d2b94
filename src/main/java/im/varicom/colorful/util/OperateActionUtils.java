/*
 * Opens an operate action's page in the app's WebActivity.
 */
package im.varicom.colorful.util;

import android.app.Activity;
import android.content.Intent;

import im.varicom.colorful.activity.WebActivity;
import im.varicom.colorful.bean.OperateAction;

public final class OperateActionUtils {

    private OperateActionUtils() {
    }

    /** Opens the page of the operate action, titled by it. */
    public static void open(Activity activity, OperateAction action) {
        // The action's getP value goes out as the "url" extra and getCon as the "title" extra;
        // these keys must match what WebActivity reads.
        activity.startActivity(new Intent(activity, WebActivity.class).putExtra("url", action.getP())
                .putExtra("title", action.getCon()));
    }
}
