package im.varicom.colorful.bean;

/**
 * A card that can be shared into the feeds.
 */
public class CommonCard {

    private Integer cardType;
    private String cardTitle;
    private String cardDescr;
    private String cardImage;
    private String cardClick;

    public Integer getCardType() {
        return cardType;
    }

    public String getCardTitle() {
        return cardTitle;
    }

    public String getCardDescr() {
        return cardDescr;
    }

    public String getCardImage() {
        return cardImage;
    }

    public String getCardClick() {
        return cardClick;
    }
}
