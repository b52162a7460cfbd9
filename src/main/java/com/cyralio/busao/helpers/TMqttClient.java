/*
 * Receives vehicle positions over MQTT with TLS and passes each one to a runnable that updates the
 * map. The constructor only builds the connect options and the Paho Android client; connect()
 * starts a short timer, and the timer's finish makes the actual connection attempt, retrying every
 * five seconds after a failure. Each time a connection completes, including automatic reconnects,
 * connectComplete subscribes to the topic. messageArrived decodes each JSON payload into a
 * position, key and time. disconnect stops any pending attempt and closes the client once the
 * broker confirms the disconnect.
 */
package com.cyralio.busao.helpers;

import android.app.Activity;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.google.android.gms.maps.model.LatLng;
import com.cyralio.busao.models.modelDevices;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONObject;

public class TMqttClient implements MqttCallbackExtended {

    /**
     * Stays null when the constructor rejects its arguments or fails; connect, connectComplete and
     * disconnect then do nothing.
     */
    private MqttAndroidClient client = null;
    private MqttConnectOptions options = null;
    private CountDownTimer timerConnect;
    private ProgressBar progressBar = null;
    private modelDevices device;

    /**
     * Delay before the next connection attempt, in milliseconds. It starts at 100, becomes 5000
     * after the first failed attempt, and stays at 5000 for every later connect() call.
     */
    private long lCountDownTimer = 100;
    private String sTopic = "";
    /**
     * One runnable is reused for every message: its position, key and time are overwritten and
     * then run is called.
     */
    private TMyRunnable updateMap = null;

