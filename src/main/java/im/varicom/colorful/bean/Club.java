package im.varicom.colorful.bean;

/**
 * A club that a role belongs to.
 */
public class Club {

    private long id;
    private String name;
    private String logo;

    public long getId() {
        return id;
    }

    public String getLogo() {
        return logo;
    }

    @Override
    public String toString() {
        return name;
    }
}
