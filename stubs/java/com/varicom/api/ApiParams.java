/*
 * Stand-in for the maker's API SDK (not served by any registry): the base of every request's
 * parameters. It starts with the session token and keeps the fields that the setters put.
 */
package com.varicom.api;

import java.util.LinkedHashMap;
import java.util.Map;

public class ApiParams {

    private final Map<String, String> fields = new LinkedHashMap<String, String>();

    public ApiParams(String token) {
        put("token", token);
    }

    public ApiParams(ApiContext context) {
        this(context.getToken());
    }

    protected void put(String name, Object value) {
        fields.put(name, value == null ? null : String.valueOf(value));
    }

    protected String get(String name) {
        return fields.get(name);
    }

    public Map<String, String> toMap() {
        return fields;
    }
}
