/*
 * Stand-in for the maker's API SDK (not served by any registry): the fields every publish request
 * carries: who it belongs to, the text, mentions, club and place.
 */
package com.varicom.api.request;

import com.varicom.api.ApiContext;
import com.varicom.api.ApiParams;

public class PublishParams extends ApiParams {

    public PublishParams(ApiContext context) {
        super(context);
    }

    public void setPhoneType(String phoneType) {
        put("phoneType", phoneType);
    }

    public void setBelongId(Long belongId) {
        put("belongId", belongId);
    }

    public void setAtUserIds(String atUserIds) {
        put("atUserIds", atUserIds);
    }

    public void setLatitude(float latitude) {
        put("latitude", latitude);
    }

    public void setLongitude(float longitude) {
        put("longitude", longitude);
    }

    public void setIsClub(boolean isClub) {
        put("isClub", isClub);
    }

    public void setText(String text) {
        put("text", text);
    }

    public String getText() {
        return get("text");
    }

    /** News and card posts: what the shared page is. */
    public void setTitle(String title) {
        put("title", title);
    }

    public void setUrl(String url) {
        put("url", url);
    }

    public void setDescription(String description) {
        put("description", description);
    }
}
