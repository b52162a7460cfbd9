/*
 * Process-wide static holder for a CA certificate's bytes and an MQTT settings object; TMqttClient
 * reads getFile when it builds its TLS socket factory, so the bytes must be set before a client is
 * constructed.
 */
package com.cyralio.busao.helpers;

import com.cyralio.busao.models.modelMqtt;

public class TMqttCertificate {

    private static byte[] file;
    private static modelMqtt mqtt;

    public static byte[] getFile() {
        return file;
    }

    public static void setFile(byte[] file) {
        TMqttCertificate.file = file;
    }

    public static modelMqtt getMqtt() {
        return mqtt;
    }

    public static void setMqtt(modelMqtt mqtt) {
        TMqttCertificate.mqtt = mqtt;
    }
}
