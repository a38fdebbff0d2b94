/*
 * Stand-in for the Baidu map SDK (not served by any registry; a renderer): the map's gesture settings.
 */
package com.baidu.mapapi.map;

public class UiSettings {

    private boolean overlookingGesturesEnabled;

    public void setOverlookingGesturesEnabled(boolean enabled) {
        overlookingGesturesEnabled = enabled;
    }
}
