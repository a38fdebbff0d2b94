package im.varicom.colorful.bean;

/**
 * A club that a role belongs to.
 */
public class Club {

    private Long id;
    private String name;
    private String logo;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getClubName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    @Override
    public String toString() {
        return name;
    }
}
