/*
 * Shows a styled Google map for the route and line named in the host activity's intent extras
 * "routes" and "lines". onCreate keeps the activity, and onCreateView uses it to find the child
 * map fragment, wire the recenter button, run the GPS check, show the progress bar and request the
 * map asynchronously. onMapReady then configures the map, builds the TMaps and TLocation helpers
 * and registers three TFirebaseUtils listeners, handing them the route, the line, the shared lists
 * and the progress bar. onDestroy stops location updates, removes the bus listener and clears the
 * bus list. The recenter button only works once onMapReady has set mMap and tMaps.
 */
package com.cyralio.busao.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.cyralio.busao.R;
import com.cyralio.busao.helpers.TFirebaseUtils;
import com.cyralio.busao.helpers.TGps;
import com.cyralio.busao.helpers.TLocation;
import com.cyralio.busao.helpers.TMaps;
import com.cyralio.busao.models.modelBusListener;
import com.cyralio.busao.models.modelLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment main map
 *
 */
public class Fragment_Map extends Fragment implements OnMapReadyCallback {
    /**
     * Child map fragment looked up by id in onCreateView; if it is null, getMapAsync is never
     * called and the map stays empty.
     */
    SupportMapFragment supportMapFragment;
    /**
     * Handed to setListenerOnPointsBus in onMapReady and kept for the fragment's lifetime; this
     * class never reads it itself.
     */
    private final List<modelLocation> locations = new ArrayList<>();
    /**
     * Handed to setListenerOnBus and emptied in cleanLocations when the fragment is destroyed.
     */
    private final List<modelBusListener> modelBusListenerList = new ArrayList<>();
    /**
     * Captured in onCreate; while it is null, onCreateView and onMapReady skip all of their setup.
     */
    private Activity activity;
    private TMaps tMaps;
    private String selectedLine;
    private String selectedRoute;
    private GoogleMap mMap;
    /**
     * Last position copied from tMaps on each recenter tap, together with lng below.
     */
    private double lat;
    private double lng;
    private TLocation location;
    private ProgressBar progressBar_map = null;
    ImageButton ImageButtonSetMyLocation;


    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment__map, container, false);

        try{
            // Without an activity there is no intent to read and no system service to query, so
            // only the bare layout is returned.
            if (activity != null){
                //initialize supportmapFragment.
                supportMapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.FragmentMapMain);

                ImageButtonSetMyLocation = rootView.findViewById(R.id.ImageButtonSetMyLocation);

                progressBar_map = rootView.findViewById(R.id.progressBar_map);

                //get data from intent.
                Intent intent = activity.getIntent();
                // Either extra may be null if the caller did not supply it; both values are passed
                // unchanged to the Firebase listeners in onMapReady.
                selectedRoute = intent.getStringExtra("routes");
                selectedLine = intent.getStringExtra("lines");

                //listerner button.
                listenerButton(ImageButtonSetMyLocation);

                //check if gps is enable, if no, call dialog.
                LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
                // The GPS check runs before the map is requested and does not stop the map from
                // loading.
                new TGps().verifyGPS(activity, lm);

                //Show progress bar.
                if (progressBar_map != null) progressBar_map.setVisibility(View.VISIBLE);

                // getMapAsync calls onMapReady later, so the progress bar shown above stays up
                // until one of the listeners hides it.
                if (supportMapFragment != null)
                    supportMapFragment.getMapAsync(this);
            }
        }catch(Exception e){
            // Any failure is only logged, and the inflated view is still returned without a map.
            e.printStackTrace();
        }
        return rootView;
    }

    /**
     * Each tap reads the helper's last position into lat/lng and animates the camera there; before
     * onMapReady, tMaps and mMap are null, so the exception is caught and the tap does nothing.
     */
    private void listenerButton(ImageButton _ImageButtonSetMyLocation){
        _ImageButtonSetMyLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    //get last known position.
                    setLng(tMaps.getLng());
                    setLat(tMaps.getLat());

                    LatLng latLng = new LatLng(lat, lng);

                    //move camera.
                    mMap.animateCamera(CameraUpdateFactory.newLatLng(latLng));

                }catch(Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onMapReady(GoogleMap map) {
        try{
            mMap = map;
            if (mMap != null && activity != null) {
                //get theme
                MapStyleOptions styleOptions = new MapStyleOptions(getResources().getString(R.string.style_map_string2));
                mMap.setMapStyle(styleOptions);

                // Zoom is clamped to 15–20, so the user cannot zoom out beyond street level.
                mMap.setMinZoomPreference(15.0f);
                mMap.setMaxZoomPreference(20.0f);
                mMap.getUiSettings().setCompassEnabled(true);
                mMap.getUiSettings().setZoomControlsEnabled(true);
                mMap.getUiSettings().setIndoorLevelPickerEnabled(true);
                mMap.getUiSettings().setZoomGesturesEnabled(true);
                mMap.setBuildingsEnabled(true);

                // TMaps must exist before TLocation, which receives it.
                tMaps = new TMaps(mMap, activity);

                location = new TLocation(activity, mMap, tMaps);

                // Updates started here are stopped only in cleanLocations.
                location.startCurrentLocationUpdates();

                //define the listener on location of route.
                TFirebaseUtils.setListenerOnCenterRoute(activity, mMap, selectedRoute);

                //define the listener on location of bus and update the camera.
                TFirebaseUtils.setListenerOnBus(activity, mMap, selectedLine, modelBusListenerList, progressBar_map);

                //define the listener when the routes will be create.
                TFirebaseUtils.setListenerOnPointsBus(activity, mMap, selectedRoute, locations);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Stops location updates only if onMapReady created the helper; the bus listener removal and
     * the list clearing run either way.
     */
    private void cleanLocations(){
        try{
            if(location != null)
                location.removeLocationUpdates();

            TFirebaseUtils.removeListenerOnBus();

            if (modelBusListenerList != null)
                modelBusListenerList.clear();
        }catch(Exception e){
            e.printStackTrace();
        }
    }



    @Override
    public void onDestroy() {

        //Stop intervals and listeners.
        cleanLocations();

        // Listeners are removed before the fragment is torn down.
        super.onDestroy();
    }
}
