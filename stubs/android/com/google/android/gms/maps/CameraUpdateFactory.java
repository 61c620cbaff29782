// Stand-in for the Google Maps class of the same name: the served play-services-maps needs Google Play
// services on the device, which Robolectric lacks (its map fragment never calls onMapReady there).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng, zoom);
    }
}
