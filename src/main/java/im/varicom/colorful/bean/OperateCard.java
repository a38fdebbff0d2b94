package im.varicom.colorful.bean;

/**
 * An operate card (message type 11): an activity of the interest world that a message leads to.
 */
public class OperateCard {

    private Long aid;
    private String p;
    private String title;
    private String desc;
    private String imgUrl;

    public Long getAid() {
        return aid;
    }

    public String getP() {
        return p;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
