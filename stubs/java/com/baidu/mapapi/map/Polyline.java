/*
 * Stand-in for the Baidu map SDK (not served by any registry; a renderer): a line overlay on the map.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class Polyline extends Overlay {

    private final int width;
    private final int color;
    private final List<LatLng> points;

    Polyline(int width, int color, List<LatLng> points) {
        this.width = width;
        this.color = color;
        this.points = points;
    }

    public int getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }

    public List<LatLng> getPoints() {
        return points;
    }
}
