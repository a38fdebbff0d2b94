package im.varicom.colorful.fragment;

import android.app.Activity;

/**
 * Another role's counts of the pictures and videos the user may see.
 */
final class FileCountListener extends CloudDocumentInfoListener {

    FileCountListener(ProfileFragment fragment, Activity activity) {
        super(fragment, activity);
    }
}
