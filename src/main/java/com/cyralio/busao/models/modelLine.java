/*
 * Holds a line's key, name, numeric value, enabled flag and two route strings. Every field except
 * value has both a getter and a setter; value is a double that can only be read.
 */
package com.cyralio.busao.models;

public class modelLine
{
    private String key;
    private String name;
    private double value;
    private boolean enabled;
    private String route01;
    private String route02;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getValue() {
        return value;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getRoute01() {
        return route01;
    }

    public void setRoute01(String route01) {
        this.route01 = route01;
    }

    public String getRoute02() {
        return route02;
    }

    public void setRoute02(String route02) {
        this.route02 = route02;
    }
}
