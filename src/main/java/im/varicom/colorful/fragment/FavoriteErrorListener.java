package im.varicom.colorful.fragment;

import android.app.Activity;

import im.varicom.colorful.net.ErrorListener;

/**
 * The article was not made a favourite: the user is told why.
 */
class FavoriteErrorListener extends ErrorListener {

    final ArticeInfoFragment fragment;

    FavoriteErrorListener(ArticeInfoFragment fragment, Activity activity) {
        super(activity);
        this.fragment = fragment;
    }
}
