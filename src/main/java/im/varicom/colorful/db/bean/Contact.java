/*
 * Describes one role by id, owning user, nickname, picture path, sex and level, and is
 * serializable as a whole; ContactManager tells contacts apart only by id.
 */
package im.varicom.colorful.db.bean;

import java.io.Serializable;

/**
 * A role that the user can mention or talk to.
 */
public class Contact implements Serializable {

    /**
     * The id that ContactManager compares to spot contacts that are new since the previous list.
     */
    private Long id;
    private Long userId;
    private String nickename;
    private String imgPath;
    private Integer sex;
    private Integer level;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getNickename() {
        return nickename;
    }

    public void setNickename(String nickename) {
        this.nickename = nickename;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    /**
     * sex and level have getters but no setters in this class.
     */
    public Integer getSex() {
        return sex;
    }

    public Integer getLevel() {
        return level;
    }

    /**
     * Returns the nickname, so anything that shows a contact through toString shows its name, or
     * null when none is set.
     */
    @Override
    public String toString() {
        return nickename;
    }
}
