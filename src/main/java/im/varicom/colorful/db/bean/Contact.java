package im.varicom.colorful.db.bean;

import java.io.Serializable;

/**
 * A role that the user can mention or talk to.
 */
public class Contact implements Serializable {

    private Long id;
    private Long userId;
    private String nickename;
    private String imgPath;

    public Long getId() {
        return id;
    }

    public String getImgPath() {
        return imgPath;
    }

    @Override
    public String toString() {
        return nickename;
    }
}
