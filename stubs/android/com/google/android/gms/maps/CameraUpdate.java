// Stand-in for the Google Maps class of the same name: the served play-services-maps needs Google Play
// services on the device, which Robolectric lacks (its map fragment never calls onMapReady there).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
