// Stand-in for the Google Maps class of the same name: the served play-services-maps needs Google Play
// services on the device, which Robolectric lacks (its map fragment never calls onMapReady there).
// It keeps the markers and the camera and writes them as text into its fragment's view.
package com.google.android.gms.maps;

import android.view.View;
import android.widget.TextView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class GoogleMap {
    private final SupportMapFragment fragment;
    private final List<Marker> markers = new ArrayList<>();
    private LatLng cameraTarget;
    private float cameraZoom;

    GoogleMap(SupportMapFragment fragment) {
        this.fragment = fragment;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        show();
        return marker;
    }

    /** Moves the camera at once and then reports the move finished. */
    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        cameraTarget = update.target;
        cameraZoom = update.zoom;
        show();
        if (callback != null) {
            callback.onFinish();
        }
    }

    /** One line per marker title, then the camera target and zoom once the camera was moved. */
    void show() {
        View view = fragment.getView();
        if (!(view instanceof TextView)) {
            return;
        }
        StringBuilder text = new StringBuilder();
        for (Marker marker : markers) {
            text.append(marker.getTitle()).append('\n');
        }
        if (cameraTarget != null) {
            text.append(String.format(Locale.ROOT, "(%f, %f) zoom %.1f",
                    cameraTarget.latitude, cameraTarget.longitude, cameraZoom));
        }
        ((TextView) view).setText(text.toString().trim());
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }
}
