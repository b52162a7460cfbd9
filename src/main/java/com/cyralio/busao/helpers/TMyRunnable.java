/*
 * Holds the map, shared listener list and progress bar fixed at construction, plus per-run values
 * set through setters, so one instance can be run again after new values are set. Any exception
 * from the update is printed and swallowed, so run never throws to whoever schedules it.
 */
package com.cyralio.busao.helpers;

import android.view.View;
import android.widget.ProgressBar;

import com.google.android.gms.maps.model.LatLng;
import com.cyralio.busao.models.modelBusListener;

import java.util.List;

/**
 * Passes the stored location and key to maps.updatePosition, then hides the progress bar.
 * setPosition and setKey must be called before run, or nothing happens.
 */
class TMyRunnable implements Runnable {
    private final List<modelBusListener> modelBusListenerList;
    private final TMaps maps;
    private final ProgressBar progressBar;
    private String sTime;
    private LatLng position;
    private String sKey;

    public TMyRunnable(TMaps maps, List<modelBusListener> modelBusListenerList, ProgressBar progressBar) {
        this.maps = maps;
        this.modelBusListenerList = modelBusListenerList;
        this.progressBar = progressBar;
    }

    public String getTime() {
        return sTime;
    }

    public void setTime(String sTime) {
        this.sTime = sTime;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void setKey(String sKey) {
        this.sKey = sKey;
    }

    @Override
    public void run() {
        try {

            // All five references are checked, the three constructor ones included, because any of
            // them may be null; if one is missing, run returns without doing anything.
            if ((maps != null) &&
                    (position != null) &&
                    (sKey != null) &&
                    (modelBusListenerList != null) &&
                    (progressBar != null)) {

                maps.updatePosition(position, sKey, modelBusListenerList);
                // Reached only when updatePosition returns normally; if it throws, the catch below
                // prints the trace and the bar stays visible.
                progressBar.setVisibility(View.INVISIBLE);

            }
        } catch (Exception erro) {
            erro.printStackTrace();
        }
    }
}
