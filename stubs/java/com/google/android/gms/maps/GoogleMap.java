/* Stand-in for the Google Maps SDK's GoogleMap: draws nothing, keeps what it would draw
   (markers, camera, style, zoom bounds, click listener) for a host to read. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoogleMap {
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private int nextMarkerId;
    private LatLng cameraTarget = new LatLng(0, 0);
    private float minZoom = 2f, maxZoom = 21f, zoom = 2f;
    private MapStyleOptions mapStyle;
    private OnMarkerClickListener markerClickListener;

    public GoogleMap() {
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker("m" + nextMarkerId++, options);
        markers.add(marker);
        return marker;
    }

    /** The markers on the map, in the order they were added. */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    /** Applied at once; the zoom, given or kept, is clamped into the zoom preferences. */
    public void animateCamera(CameraUpdate update) {
        cameraTarget = update.getTarget();
        zoom = clamp(update.getZoom() != null ? update.getZoom() : zoom);
    }

    public LatLng getCameraTarget() {
        return cameraTarget;
    }

    public float getCameraZoom() {
        return zoom;
    }

    public boolean setMapStyle(MapStyleOptions style) {
        mapStyle = style;
        return true;
    }

    public MapStyleOptions getMapStyle() {
        return mapStyle;
    }

    public void setMinZoomPreference(float min) {
        minZoom = min;
        zoom = clamp(zoom);
    }

    public void setMaxZoomPreference(float max) {
        maxZoom = max;
        zoom = clamp(zoom);
    }

    /** Buildings are never drawn here. */
    public void setBuildingsEnabled(boolean enabled) {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public OnMarkerClickListener getOnMarkerClickListener() {
        return markerClickListener;
    }

    private float clamp(float z) {
        return Math.max(minZoom, Math.min(maxZoom, z));
    }
}
