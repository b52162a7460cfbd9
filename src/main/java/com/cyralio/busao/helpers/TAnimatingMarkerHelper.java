/*
 * Animates a map marker over a fixed one-second window. On each frame it takes the elapsed share
 * of that window, eases it, and places the marker at the interpolated point between where the
 * marker stood at the call and the target. The runnable reposts itself every frame on the main
 * looper until that share reaches 1.
 */
package com.cyralio.busao.helpers;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

/**
 * Moves a marker from where it stands to a new position in small steps on the main looper.
 */
public class TAnimatingMarkerHelper {

    private static final long DURATION_MILLISECONDS = 1000;
    private static final long FRAME_MILLISECONDS = 16;

    public static void animateMarkerToGB(final Marker marker, final LatLng finalPosition, final LatLngInterpolador latLngInterpolator) {
        final LatLng startPosition = marker.getPosition();
        final Handler handler = new Handler(Looper.getMainLooper());
        final long start = SystemClock.uptimeMillis();
        final Interpolator interpolator = new AccelerateDecelerateInterpolator();

        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Share of the window elapsed, capped at 1; after 500 ms it is 0.5.
                    float t = Math.min(1f, (SystemClock.uptimeMillis() - start) / (float) DURATION_MILLISECONDS);
                    float v = interpolator.getInterpolation(t);
                    // The last frame sets the target itself rather than an interpolated point.
                    marker.setPosition(t < 1f ? latLngInterpolator.interpolate(v, startPosition, finalPosition) : finalPosition);
                    if (t < 1f) {
                        handler.postDelayed(this, FRAME_MILLISECONDS);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
