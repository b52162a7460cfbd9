// Stand-in for Google Play services' LocationRequest: priority and interval only.
package com.google.android.gms.location;

public final class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private int priority = 102; // balanced power accuracy until set
    private long interval = 3600000L;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setPriority(int priority) { this.priority = priority; return this; }
    public int getPriority() { return priority; }
    public LocationRequest setInterval(long millis) { interval = millis; return this; }
    public long getInterval() { return interval; }
}
