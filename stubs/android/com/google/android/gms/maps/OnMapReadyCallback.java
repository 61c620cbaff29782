// Stand-in for the Google Maps class of the same name: the served play-services-maps needs Google Play
// services on the device, which Robolectric lacks (its map fragment never calls onMapReady there).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
