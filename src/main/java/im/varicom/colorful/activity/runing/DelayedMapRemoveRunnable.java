/*
 * Detaches the activity's mapView from whatever parent holds it; if the map has no parent, for
 * example because it was already removed, nothing happens.
 */
package im.varicom.colorful.activity.runing;

import android.view.ViewGroup;

/**
 * Removes the map view from the closed ride screen.
 */
class DelayedMapRemoveRunnable implements Runnable {

    private final MainRunActivity activity;

    DelayedMapRemoveRunnable(MainRunActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ViewGroup parent = (ViewGroup) activity.mapView.getParent();
        if (parent != null) {
            parent.removeView(activity.mapView);
        }
    }
}
