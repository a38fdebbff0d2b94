/*
 * Stand-in for the maker's API SDK (not served by any registry): the signed-in account.
 */
package com.varicom.api.domain;

public class User {

    private final Long id;

    public User(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }
}
