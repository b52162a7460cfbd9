/*
 * Defines a strategy that returns the point a given fraction of the way between two coordinates.
 * The nested Spherical version moves along the great circle that joins them, not along a straight
 * latitude/longitude line.
 */
package com.cyralio.busao.helpers;

import com.google.android.gms.maps.model.LatLng;

public interface LatLngInterpolador {
    LatLng interpolate(float fraction, LatLng from, LatLng to);

    class Spherical implements LatLngInterpolador {

        @Override
        public LatLng interpolate(float fraction, LatLng from, LatLng to) {
            double fromLatitude = Math.toRadians(from.latitude);
            double fromLongitude = Math.toRadians(from.longitude);
            double toLatitude = Math.toRadians(to.latitude);
            double toLongitude = Math.toRadians(to.longitude);
            double cosFromLatitude = Math.cos(fromLatitude);
            double cosToLatitude = Math.cos(toLatitude);
            // Computes Spherical interpolation coefficients.
            double angle = computeAngleBetween(fromLatitude, fromLongitude, toLatitude, toLongitude);
            double sinAngle = Math.sin(angle);
            // When sin(angle) is near zero, the weights below would divide by almost nothing, so
            // the start point is returned unchanged. This covers identical points and nearly
            // opposite ones.
            if (sinAngle < 1E-6) {
                return from;
            }
            // Slerp weights: fraction 0 gives a=1, b=0 (the start), and fraction 1 gives the end.
            // Example: (0,0) to (0,90) has angle π/2, so at 0.5 both weights are sin(π/4)≈0.707,
            // giving x=y≈0.707, z=0, which is (0,45).
            double a = Math.sin((1 - fraction) * angle) / sinAngle;
            double b = Math.sin(fraction * angle) / sinAngle;
            // Converts from polar to vector and interpolate.
            double x = a * cosFromLatitude * Math.cos(fromLongitude) + b * cosToLatitude * Math.cos(toLongitude);
            double y = a * cosFromLatitude * Math.sin(fromLongitude) + b * cosToLatitude * Math.sin(toLongitude);
            double z = a * Math.sin(fromLatitude) + b * Math.sin(toLatitude);
            // Converts interpolated vector back to polar.
            double lat = Math.atan2(z, Math.sqrt(x * x + y * y));
            double lng = Math.atan2(y, x);
            return new LatLng(Math.toDegrees(lat), Math.toDegrees(lng));
        }

        /**
         * Returns the central angle in radians between two points on a unit sphere. The inputs
         * must already be in radians.
         */
        private double computeAngleBetween(double fromLatitude, double fromLongitude, double toLatitude, double toLongitude) {
            // Haversine's formula
            double dLat = fromLatitude - toLatitude;
            double dLon = fromLongitude - toLongitude;
            return 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(dLat / 2), 2) +
                    Math.cos(fromLatitude) * Math.cos(toLatitude) * Math.pow(Math.sin(dLon / 2), 2)));
        }
    }
}
