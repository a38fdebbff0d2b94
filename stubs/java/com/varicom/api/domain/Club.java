/*
 * Stand-in for the maker's API SDK (not served by any registry): a club that a role belongs to, with its
 * logo as the picture path.
 */
package com.varicom.api.domain;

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

    public String getImgPath() {
        return logo;
    }

    @Override
    public String toString() {
        return name;
    }
}
