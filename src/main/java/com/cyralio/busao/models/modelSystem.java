/*
 * Serializable holder pairing a termuser string with a modelMqtt object.
 */
package com.cyralio.busao.models;

import java.io.Serializable;

public class modelSystem implements Serializable
{
    private String termuser;
    /**
     * Java serialization writes this object too, so a non-null value must itself be Serializable
     * or writing fails.
     */
    private modelMqtt mqtt;

    public String getTermuser() {
        return termuser;
    }

    public void setTermuser(String termuser) {
        this.termuser = termuser;
    }

    public modelMqtt getMqtt() {
        return mqtt;
    }

    public void setMqtt(modelMqtt mqtt) {
        this.mqtt = mqtt;
    }
}
