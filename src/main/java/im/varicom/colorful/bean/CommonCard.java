/*
 * Plain mutable bean for a shareable card: its type, title, description, image and click value,
 * each readable and writable, with null meaning unset. cardType is an Integer, so a missing type
 * stays null instead of becoming 0, and nothing here checks or derives any field.
 */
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

    public void setCardType(Integer cardType) {
        this.cardType = cardType;
    }

    public String getCardTitle() {
        return cardTitle;
    }

    public void setCardTitle(String cardTitle) {
        this.cardTitle = cardTitle;
    }

    public String getCardDescr() {
        return cardDescr;
    }

    public void setCardDescr(String cardDescr) {
        this.cardDescr = cardDescr;
    }

    public String getCardImage() {
        return cardImage;
    }

    public void setCardImage(String cardImage) {
        this.cardImage = cardImage;
    }

    public String getCardClick() {
        return cardClick;
    }

    public void setCardClick(String cardClick) {
        this.cardClick = cardClick;
    }
}
