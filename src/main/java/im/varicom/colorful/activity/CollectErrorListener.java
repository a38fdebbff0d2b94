package im.varicom.colorful.activity;

import android.content.Context;

import im.varicom.colorful.net.ErrorListener;

/**
 * The message could not be added to the favourites: the user is told why.
 */
class CollectErrorListener extends ErrorListener {

    CollectErrorListener(ChatActivity activity, Context context) {
        super(context);
    }
}
