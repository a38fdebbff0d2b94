/*
 * Stand-in for the maker's API SDK (not served by any registry): one tab of an interest world's main
 * screen, its type (1 contacts, 2 circle, 3 find, 4 me) and title.
 */
package com.varicom.api.domain;

import java.io.Serializable;

public class InterestMenuItem implements Serializable {

    private int type;
    private String title;

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }
}
