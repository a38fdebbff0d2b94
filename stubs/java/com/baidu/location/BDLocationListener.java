/*
 * Stand-in for the Baidu location SDK (not served by any registry): receives fixes and failures.
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
