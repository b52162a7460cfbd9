/* Stand-in for the Google Maps SDK's UiSettings: the map's controls, which are never drawn here. */
package com.google.android.gms.maps;

public class UiSettings {
    public void setCompassEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setIndoorLevelPickerEnabled(boolean enabled) {
    }

    public void setZoomGesturesEnabled(boolean enabled) {
    }
}
