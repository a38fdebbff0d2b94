/*
 * Mutable bean for a video feed's content; every field is null or 0 until set.
 */
package im.varicom.colorful.bean;

/**
 * The content of a video feed: its text, length in seconds, cover and video.
 */
public class FeedContentVideo {

    private String text;
    /**
     * An int, so an unset length reads as 0 rather than null, unlike the Integer lengths in
     * CollectBean.
     */
    private int duration;
    private String videoImage;
    private String videoUrl;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getVideoImage() {
        return videoImage;
    }

    public void setVideoImage(String videoImage) {
        this.videoImage = videoImage;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
