/*
 * A point with double-precision latitude and longitude, a key and a terminal flag; only the key
 * can be set after construction.
 */
package com.cyralio.busao.models;

public class modelLocation
{
    private String key;
    private double latitude;
    private double longitude;
    private boolean terminal;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public boolean isTerminal() {
        return terminal;
    }
}
