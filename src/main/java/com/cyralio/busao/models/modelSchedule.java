/*
 * One schedule entry, holding its time as a read-only string.
 */
package com.cyralio.busao.models;

public class modelSchedule
{
    private String time;

    public String getTime() {
        return time;
    }
}
