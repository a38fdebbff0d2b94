/*
 * Stand-in for the Baidu map SDK (not served by any registry; a renderer): what an overlay is made from.
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

    /** A snapshot: later changes to the options do not change the overlay. */
    abstract Overlay createOverlay();
}
