/*
 * Stand-in for the Baidu location SDK (not served by any registry): takes GPS fixes from Android's
 * LocationManager and hands them on as BDLocation; when the GPS provider is switched off, it hands on
 * a TypeCriteriaException failure. With the address type "all", Android's Geocoder names a fix's city
 * and district.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final LocationManager locationManager;
    private final Geocoder geocoder;
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private boolean started;
    private LocationClientOption option;

    private final LocationListener gpsListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(toBDLocation(location));
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
            deliver(new BDLocation(BDLocation.TypeCriteriaException, 0, 0, 0, System.currentTimeMillis()));
        }
    };

    public LocationClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        geocoder = new Geocoder(context);
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    /** Hands on the last known fix at once, if there is one. */
    public void requestLocation() {
        Location last = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (started && last != null) {
            deliver(toBDLocation(last));
        }
    }

    public void start() {
        if (!started) {
            started = true;
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, gpsListener,
                    Looper.getMainLooper());
        }
    }

    public void stop() {
        if (started) {
            started = false;
            locationManager.removeUpdates(gpsListener);
        }
    }

    private BDLocation toBDLocation(Location location) {
        BDLocation fix = new BDLocation(BDLocation.TypeGpsLocation, location.getLatitude(), location.getLongitude(),
                location.getSpeed() * 3.6f, location.getTime());
        if (option != null && "all".equals(option.addrType)) {
            try {
                List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    fix.city = addresses.get(0).getLocality();
                    fix.district = addresses.get(0).getSubLocality();
                }
            } catch (IOException e) {
                // no place names without the geocoder's service; the fix itself stands
            }
        }
        return fix;
    }

    private void deliver(BDLocation location) {
        for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }
}
