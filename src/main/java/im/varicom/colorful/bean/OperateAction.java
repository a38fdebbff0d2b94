package im.varicom.colorful.bean;

/**
 * What an operate card opens: the activity "aid", its page address "p", its title, description and
 * picture.
 */
public class OperateAction {

    private Long aid;
    private String p;
    private String con;
    private String desc;
    private String imgUrl;

    public Long getAid() {
        return aid;
    }

    public void setAid(Long aid) {
        this.aid = aid;
    }

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }

    public String getCon() {
        return con;
    }

    public void setCon(String con) {
        this.con = con;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
