/*
 * A route's key, name and center; only the key can be set, the others are read-only.
 */
package com.cyralio.busao.models;

public class modelRoutes
{
    private String key;
    private String name;
    private modelCenter center;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public modelCenter getCenter() {
        return center;
    }
}
