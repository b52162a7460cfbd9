/* Stand-in for the Google Maps SDK's LatLngBounds: a south-west and a north-east corner. */
package com.google.android.gms.maps.model;

public final class LatLngBounds {
    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        if (southwest.latitude > northeast.latitude) {
            throw new IllegalArgumentException("southern latitude exceeds northern latitude ("
                    + southwest.latitude + " > " + northeast.latitude + ")");
        }
        this.southwest = southwest;
        this.northeast = northeast;
    }

    /** The midpoint; when south-west lies east of north-east the box crosses 180 degrees. */
    public LatLng getCenter() {
        double lat = (southwest.latitude + northeast.latitude) / 2;
        double west = southwest.longitude, east = northeast.longitude;
        double lng = west <= east ? (west + east) / 2 : (west + east + 360) / 2;
        if (lng >= 180) {
            lng -= 360;
        }
        return new LatLng(lat, lng);
    }
}
