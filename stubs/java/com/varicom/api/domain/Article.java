/*
 * Stand-in for the maker's API SDK (not served by any registry): an article of an interest world.
 */
package com.varicom.api.domain;

public class Article {

    private String id;
    private String title;
    private String artDesc;
    private String thumbnail;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getArtDesc() {
        return artDesc;
    }

    public String getThumbnail() {
        return thumbnail;
    }
}
