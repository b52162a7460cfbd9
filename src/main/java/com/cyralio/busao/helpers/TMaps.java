/*
 * Draws and moves markers on a GoogleMap: one marker for the user's own location, one marker per
 * bus keyed by an id string, and fixed markers for stops and terminals. showMarker and
 * updatePosition create a marker on the first call for a location or key and animate that same
 * marker on later calls, so a marker is never duplicated. The caller owns the bus list passed to
 * updatePosition, and that list is what carries state between calls. Each bus marker's tag holds
 * its key, and onMarkerClick matches that tag against TFirebaseUtils.getDevices() to open a device
 * info dialog.
 */
package com.cyralio.busao.helpers;

import android.app.Activity;
import android.graphics.Bitmap;
import android.location.Location;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.cyralio.busao.models.modelBusListener;
import com.cyralio.busao.models.modelDevices;
import com.cyralio.busao.models.modelLocation;

import java.util.List;

public class TMaps implements GoogleMap.OnMarkerClickListener {

    /**
     * Stays null until the first showMarker call creates it; from then on, showMarker only
     * animates this one marker.
     */
    private Marker currentLocationMarker;
    private final Activity activity;
    private final GoogleMap mMap;
    /**
     * Used once, to position the user marker when it is first added; later moves go through the
     * animation helper instead.
     */
    private final MarkerOptions personalMarkerOptions = new MarkerOptions();

    /**
     * The four icons are resized once in the constructor, and every marker of the same kind reuses
     * the same bitmap.
     */
    private final Bitmap bitmapUser;
    private final Bitmap bitmapBus;
    private final Bitmap bitmapStopBus;
    private final Bitmap bitmapTerminalBus;
    /**
     * The last location given to showMarker, returned by getLat and getLng; both stay 0 until the
     * first call.
     */
    private double lat;
    private double lng;

    public TMaps(GoogleMap googleMap, Activity activity) {
        this.activity = activity;
        TImageTools imagens = new TImageTools(activity);
        bitmapUser = imagens.resizeIcon("user_icon", 88, 120);
        bitmapBus = imagens.resizeIcon("bus_icon", 85, 120);
        bitmapStopBus = imagens.resizeIcon("stopbus_icon", 57, 120);
        bitmapTerminalBus = imagens.resizeIcon("terminal_icon", 110, 94);

        mMap = googleMap;
        // Registering here sends clicks on every marker of this map to onMarkerClick, including
        // stop markers, which carry no tag.
        mMap.setOnMarkerClickListener(this);
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public void setMyBus(LatLng position, String key){

    }

    public void setMyBusStop(LatLng position, String key) {

    }

    void showMarker(Location current) {

        try {
            LatLng currentLocation = new LatLng(current.getLatitude(), current.getLongitude());
            lat = current.getLatitude();
            lng = current.getLongitude();

            // The first fix adds the marker. Later fixes move it along a spherical path from its
            // current spot to the new one.
            if (currentLocationMarker == null) {
                this.personalMarkerOptions.position(currentLocation);
                currentLocationMarker = mMap.addMarker(personalMarkerOptions);
                currentLocationMarker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmapUser));
            } else {
                TAnimatingMarkerHelper.animateMarkerToGB(currentLocationMarker, currentLocation, new LatLngInterpolador.Spherical());
            }
        } catch (Exception e) {
            // Any failure, such as a null Location, is printed and dropped, and lat and lng keep
            // their previous values unless the failure came after they were set.
            e.printStackTrace();
        }
    }

    /**
     * Searches the caller's list by key. The first entry whose key matches is animated to the new
     * position, and the method returns. Otherwise a new bus marker is added and appended to the
     * list, so the next update for the same key animates it instead of adding another. If two
     * entries share a key, only the first is ever touched.
     */
    void updatePosition(LatLng position, String key, List<modelBusListener>markers) {

            try {
                MarkerOptions markerOptions = new MarkerOptions();
                modelBusListener busListener = new modelBusListener();

                if(!markers.isEmpty()){
                    for(modelBusListener listener : markers){
                        if(listener.getKey().equals(key)){
                            TAnimatingMarkerHelper.animateMarkerToGB(listener.getMarker(), position, new LatLngInterpolador.Spherical());
                            listener.setLatLng(position);
                            return;
                        }
                    }
                }

                busListener.setKey(key);
                markerOptions.position(position);
                busListener.setMarkerOptions(markerOptions);
                busListener.setLatLng(position);
                Marker marker = mMap.addMarker(markerOptions);
                marker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmapBus));
                // The tag is what onMarkerClick compares with device keys; without it, a click on
                // this bus opens no dialog.
                marker.setTag(key);
                busListener.setMarker(marker);
                markers.add(busListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    /**
     * Adds one marker per stop: the terminal icon when isTerminal is true, else the stop icon. The
     * snippet reads "term:" plus the stop key. A null list is ignored. The markers get no tag and
     * are not kept, so clicks on them open no dialog.
     */
    void setBusStop(List<modelLocation> places){

        if(places != null){
            try {
                for (modelLocation stop : places) {
                    LatLng bus_stop = new LatLng(stop.getLatitude(), stop.getLongitude());
                    MarkerOptions markerBusStop = new MarkerOptions();
                    markerBusStop.position(bus_stop);
                    if(stop.isTerminal()){
                        markerBusStop.icon(BitmapDescriptorFactory.fromBitmap(bitmapTerminalBus));
                    }else{
                        markerBusStop.icon(BitmapDescriptorFactory.fromBitmap(bitmapStopBus));
                    }
                    markerBusStop.snippet("term:" + stop.getKey());
                    mMap.addMarker(markerBusStop);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens a dialog only when the marker's tag is a non-empty String equal to a device key. The
     * first matching device wins, and the loop stops there. If the activity is not a
     * FragmentActivity, the cast throws and is caught, so nothing is shown.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {

        try{
            Log.i("busao",marker.getId());
            Object obj_tag = marker.getTag();

            if(obj_tag != null){
                if(activity != null){
                    List<modelDevices> devices = TFirebaseUtils.getDevices();
                    if(devices != null){
                        for(int i = 0; i < devices.size(); i++){
                            modelDevices device = devices.get(i);
                            if(device != null){
                                if(!((String) obj_tag).isEmpty()) {
                                    if (device.getKey().equals(obj_tag)) {
                                        TDialogFragment_DeviceInfo dialog = new TDialogFragment_DeviceInfo();
                                        dialog.setDeviceInfo(activity, device);
                                        dialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "device_info");
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        // Returning false lets the map also run its default click handling, which centres the
        // camera and shows any info window.
        return false;
    }
}
