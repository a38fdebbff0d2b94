/*
 * Stand-in for the Baidu location SDK (not served by any registry): receives fixes and failures, and
 * (older SDK versions) point-of-interest answers, which the stand-in never sends.
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);

    default void onReceivePoi(BDLocation poiLocation) {
    }
}
