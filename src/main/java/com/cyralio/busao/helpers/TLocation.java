/*
 * Streams device locations from the fused location provider into TMaps.showMarker.
 * startCurrentLocationUpdates builds a high-accuracy request and registers the shared callback on
 * the calling thread's looper. If neither fine nor coarse location is granted, it asks for
 * permissions and returns without registering, so it has to be called again once permission is
 * given. removeLocationUpdates unregisters that same callback.
 */
package com.cyralio.busao.helpers;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Looper;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.GoogleMap;

import java.util.ArrayList;
import java.util.List;

public class TLocation {

    private final Activity activity;
    private final FusedLocationProviderClient mFusedLocationClient;

    private final GoogleMap mMap;
    private final TMaps tMaps;
    /**
     * Cleared on the first result that arrives while a map is present.
     */
    private boolean firstTimeFlag = true;

    public TLocation(final Activity activity, final GoogleMap map, TMaps tMaps) {

        this.activity = activity;
        // The client is tied to the activity passed in, which must not be null at construction.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(activity);
        this.mMap = map;
        this.tMaps = tMaps;
    }
    public void startCurrentLocationUpdates()
    {
        try {
            if(this.activity != null)
            {
                LocationRequest mLocationRequest = LocationRequest.create();
                mLocationRequest.setPriority( LocationRequest.PRIORITY_HIGH_ACCURACY );

                // Set the interval for active location updates.
                // The interval is the rate at which your app prefers to receive location
                // updates. Note that the location updates may be faster than the
                // requested rate if other applications are requesting location at a
                // faster rate, or slower than the requested rate if the device can't
                // deliver locations at the requested rate.
                mLocationRequest.setInterval(5000);
                // Updates are requested when either fine or coarse permission is granted. The
                // permission prompt appears only when both are missing.
                if(ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                ) {
                    List<String> listPermissionsNeeded = new ArrayList<>();
                    listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
                    // Phone-state permission is requested in the same prompt as the two location
                    // permissions.
                    listPermissionsNeeded.add(Manifest.permission.READ_PHONE_STATE);
                    listPermissionsNeeded.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                    // The user's answer goes to the activity's permission callback with this
                    // request code. This method doesn't retry on its own.
                    ActivityCompat.requestPermissions(activity, listPermissionsNeeded.toArray(new String[0]), TConstants._PERMISSIONS_CODE);
                    return;
                }
                // Results are delivered on the looper of the thread that calls this method.
                mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper());
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Created once per instance. This same object must reach removeLocationUpdates for delivery to
     * stop.
     */
    private final LocationCallback mLocationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            super.onLocationResult(locationResult);
            try {
                // Results without a last location are skipped.
                if(locationResult.getLastLocation() == null)
                    return;

                Location location = locationResult.getLastLocation();
                if (firstTimeFlag && mMap != null)
                {
                    firstTimeFlag = false;
                }
                // Every location, first or later, goes to tMaps. If tMaps is null, the exception
                // is caught and printed.
                tMaps.showMarker( location );
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    };

    public void removeLocationUpdates() {
        try {
            // Unregisters the callback registered above, which stops further calls to showMarker.
            mFusedLocationClient.removeLocationUpdates(mLocationCallback);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
