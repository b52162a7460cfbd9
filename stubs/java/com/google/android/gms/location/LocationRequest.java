/* Stand-in for Google Play services' LocationRequest: the interval only. */
package com.google.android.gms.location;

public final class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private long interval = 3600000L;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    /** The platform's GPS provider serves every priority here. */
    public LocationRequest setPriority(int priority) {
        return this;
    }

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    public long getInterval() {
        return interval;
    }
}
