/*
 * Describes one device with an enabled flag, three feature flags, a description and a time string.
 * Only key and time have setters; the flags and description have only getters.
 */
package com.cyralio.busao.models;

public class modelDevices
{
    private String key;
    private String line01;
    private boolean enabled;
    private boolean special;
    private boolean wifi;
    private boolean air;
    private String description;
    private String time;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isSpecial() {
        return special;
    }

    public boolean isWifi() {
        return wifi;
    }

    public boolean isAir() {
        return air;
    }

    public String getDescription() {
        return description;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
