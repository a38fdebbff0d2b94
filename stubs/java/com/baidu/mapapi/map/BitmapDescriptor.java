/*
 * Stand-in for the Baidu map SDK (not served by any registry; a renderer): an icon for the map, by resource id.
 */
package com.baidu.mapapi.map;

public class BitmapDescriptor {

    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
