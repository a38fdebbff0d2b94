package im.varicom.colorful.db.bean;

/**
 * An article kept on the device, its content the article's JSON.
 */
public class LocalArticle {

    private final String content;

    public LocalArticle(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
