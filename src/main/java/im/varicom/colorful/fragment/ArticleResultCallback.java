package im.varicom.colorful.fragment;

import im.varicom.colorful.callback.ResultCallback;

/**
 * The article page's callback for results handed back to it; none is handed back yet.
 */
class ArticleResultCallback implements ResultCallback {

    final ArticeInfoFragment fragment;

    ArticleResultCallback(ArticeInfoFragment fragment) {
        this.fragment = fragment;
    }
}
