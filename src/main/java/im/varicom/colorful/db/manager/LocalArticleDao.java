package im.varicom.colorful.db.manager;

import android.content.Context;
import android.database.Cursor;

import im.varicom.colorful.app.ColorfulApplication;
import im.varicom.colorful.db.bean.LocalArticle;

/**
 * Articles kept on this device, each as its JSON.
 */
public final class LocalArticleDao {

    private static Context context;
    private static DbHelper helper;

    private LocalArticleDao() {
    }

    /** The kept article whose JSON holds the text, or null. */
    public static synchronized LocalArticle queryByContent(String text) {
        if (helper == null || context != ColorfulApplication.getAppContext()) {
            context = ColorfulApplication.getAppContext();
            helper = new DbHelper(context, "local_article.db", "CREATE TABLE local_article (content TEXT)");
        }
        Cursor cursor = helper.getReadableDatabase().query("local_article", new String[]{"content"},
                "instr(content, ?) > 0", new String[]{text}, null, null, null);
        LocalArticle article = cursor.moveToFirst() ? new LocalArticle(cursor.getString(0)) : null;
        cursor.close();
        return article;
    }
}
