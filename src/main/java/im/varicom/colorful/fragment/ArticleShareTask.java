package im.varicom.colorful.fragment;

import android.graphics.Bitmap;
import android.os.AsyncTask;

/**
 * Fetches the article's thumbnail off the main thread, then shares the article with it (null when it
 * could not be fetched) and ends the host's progress.
 */
abstract class ArticleShareTask extends AsyncTask<Object, Void, Bitmap> {

    final ArticeInfoFragment fragment;
    final String shareUrl;

    ArticleShareTask(ArticeInfoFragment fragment, String shareUrl) {
        this.fragment = fragment;
        this.shareUrl = shareUrl;
    }

    @Override
    protected Bitmap doInBackground(Object... params) {
        return fragment.downloadThumbnail(fragment.article.getThumbnail());
    }

    @Override
    protected void onPostExecute(Bitmap thumb) {
        fragment.hostActivity.dismissProgress();
        share(thumb);
    }

    abstract void share(Bitmap thumb);
}
