/*
 * Pairs a bus's key with its map marker, the marker options and the position given to it. The
 * marker options and position can be set but have no getter here, so only the key and marker are
 * read back.
 */
package com.cyralio.busao.models;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class modelBusListener
{
    private String key;
    private Marker marker;
    private MarkerOptions markerOptions;
    private LatLng latLng;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Marker getMarker() {
        return marker;
    }

    public void setMarker(Marker marker) {
        this.marker = marker;
    }

    public void setMarkerOptions(MarkerOptions markerOptions) {
        this.markerOptions = markerOptions;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }
}
