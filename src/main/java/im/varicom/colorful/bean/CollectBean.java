/*
 * Holds a collected item as read from the server. It has only getters and no constructor
 * arguments, so its fields can only be filled by reflection. Which fields are set depends on type;
 * the rest stay null, and the Integer lengths stay null rather than 0 when absent.
 */
package im.varicom.colorful.bean;

/**
 * One of the role's favourites, as the server lists them: what a collected message held, by its type.
 */
public class CollectBean {

    private int type;
    private String text;
    private String imageUrl;
    private String voiceUrl;
    private Integer voiceLength;
    private String videoUrl;
    private String videoImageUrl;
    private Integer videoLength;
    private Location location;
    private String article_id;
    private String article_thumbnail;
    private String article_title;
    private String article_desc;
    private String iname;
    private CommonCard commonCard;

    public int getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public Integer getVoiceLength() {
        return voiceLength;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVideoImageUrl() {
        return videoImageUrl;
    }

    public Integer getVideoLength() {
        return videoLength;
    }

    public Location getLocation() {
        return location;
    }

    public String getArticle_id() {
        return article_id;
    }

    public String getArticle_thumbnail() {
        return article_thumbnail;
    }

    public String getArticle_title() {
        return article_title;
    }

    public String getArticle_desc() {
        return article_desc;
    }

    public String getIname() {
        return iname;
    }

    public CommonCard getCommonCard() {
        return commonCard;
    }

    @Override
    public String toString() {
        // Falls back from text to article_title to the type in brackets. An item of type 2 with
        // neither text nor title gives "[2]", and an empty text still wins over a title.
        return text != null ? text : article_title != null ? article_title : "[" + type + "]";
    }
}
