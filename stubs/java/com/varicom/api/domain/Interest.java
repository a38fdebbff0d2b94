/*
 * Stand-in for the maker's API SDK (not served by any registry): an interest world that a role belongs to.
 */
package com.varicom.api.domain;

import java.io.Serializable;

public class Interest implements Serializable {

    private String interestName;

    public String getInterestName() {
        return interestName;
    }
}
