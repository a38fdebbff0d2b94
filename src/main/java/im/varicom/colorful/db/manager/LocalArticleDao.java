package im.varicom.colorful.db.manager;

import im.varicom.colorful.db.bean.LocalArticle;

/**
 * Articles kept on this device, each as its JSON.
 */
public final class LocalArticleDao {

    private LocalArticleDao() {
    }

    /** The kept article whose JSON holds the text: none, as nothing in this part of the app keeps articles. */
    public static LocalArticle queryByContent(String text) {
        return null;
    }
}
