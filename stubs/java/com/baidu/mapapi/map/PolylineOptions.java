/*
 * Stand-in for the Baidu map SDK (not served by any registry; a renderer): a line through points, of which its colour is kept.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class PolylineOptions extends OverlayOptions {

    private int color;

    public PolylineOptions width(int width) {
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions points(List<LatLng> points) {
        return this;
    }

    @Override
    Overlay createOverlay() {
        return new Polyline(color);
    }
}
