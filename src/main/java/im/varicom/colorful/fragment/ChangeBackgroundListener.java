/*
 * Closes the menu dialog, then starts the image picker from the profile fragment, limited to one
 * picture, so the pick returns to that fragment's onActivityResult with request code 8.
 */
package im.varicom.colorful.fragment;

import android.content.Intent;
import android.view.View;

import im.varicom.colorful.activity.ImagePickActivity;
import im.varicom.colorful.widget.dialog.ListMenuDialog;

/**
 * "Change the background": one picture is picked, for result 8.
 */
final class ChangeBackgroundListener implements View.OnClickListener {

    private final ProfileFragment fragment;
    private final ListMenuDialog dialog;

    ChangeBackgroundListener(ProfileFragment fragment, ListMenuDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        fragment.startActivityForResult(new Intent(fragment.getActivity(), ImagePickActivity.class).putExtra("maxCount", 1), 8);
    }
}
