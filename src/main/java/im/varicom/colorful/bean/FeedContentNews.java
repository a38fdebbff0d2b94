/*
 * Mutable bean for the content of a shared article: the sharer's text plus the article's digest,
 * image, title and url, and the name of the interest world it came from. Every field is a String
 * that stays null until set, and nothing is checked or derived, so callers must handle missing
 * parts.
 */
package im.varicom.colorful.bean;

/**
 * The content of a shared article.
 */
public class FeedContentNews {

    /**
     * The text added by whoever shares, kept apart from the article's own title and digest.
     */
    private String text;
    private String newsDigest;
    private String newsImage;
    private String newsTitle;
    private String newsUrl;
    private String fromInterestName;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getNewsDigest() {
        return newsDigest;
    }

    public void setNewsDigest(String newsDigest) {
        this.newsDigest = newsDigest;
    }

    public String getNewsImage() {
        return newsImage;
    }

    public void setNewsImage(String newsImage) {
        this.newsImage = newsImage;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    public String getNewsUrl() {
        return newsUrl;
    }

    public void setNewsUrl(String newsUrl) {
        this.newsUrl = newsUrl;
    }

    public String getFromInterestName() {
        return fromInterestName;
    }

    public void setFromInterestName(String fromInterestName) {
        this.fromInterestName = fromInterestName;
    }
}
