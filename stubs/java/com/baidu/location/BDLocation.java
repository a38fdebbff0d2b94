/*
 * Stand-in for the Baidu location SDK (not served by any registry): one fix, or a failure type when
 * the GPS has no fix to give; with the address option "all", also the fix's city and district as
 * Android's Geocoder names them.
 */
package com.baidu.location;

public class BDLocation {

    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;

    private final int locType;
    private final double latitude;
    private final double longitude;
    private final float speed;
    private final long time;
    String city;
    String district;

    public BDLocation(int locType, double latitude, double longitude, float speed, long time) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.speed = speed;
        this.time = time;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** km/h */
    public float getSpeed() {
        return speed;
    }

    /** ms since the epoch */
    public long getTimeMillis() {
        return time;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }
}
