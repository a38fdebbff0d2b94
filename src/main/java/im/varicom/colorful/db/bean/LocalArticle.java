package im.varicom.colorful.db.bean;

/**
 * An article kept on the device, its content the article's JSON.
 */
public class LocalArticle {

    private String content;

    public String getContent() {
        return content;
    }
}
