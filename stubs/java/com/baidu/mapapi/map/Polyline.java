/*
 * Stand-in for the Baidu map SDK (not served by any registry; a renderer): a line overlay on the map.
 */
package com.baidu.mapapi.map;

public class Polyline extends Overlay {

    private final int color;

    Polyline(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
