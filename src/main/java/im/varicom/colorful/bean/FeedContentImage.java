package im.varicom.colorful.bean;

/**
 * The content of an image feed: its text and the pictures' addresses (or local paths until uploaded).
 */
public class FeedContentImage {

    private String text;
    private String[] images;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String[] getImages() {
        return images;
    }

    public void setImages(String[] images) {
        this.images = images;
    }
}