    /**
     * Does nothing unless server, topic, user and password are all non-empty; a null string throws
     * inside the try and is caught, with the same result. The declared MqttException is caught
     * here too.
     */
    public TMqttClient(Activity activity, String server, String topic, String user, String password, TMyRunnable runnable, ProgressBar progress, modelDevices device) throws MqttException {

        try{
            if(!server.isEmpty() && !topic.isEmpty() && !user.isEmpty() && !password.isEmpty()){
                char[] charPassword = password.toCharArray();
                this.sTopic = topic;
                this.updateMap = runnable;
                this.progressBar = progress;
                this.device = device;

                // Delegates to the platform's default HTTPS hostname check. A null session, or an
                // exception during the check, counts as a mismatch.
                HostnameVerifier hostnameVerifier = new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        boolean result = false;
                        try {
                            if (session != null) {
                                result = HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                            }
                        }catch ( Exception e){
                            e.printStackTrace();
                        }
                        return result;
                    }
                };

                this.options = new MqttConnectOptions();
                // With a clean session the broker keeps no subscriptions between connections,
                // which is why connectComplete subscribes again after every connect.
                this.options.setCleanSession(true);
                this.options.setUserName(user);
                this.options.setPassword(charPassword);
                this.options.setHttpsHostnameVerificationEnabled(false);
                this.options.setSSLHostnameVerifier(hostnameVerifier);
                // After connectionLost, Paho reconnects on its own and calls connectComplete with
                // reconnect set to true.
                this.options.setAutomaticReconnect(true);

                    // Trust the CA certificate loaded into TMqttCertificate
                    TSocketFactory.SocketFactoryOptions socketFactoryOptions= new TSocketFactory.SocketFactoryOptions();
                    try {
                        // If no certificate has been stored, the null array makes
                        // ByteArrayInputStream throw a NullPointerException. That exception is not
                        // in this multi-catch, so the outer catch takes it and the client is never
                        // created.
                        socketFactoryOptions.withCaInputStream(new ByteArrayInputStream(TMqttCertificate.getFile()));
                        this.options.setSocketFactory(new TSocketFactory(socketFactoryOptions));
                    } catch (IOException | NoSuchAlgorithmException | KeyStoreException | CertificateException | KeyManagementException | UnrecoverableKeyException e) {
                        e.printStackTrace();
                    }

                // Create the MQTT client
                String clientId = MqttClient.generateClientId();
                MemoryPersistence persistence = new MemoryPersistence();
                client = new MqttAndroidClient(activity.getApplicationContext(), server, clientId, persistence);
                // Sends connectComplete, connectionLost and messageArrived for this client to this
                // object.
                client.setCallback(this);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Cancels any pending timer first, so only one attempt is ever scheduled at a time. The timer
     * ends after lCountDownTimer milliseconds with a one-second tick that does nothing. For
     * example, the first call tries after 100 ms, and each failure leads to a new try 5000 ms
     * later. If the client is already connected when the timer ends, nothing happens.
     */
    public void connect() {
        try {
            if (timerConnect != null) {
                timerConnect.cancel();
                timerConnect = null;
            }
            timerConnect = new CountDownTimer(lCountDownTimer, TConstants._ONE_SECOND) {
                public void onTick(long l) {
                }

                public void onFinish() {
                    try {
                        if (client != null) {
                            if (options != null) {
                                if (!client.isConnected()) {
                                    client.connect(options)
                                            .setActionCallback(new IMqttActionListener() {
                                                @Override
                                                public void onSuccess(IMqttToken iMqttToken) {
                                                    Log.d("busao","connect Success");
                                                }

                                                @Override
                                                public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
                                                    try {
                                                        String message = throwable.getMessage();
                                                        if(message != null){
                                                            Log.e("busao", message);
                                                        }

                                                        if(progressBar != null){
                                                            progressBar.setVisibility(View.VISIBLE);
                                                        }

                                                        // A failed attempt shows the progress bar and
                                                        // schedules another attempt in five seconds. A
                                                        // timer keeps its first length, so connect() makes
                                                        // a new one; after disconnect() none is made.
                                                        lCountDownTimer = 5000;
                                                        if (timerConnect != null) {
                                                            connect();
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });
                                }
                            }
                        }
                    } catch (MqttException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Subscribes only when the reported server URI contains this client's own URI, compared
     * case-insensitively, and the client is still connected. QoS 1 means at-least-once delivery,
     * so the same position can arrive twice.
     */
    @Override
    public void connectComplete(boolean reconnect, String serverURI) {
        try {
            if(client != null){
                String endereco = client.getServerURI();
                if(serverURI.toLowerCase().contains(endereco.toLowerCase())) {
                    if (client.isConnected()) {
                        client.subscribe(sTopic, 1)
                                .setActionCallback(new IMqttActionListener() {
                                    @Override
                                    public void onSuccess(IMqttToken iMqttToken) {

                                        Log.i("busao","subscribe Success");
                                    }
                                    @Override
                                    public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
                                        throwable.printStackTrace();
                                    }
                                });
                    }
                }
            }
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void connectionLost(Throwable cause) {
        try{
            Log.e("busao", "Connection lost because: " + cause);
            if(progressBar != null){
                progressBar.setVisibility(View.VISIBLE);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The payload must be JSON with numbers "lt" and "ln" and strings "id" and "dt". For example,
     * {"lt":-23.5,"ln":-46.6,"id":"b1","dt":"…"} yields LatLng(-23.5, -46.6) with key b1. A
     * missing or mistyped field throws JSONException, which is caught, and the message is dropped.
     */
    @Override
    public void messageArrived(String topic, MqttMessage message) throws Exception {
        // Receive data
        try {
            String data = new String(message.getPayload());
            JSONObject object = new JSONObject(data);
            double latitude = object.getDouble("lt");
            double longitude = object.getDouble("ln");
            String key = object.getString("id");
            String time = object.getString("dt");

            LatLng latLng = new LatLng(latitude,longitude);
            // The device time is set before the runnable runs, so code run by the runnable sees
            // the new time.
            if(device != null){
                device.setTime(time);
            }
            if(updateMap != null){
                updateMap.setPosition(latLng);
                updateMap.setKey(key);
                updateMap.setTime(time);
                updateMap.run();
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
    }

    /**
     * Cancelling the timer first stops a pending or retry attempt from reconnecting after the
     * disconnect. close runs only in the success callback, after the broker has confirmed the
     * disconnect.
     */
    public void disconnect() {
        try {
            if (timerConnect != null) {
                timerConnect.cancel();
                timerConnect = null;
            }

            if (client != null) {
                if(client.isConnected()){
                    client.disconnect()
                            .setActionCallback(new IMqttActionListener() {
                                @Override
                                public void onSuccess(IMqttToken iMqttToken) {
                                    Log.i("busao","Disconnect success");
                                    try {
                                        client.close();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
                                }
                            });
                }
            }
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }
}
