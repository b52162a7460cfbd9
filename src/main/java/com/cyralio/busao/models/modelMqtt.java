/*
 * Carries a broker's server, topic, user, password and certificate as read-only strings; being
 * Serializable, an instance can be written out whole with Java serialization.
 */
package com.cyralio.busao.models;

import java.io.Serializable;

public class modelMqtt implements Serializable
{
    private String server;
    private String topic;
    private String user;
    private String passwd;
    private String certificate;

    public String getServer() {
        return server;
    }

    public String getTopic() {
        return topic;
    }

    public String getUser() {
        return user;
    }

    public String getPasswd() {
        return passwd;
    }

    public String getCertificate() {
        return certificate;
    }
}
