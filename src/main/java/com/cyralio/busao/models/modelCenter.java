/*
 * Mutable holder pairing two modelLocation references, a first and a last point, each set and read
 * independently with no checks.
 */
package com.cyralio.busao.models;

public class modelCenter
{
    /**
     * Both stay null until their setters run.
     */
    private modelLocation point_first;
    private modelLocation point_last;

    public modelLocation getPoint_first() {
        return point_first;
    }

    public void setPoint_first(modelLocation point_first) {
        this.point_first = point_first;
    }

    public modelLocation getPoint_last() {
        return point_last;
    }

    public void setPoint_last(modelLocation point_last) {
        this.point_last = point_last;
    }
}
