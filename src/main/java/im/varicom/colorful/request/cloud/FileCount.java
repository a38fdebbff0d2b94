package im.varicom.colorful.request.cloud;

/**
 * How many pictures and videos a role has.
 */
public class FileCount {

    private int imageCount;
    private int videoCount;

    public int getImageCount() {
        return imageCount;
    }

    public int getVideoCount() {
        return videoCount;
    }
}
