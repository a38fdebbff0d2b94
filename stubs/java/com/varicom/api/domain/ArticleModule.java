/*
 * Stand-in for the maker's API SDK (not served by any registry): a module of an interest world's
 * articles, its id, name and type (2: near a chosen place; 9: filtered by category; 10: meet-ups).
 */
package com.varicom.api.domain;

import java.io.Serializable;

public class ArticleModule implements Serializable {

    private Long id;
    private String name;
    private Integer moduleType;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Integer getModuleType() {
        return moduleType;
    }
}
