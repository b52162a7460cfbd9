/*
 * Reads bus data from the Firebase Realtime Database and Storage under the "busao" root, with most
 * paths built from the state and city held in TStateAndCity. getCitiesFirebase starts the startup
 * chain: it sets the state for the current city and then starts two reads. One reads the
 * advertising count, picks a window of banners and downloads their images. The other reads the
 * system MQTT settings, downloads the certificate and only then runs the caller's task.
 * setListenerOnBus keeps a live query on a line's devices and opens an MQTT client for each new
 * enabled device, keeping devices, clients and listeners in static fields so removeListenerOnBus
 * or a later call can tear them down. The list methods fill caller-owned lists, notify the adapter
 * and show or hide progress bars through the UI thread.
 */
package com.cyralio.busao.helpers;

import android.app.Activity;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.cyralio.busao.R;
import com.cyralio.busao.adapters.adapterLines;
import com.cyralio.busao.adapters.adapterRoutes;
import com.cyralio.busao.adapters.adapterSchedule;
import com.cyralio.busao.models.modelBanner;
import com.cyralio.busao.models.modelBusListener;
import com.cyralio.busao.models.modelCenter;
import com.cyralio.busao.models.modelCity;
import com.cyralio.busao.models.modelDevices;
import com.cyralio.busao.models.modelLine;
import com.cyralio.busao.models.modelLocation;
import com.cyralio.busao.models.modelMqtt;
import com.cyralio.busao.models.modelRoutes;
import com.cyralio.busao.models.modelSchedule;
import com.cyralio.busao.models.modelSystem;

import java.time.OffsetTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.eclipse.paho.client.mqttv3.MqttException;

public class TFirebaseUtils {

    private static String email = null;
    private static String name = null;
    private static String photoValue = null;
    private static String accountTokenId = null;
    /**
     * Set from outside through setUser and read only by verifyLoginFirebase. It is null until a
     * caller sets it, and then verifyLoginFirebase returns false.
     */
    private static FirebaseUser user = null;
    /**
     * Fetched once when the class loads, and shared as the root reference for every query here
     * except searchSchedule, which fetches its own.
     */
    private static final DatabaseReference database = TFirebaseConfiguration.getFirebaseDatabase();
    /**
     * Limits connection-error toasts to one per pullListRoutes call.
     */
    private static boolean lShowMessageError = true;
    /**
     * Query and listener pairs kept so removeListenerOnBus can detach them later. Only the line01
     * pair is assigned in this class.
     */
    private static ValueEventListener listenerBusLine01 = null;
    private static ValueEventListener listenerBusLine02 = null;
    private static ValueEventListener listenerBusLine03 = null;
    private static Query queryBusLine01 = null;
    private static Query queryBusLine02 = null;
    private static Query queryBusLine03 = null;
    /**
     * Hold the last query and listener made by getCitiesFirebase so that
     * cancelCitiesFirebaseListeners can detach them.
     */
    private static Query refCities = null;
    private static ValueEventListener listenerCities = null;
    /**
     * Holds the banner count last read by getNumAdvertising. It is reset to 0 before each parse,
     * so a failed parse leaves 0 and not an old count.
     */
    private static long nNum_Advertising = 0;
    /**
     * One MQTT client per subscribed device, all opened by setListenerOnBus and all disconnected
     * together by cleanAllBusMQTT_Subscribe.
     */
    private static final List<TMqttClient> mqtts = new ArrayList<>();
    /**
     * Filled by getAdvertisings on a worker thread. Each entry gets its image later, when its
     * Storage download completes.
     */
    private static final List<modelBanner> banners = new ArrayList<>();
    /**
     * Devices already subscribed for the current line. It is matched by key so that repeated
     * change events do not open a second client for the same device.
     */
    private static final List<modelDevices> devices = new ArrayList<>();

    /**
     * Returns the shared list itself and not a copy, so callers see devices as setListenerOnBus
     * adds them, and any change they make affects the duplicate check.
     */
    public static List<modelDevices> getDevices() {
        return devices;
    }

    /**
     * Returns the shared list itself and not a copy. It is emptied and refilled each time
     * getAdvertisings runs.
     */
    public static List<modelBanner> getBanners() {
        return banners;
    }

    /**
     * Returns false when there is no user or a call throws. A user still unverified once the
     * reload completes is logged out as a side effect.
     */
    public static boolean verifyLoginFirebase(){
        boolean lLogin = false;
        try {
            if (user != null) {
                // Captures the user at call time, so a later setUser does not change which user
                // the callback checks.
                FirebaseUser reloaded = user;
                // reload() is asynchronous: the logout waits for its result, while the value
                // returned here is the flag cached before it.
                reloaded.reload().addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (!reloaded.isEmailVerified()) {
                            TFirebaseConfiguration.Logout();
                        }
                    }
                });
                lLogin = user.isEmailVerified();
            }
        } catch (Exception e) {
           e.printStackTrace();
        }
        return lLogin;
    }

    /**
     * Reads the route once and moves the camera. It does not keep listening, so later edits to the
     * route's center are not followed.
     */
    public static void setListenerOnCenterRoute(Activity context, GoogleMap map, String sKey_route){
        try {
            // Missing arguments make the call do nothing. No callback is registered, and no error
            // is shown.
            if(context != null && map != null && sKey_route != null && !sKey_route.isEmpty()) {
                database.child("busao").child(TStateAndCity.getsState()).child(TStateAndCity.getsCity())
                        .child("routes").child(sKey_route).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        try {
                            modelRoutes modelRoutes = snapshot.getValue(modelRoutes.class);

                            if(modelRoutes != null) {
                                modelRoutes.setKey(snapshot.getKey());
                                modelCenter center = modelRoutes.getCenter();

                                if(center != null) {
                                    // point_first and point_last are both read without null
                                    // checks. If either is missing, the catch below ends the
                                    // callback and the camera does not move.
                                    double first_lat = center.getPoint_first().getLatitude();
                                    double first_long = center.getPoint_first().getLongitude();
                                    double last_lat = center.getPoint_last().getLatitude();
                                    double last_long = center.getPoint_last().getLongitude();
                                    LatLng latLngFirst = new LatLng(first_lat, first_long);
                                    LatLng latLngLast = new LatLng(last_lat, last_long);
                                    // The camera goes to the midpoint of the box spanned by the
                                    // two points at a fixed zoom of 10. The zoom is not fitted to
                                    // the size of the box.
                                    LatLngBounds latLngBounds = new LatLngBounds(latLngFirst, latLngLast);
                                    map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLngBounds.getCenter(), 10));
                                }
                            }

                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Switches live tracking to line sLine. Each call drops the earlier line's MQTT clients,
     * device list and database listener before it subscribes to the new line.
     */
    public static void setListenerOnBus(Activity context, GoogleMap map, String sLine, List<modelBusListener> listeners, ProgressBar progressBar){
        try {
            if (context != null && map != null && sLine != null && listeners != null && progressBar != null && !sLine.isEmpty()) {
                // One TMaps is shared by the runnables of every client opened for this line.
                TMaps tMaps = new TMaps(map, context);
                // Old clients are disconnected and devices is cleared before the new query
                // attaches. Without this, devices of the old line would stay subscribed and their
                // keys would hide the same devices on the new line.
                cleanAllBusMQTT_Subscribe();
                devices.clear();
                // Drops the earlier listener from the earlier line's query so that repeated calls
                // keep a single live listener on the devices node.
                if (listenerBusLine01 != null) {
                    queryBusLine01.removeEventListener(listenerBusLine01);
                }

                // Selects every device whose line01 child equals sLine, under the current state
                // and city.
                queryBusLine01 = database.child("busao").child(TStateAndCity.getsState())
                        .child(TStateAndCity.getsCity()).child("devices").orderByChild("line01").equalTo(sLine);

                // A persistent listener: onDataChange runs with the full matching set on attach
                // and again on every change. That is why the inner loop skips keys already in
                // devices.
                listenerBusLine01 = new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        try {
                            // The MQTT settings come from getSystem. Until getSystem has stored
                            // them, every event is ignored, and only a later change to the devices
                            // node would subscribe anything.
                            modelMqtt modelMqtt = TMqttCertificate.getMqtt();
                            if(modelMqtt != null) {
                                for (DataSnapshot snap : snapshot.getChildren()) {
                                    modelDevices modelDevices = snap.getValue(modelDevices.class);
                                    if(modelDevices != null){
                                        // Disabled devices are skipped. A device disabled after it
                                        // was subscribed keeps its client, because nothing here
                                        // removes entries.
                                        if(modelDevices.isEnabled()) {
                                            String sKey = snap.getKey();
                                            if (!sKey.isEmpty()) {
                                                modelDevices.setKey(sKey);
                                                boolean lFound = false;
                                                // Linear search by key. For example, with devices
                                                // keys [a, b] and an event carrying [a, b, c], only
                                                // c passes and gets a client.
                                                for (int n = 0; n < devices.size(); n++) {
                                                    if (devices.get(n).getKey().equals(modelDevices.getKey())) {
                                                        lFound = true;
                                                        break;
                                                    }
                                                }

                                                if (!lFound) {
                                                    devices.add(modelDevices);
                                                    try {
                                                        // Each device gets its own topic, the configured
                                                        // topic plus "/" and the device key, so a topic "t"
                                                        // and key "k1" subscribe to "t/k1". Messages go to a
                                                        // TMyRunnable bound to the map, the caller's
                                                        // listener list and the progress bar.
                                                        TMqttClient client = new TMqttClient(context, modelMqtt.getServer(), modelMqtt.getTopic() + "/" + modelDevices.getKey(), modelMqtt.getUser(), modelMqtt.getPasswd(), new TMyRunnable(tMaps, listeners, progressBar), progressBar, modelDevices);
                                                        // The client is added to mqtts only after connect
                                                        // returns. If connect throws MqttException, the
                                                        // device stays in devices but has no client to
                                                        // disconnect later.
                                                        client.connect();
                                                        mqtts.add(client);

                                                    } catch (MqttException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                };
                // Attached last, after the old listener was detached and the new query and
                // listener were stored. removeListenerOnBus can then reach exactly this pair.
                queryBusLine01.addValueEventListener(listenerBusLine01);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Loads two routes by key and adds them to mRoutes in the order route01, route02. Route02 is
     * read only after route01 arrives.
     */
    public static void pullListRoutes(Activity context, List<modelRoutes> mRoutes, adapterRoutes adapter, String sKeyRoute01, String sKeyRoute02, ProgressBar progressBar_main) {
        try {
            // Both keys must be non-empty, because the pair is only added as a whole. An empty key
            // makes the call do nothing.
            if(mRoutes != null && sKeyRoute01 != null && sKeyRoute02 != null && !sKeyRoute01.isEmpty() && !sKeyRoute02.isEmpty()) {
                // Cleared at once on the calling thread, before any read returns. The list stays
                // empty until both routes arrive.
                mRoutes.clear();
                // Re-armed for each call, so each call can show at most one connection toast from
                // either onCancelled below.
                lShowMessageError = true;

                database.child("busao").child(TStateAndCity.getsState()).child(TStateAndCity.getsCity()).child("routes").child(sKeyRoute01).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot01) {
                        try {
                            modelRoutes modelRoute01 = snapshot01.getValue(modelRoutes.class);

                            if (modelRoute01 != null) {
                                modelRoute01.setKey(snapshot01.getKey());
                                // Nested inside the first callback, so the second read starts only
                                // when route01 exists. If route01 is missing, neither route is
                                // added and the progress bar is left as it was.
                                database.child("busao").child(TStateAndCity.getsState()).child(TStateAndCity.getsCity()).child("routes").child(sKeyRoute02).addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(@NonNull DataSnapshot snapshot02) {
                                        try {
                                            modelRoutes modelRoute02 = snapshot02.getValue(modelRoutes.class);
                                            if (modelRoute02 != null) {
                                                modelRoute02.setKey(snapshot02.getKey());
                                                // Added together, only when both routes were found,
                                                // so the list holds either zero or two routes.
                                                mRoutes.add(modelRoute01);
                                                mRoutes.add(modelRoute02);
                                                setVisibleProgressBar(context, progressBar_main, View.INVISIBLE);
                                            }
                                            // The adapter is notified even when route02 was
                                            // missing, so the list shows empty after the earlier
                                            // clear.
                                            if (adapter != null) {
                                                adapter.notifyDataSetChanged();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onCancelled(@NonNull DatabaseError databaseError) {
                                        try {
                                            // The flag makes whichever of the two reads fails
                                            // first show the toast and hide the progress bar. A
                                            // failure in the other read then stays silent.
                                            if (lShowMessageError) {
                                                lShowMessageError = false;
                                                Log.e("busao", databaseError.getMessage());
                                                Toast.makeText(context, R.string.verific_connexao_internet, Toast.LENGTH_LONG).show();
                                                setVisibleProgressBar(context, progressBar_main, View.INVISIBLE);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        try {
                            if (lShowMessageError) {
                                lShowMessageError = false;
                                Log.e("busao", databaseError.getMessage());
                                Toast.makeText(context, R.string.verific_connexao_internet, Toast.LENGTH_LONG).show();
                                setVisibleProgressBar(context, progressBar_main, View.INVISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Searches routes by name prefix and puts the results into mRoutes, in the order the query
     * returns them.
     */
    public static void searchRoutes(String sNameBairroOrUf, List<modelRoutes> mRoutes, adapterLines adapter){
        try {
            // Only routes whose name starts with the upper-cased text are returned. A null argument
            // throws, and the catch absorbs it.
            Query query = database.child("busao").child(TStateAndCity.getsState()).child(TStateAndCity.getsCity()).child("routes").orderByChild("name").startAt(sNameBairroOrUf.toUpperCase()).endAt(sNameBairroOrUf.toUpperCase() + "\uf8ff");
            // Cleared before the query runs. A failed read leaves the list empty, and the adapter
            // is not notified, because onCancelled does nothing.
            mRoutes.clear();

            query.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    try{
                        for (DataSnapshot _snapshot : snapshot.getChildren()) {
                            modelRoutes modelRoutes = _snapshot.getValue(modelRoutes.class);
                            if(modelRoutes != null) {
                                mRoutes.add(modelRoutes);
                            }
                        }

                        if(adapter != null) {
                            adapter.notifyDataSetChanged();
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only detaches the listener. refCities and listenerCities stay set until the next
     * getCitiesFirebase replaces them.
     */
    public static void cancelCitiesFirebaseListeners(){
        try {
            if(refCities != null) {
                if(listenerCities != null) {
                    refCities.removeEventListener(listenerCities);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads the MQTT certificate from a Storage URL, stores its bytes in TMqttCertificate and
     * then runs the task.
     */
    public static void getCertificateFile(Activity context, String value, Runnable task){
        try {
            if(context != null && value != null && !value.isEmpty()) {
                // getBytes takes a size limit of 1024 * 1024 = 1,048,576 bytes. A larger file
                // fails the download and takes the failure path with its toast.
                TFirebaseConfiguration.getFirebaseStorage().getReferenceFromUrl(value).getBytes(1024 * 1024).addOnSuccessListener(new OnSuccessListener<byte[]>() {
                    @Override
                    public void onSuccess(byte[] bytes) {
                        try {
                            // The bytes are stored before the task runs, so code run by the task
                            // can already read the certificate. If setFile throws, the task is
                            // skipped.
                            TMqttCertificate.setFile(bytes);
                            if(task != null) {
                                task.run();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Logged after the try, so it prints even when storing the file or running
                        // the task threw.
                        Log.i("firebase", "Success download file");
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception exception) {
                        Log.e("firebase", "Error: " + exception.getMessage());
                        Toast.makeText(context, R.string.arquivo_certificado_not_found, Toast.LENGTH_LONG).show();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads busao/system once. The task runs only at the end of the chain, after the MQTT settings
     * exist and the certificate download succeeds.
     */
    public static void getSystem(Activity context, Runnable task){
        if(context != null && task != null) {
            try {
                // This path is not under a state or city, so it does not depend on TStateAndCity.
                database.child("busao").child("system").addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        try {
                            if (snapshot.exists()) {
                                modelSystem system = snapshot.getValue(modelSystem.class);

                                if (system != null) {
                                    modelMqtt modelMqtt = system.getMqtt();

                                    if (modelMqtt != null) {
                                        // The settings are stored before the certificate download
                                        // starts. setListenerOnBus can see a non-null config even
                                        // if the certificate later fails to download.
                                        TMqttCertificate.setMqtt(modelMqtt);
                                        // A missing snapshot, system or mqtt node ends the chain
                                        // here without any message, and the task never runs.
                                        getCertificateFile(context, modelMqtt.getCertificate(), task);
                                    }
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Checks whether the current city is served in state uf, and on success starts the advertising
     * and system reads. The caller's task runs at the end of the system chain, not here.
     */
    public static void getCitiesFirebase(Activity context, Runnable task, TextView msgResult, ProgressBar progressBar, Button btn, String uf){
        if(context != null && task != null && uf != null) {
            try {
                // The status text is posted to the UI thread, so this method may be called from a
                // worker thread.
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (msgResult != null) {
                                msgResult.setText(R.string.verific_disponibilidade_servico);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });

                // The query and listener are built on a new worker thread. TStateAndCity.getsCity
                // is read when that thread runs, not when this method is called.
                Runnable getCities = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The query and the listener are made for each call, with this call's
                            // uf, city, activity, task and views. The last ones are kept for
                            // cancelCitiesFirebaseListeners.
                            refCities = database.child("busao").child("cities").child(uf).orderByChild("name").equalTo(TStateAndCity.getsCity());

                            listenerCities = new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull DataSnapshot snapshot) {
                                    try {
                                        // An absent snapshot means no city in uf has that name,
                                        // which leads to the no-service message in the else
                                        // branch.
                                        if(snapshot.exists()) {
                                            for (DataSnapshot snap : snapshot.getChildren()) {
                                                modelCity city = snap.getValue(modelCity.class);
                                                if (city != null) {
                                                    String sUf = city.getUf();
                                                    // A city whose uf is null throws here, and the outer
                                                    // catch ends the loop. One with an empty uf is
                                                    // skipped and the next match is tried.
                                                    if (!sUf.isEmpty()) {
                                                        // The state is replaced with the city's own uf,
                                                        // upper-cased, before the two reads below, because
                                                        // both build their paths from it.
                                                        TStateAndCity.setsState(sUf.toUpperCase());

                                                        /*
                                                            carrega banner ativos verificando a quantidade salva no servidor.
                                                         */

                                                        TFirebaseUtils.getNumAdvertising(context);
                                                        // getNumAdvertising and getSystem run independently.
                                                        // The banners may arrive before or after the task
                                                        // runs.
                                                        getSystem(context, task);
                                                        // Only the first city with a non-empty uf is used,
                                                        // so the two reads above start once per call.
                                                        break;
                                                    }
                                                }
                                            }
                                        }else{
                                            // The view changes are posted to the UI thread. The
                                            // error colour is applied and the button is shown so
                                            // the user can act again.
                                            context.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        if (msgResult != null) {
                                                            msgResult.setText(R.string.sem_servico_para_esta_cidade);
                                                            msgResult.setTextColor(context.getResources().getColor(R.color.colorMsgError));
                                                        }
                                                        setVisibleProgressBar(context, progressBar, View.INVISIBLE);
                                                        if(btn != null) {
                                                            btn.setVisibility(View.VISIBLE);
                                                        }
                                                    }catch (Exception e){
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onCancelled(@NonNull DatabaseError error) {
                                    Log.e("busao", error.getMessage());
                                    Toast.makeText(context, R.string.verific_connexao_internet, Toast.LENGTH_LONG).show();
                                }
                            };

                            // A single-value read, so the listener fires once. Detaching it
                            // afterwards only matters if it is cancelled before it fires.
                            refCities.addListenerForSingleValueEvent(listenerCities);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                };

                // The thread's work is only to build the query and register the listener. The read
                // itself completes later in the callbacks.
                new Thread(getCities).start();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads all enabled lines of the current state and city into lines and hides the progress bar
     * when done or on error.
     */
    public static void pullListLines(Activity context, List<modelLine> lines, adapterLines adapter, ProgressBar progressBar_main) {
        if(context != null && lines != null && adapter != null && progressBar_main != null) {
            try {
                // The work runs on a worker thread, and state and city are read when it runs. If
                // either is null or empty, nothing is loaded and the progress bar stays as it is.
                Runnable getLines = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String sState = TStateAndCity.getsState();
                            String sCity = TStateAndCity.getsCity();
                            if(sState != null && sCity != null && !sState.isEmpty() && !sCity.isEmpty()) {
                                DatabaseReference refLine = database.child("busao").child(sState).child(sCity).child("lines");
                                refLine.addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                                        try {
                                            // Emptied here, on the main thread and right before the
                                            // adapter is told, while the list is on screen.
                                            lines.clear();
                                            for (DataSnapshot snap : snapshot.getChildren()) {
                                                modelLine line = snap.getValue(modelLine.class);
                                                if (line != null) {
                                                    line.setKey(snap.getKey());
                                                    // The key is set before the enabled check, but only
                                                    // enabled lines reach the list.
                                                    if (line.isEnabled()) {
                                                        lines.add(line);
                                                    }
                                                }
                                            }

                                            adapter.notifyDataSetChanged();
                                            setVisibleProgressBar(context, progressBar_main, View.INVISIBLE);

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onCancelled(@NonNull DatabaseError databaseError) {
                                        Log.e("busao", databaseError.getMessage());
                                        try {
                                            Toast.makeText(context, R.string.verific_connexao_internet, Toast.LENGTH_LONG).show();
                                            setVisibleProgressBar(context, progressBar_main, View.INVISIBLE);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };

                new Thread(getLines).start();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts the change to the UI thread, so callbacks and worker threads here can call it alike.
     * It does nothing when context is null.
     */
    private static void setVisibleProgressBar(Activity context, ProgressBar progressBar_main, int nVisible){
        try{
            if( context != null ) {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressBar_main != null) {
                            progressBar_main.setVisibility(nVisible);
                        }
                    }
                });
            }

        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Searches lines by upper-cased name prefix. It shows the progress bar at once and hides it
     * when the read ends, on success or failure.
     */
    public static void searchLines(Activity context, String lineName, List<modelLine> lines, adapterLines adapter, ProgressBar progressBar_main){
        if(context != null && lineName != null && lines != null && adapter != null && progressBar_main != null) {
            try {
                setVisibleProgressBar(context, progressBar_main, View.VISIBLE);
                // The query path uses the state and city in TStateAndCity at the time of the call.
                Query query = database.child("busao").child(TStateAndCity.getsState()).child(TStateAndCity.getsCity()).child("lines").orderByChild("name").startAt(lineName.toUpperCase()).endAt(lineName.toUpperCase() + "\uf88ff");
                query.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        try {
                            // Emptied right before the adapter is told, so the shown rows stay
                            // valid while the search runs.
                            lines.clear();
                            for (DataSnapshot snap : snapshot.getChildren()) {
                                modelLine line = snap.getValue(modelLine.class);
                                if (line != null) {
                                    lines.add(line);
                                }
                            }
                            adapter.notifyDataSetChanged();
                            // The toast is shown after the adapter update, so the empty list is
                            // already on screen when the message appears.
                            if(lines.isEmpty()){
                                Toast.makeText(context, R.string.nenhuma_linha_encontrada, Toast.LENGTH_LONG).show();
                            }

                            setVisibleProgressBar(context, progressBar_main, View.INVISIBLE);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {
                        Log.e("busao", error.getMessage());

                        try {
                            Toast.makeText(context, R.string.verific_connexao_internet, Toast.LENGTH_LONG).show();
                            setVisibleProgressBar(context, progressBar_main, View.INVISIBLE);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                setVisibleProgressBar(context, progressBar_main, View.INVISIBLE);
            }
        }
    }

    /**
     * Detaches every stored bus listener, then disconnects all MQTT clients. devices keeps its
     * entries until the next setListenerOnBus clears it.
     */
    public static void removeListenerOnBus(){
        if(queryBusLine01 != null) {
            if(listenerBusLine01 != null) {
                queryBusLine01.removeEventListener(listenerBusLine01);
            }
        }

        if(queryBusLine02 != null) {
            if(listenerBusLine02 != null) {
                queryBusLine02.removeEventListener(listenerBusLine02);
            }
        }

        if(queryBusLine03 != null) {
            if(listenerBusLine03 != null) {
                queryBusLine03.removeEventListener(listenerBusLine03);
            }
        }

        // Run after the listeners are detached, so no further change event can open a new client
        // once the old ones are closed.
        cleanAllBusMQTT_Subscribe();
    }

    /**
     * Reads the stop points of one route once, collects them into locations and draws them as bus
     * stops.
     */
    public static void setListenerOnPointsBus(Activity context, GoogleMap map, String sRouteKey, List<modelLocation> locations){
        try {
            if (locations != null && map != null && context != null && sRouteKey != null && !sRouteKey.isEmpty()) {
                // Bus stops come from the route's "points" child.
                DatabaseReference refPoints = database.child("busao").child(TStateAndCity.getsState()).child(TStateAndCity.getsCity()).child("routes").child(sRouteKey).child("points");
                final TMaps tMaps = new TMaps(map, context);
                // Cleared on the calling thread before the read, so the list stays empty until the
                // callback fills it.
                locations.clear();

                refPoints.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        try {
                            for (DataSnapshot snap : snapshot.getChildren()) {
                                modelLocation modelLocation = snap.getValue(modelLocation.class);
                                if (modelLocation != null) {
                                    modelLocation.setKey(snap.getKey());
                                    locations.add(modelLocation);
                                }
                            }

                            // Called even when the route has no points, so setBusStop receives an
                            // empty list.
                            tMaps.setBusStop(locations);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {
                        Log.e("busao", error.getMessage());
                        Toast.makeText(context, R.string.verific_connexao_internet, Toast.LENGTH_LONG).show();
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Reads the banner count on a low-priority worker thread and, if it is positive, starts
     * getAdvertisings with the shared banners list.
     */
    public static void getNumAdvertising(Activity context){
        if(context != null) {
            try {
                Runnable getNumAdvertisings = new Runnable() {
                    @Override
                    public void run() {
                        database.child("busao").child(TStateAndCity.getsState())
                                .child(TStateAndCity.getsCity()).child("advertising").child("num_advertising").addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot snapshot) {
                                try {
                                    if (snapshot.exists()) {
                                        nNum_Advertising = 0;
                                        try {
                                            // The Realtime Database gives whole numbers as Long,
                                            // so an integer node parses. A non-integer or text
                                            // value fails the cast, the count stays 0 and no
                                            // banners load.
                                            nNum_Advertising = (Long) snapshot.getValue();
                                        } catch (Exception e){
                                            e.printStackTrace();
                                        }
                                        // A count of 0 or a failed parse loads no banners, and
                                        // banners keeps its earlier contents.
                                        if (nNum_Advertising > 0) {
                                            getAdvertisings(context, nNum_Advertising, banners);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError error) {
                                Log.e("busao", error.getMessage());
                                Toast.makeText(context, R.string.verific_connexao_internet, Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                };

                Thread thread = new Thread(getNumAdvertisings);
                // Minimum priority, so this thread yields to other work. It only registers the
                // listener, and the callback does the rest.
                thread.setPriority(Thread.MIN_PRIORITY);
                thread.start();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Picks a random window of banner indexes from the count, loads the enabled banners in that
     * window into banners, then downloads each banner's image.
     */
    public static void getAdvertisings(Activity context, long nNumBanners, List<modelBanner> banners){
        if(context != null && banners != null && nNumBanners > 0) {
            try {

                Runnable getAdvertisings = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // random window of up to ten banner indexes, kept inside 1..nNumBanners
                            int nMin = 0;
                            // nNumBanners is cast to int. rand.nextInt then needs it to be
                            // positive, which the guard above ensures.
                            int nMax = (int)nNumBanners;
                            Random rand = new Random();
                            // The start is drawn from 0 to nNumBanners - 1, and a draw of 0 is
                            // raised to 1. For example, with 25 banners a draw of 3 gives a window
                            // of 3 to 12.
                            nMin = rand.nextInt(nMax);
                            if (nMin <= 0) {
                                nMin = 1;
                            }

                            // The window holds ten indexes when it fits, nMin through nMin + 9.
                            nMax = nMin + 9;
                            // If the window would pass the count, it is moved to end at the count.
                            // With 25 banners and a draw of 20, nMax would be 29, so the window
                            // becomes 15 to 25. With 5 banners it becomes 1 to 5, because the
                            // start is raised to 1.
                            if (nMax > nNumBanners) {
                                nMin = (int) nNumBanners - 10;
                                nMax = (int) nNumBanners;
                                if (nMin <= 0) {
                                    nMin = 1;
                                }
                            }

                            // Cleared on this worker thread just before the query. The list stays
                            // empty until the callback refills it.
                            banners.clear();
                            // The range is on each banner's index child, inclusive at both ends,
                            // so a banner whose index is outside the window is not fetched.
                            Query refBusBanners = database.child("busao").child(TStateAndCity.getsState()).child(TStateAndCity.getsCity()).child("advertising").child("banner").orderByChild("index").startAt(nMin).endAt(nMax);

                            refBusBanners.addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull DataSnapshot snapshot) {
                                    try {
                                        for (DataSnapshot snap : snapshot.getChildren()) {
                                            if (snap != null) {
                                                modelBanner modelBanner = snap.getValue(modelBanner.class);
                                                // Disabled banners are dropped, so the list can hold
                                                // fewer entries than the window spans.
                                                if (modelBanner != null && modelBanner.isEnabled()) {
                                                    modelBanner.setKey(snap.getKey());
                                                    banners.add(modelBanner);
                                                }
                                            }
                                        }
                                        // One download per kept banner. Each one finishes on its
                                        // own, so banners can be shown before their images arrive.
                                        for (int n = 0; n < banners.size(); n++) {
                                            getImageAdvertisingFirebaseStorage(banners.get(n));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onCancelled(@NonNull DatabaseError error) {
                                    Log.e("busao", error.getMessage());
                                    Toast.makeText(context, R.string.verific_connexao_internet, Toast.LENGTH_LONG).show();
                                }
                            });

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };

                Thread thread = new Thread(getAdvertisings);
                thread.setPriority(Thread.MIN_PRIORITY);
                thread.start();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static String getName() {
        return name;
    }

    public static void setName(String name) {
        TFirebaseUtils.name = name;
    }

    public static String getEmail() {
        return email;
    }

    public static void setEmail(String email) {
        TFirebaseUtils.email = email;
    }

    public static String getPhotoValue() {
        return photoValue;
    }

    public static void setPhotoValue(String photoValue) {
        TFirebaseUtils.photoValue = photoValue;
    }

    public static FirebaseUser getUser() {
        return user;
    }

    /**
     * The user stored here is the one verifyLoginFirebase reloads and checks.
     */
    public static void setUser(FirebaseUser user) {
        TFirebaseUtils.user = user;
    }

    public static String getAccountTokenId() {
        return accountTokenId;
    }

    public static void setAccountTokenId(String accountTokenId) {
        TFirebaseUtils.accountTokenId = accountTokenId;
    }


    /**
     * Downloads one banner's image, with the same 1,048,576-byte limit as the certificate, and
     * attaches the bytes to that banner. A null url_image throws, and the catch skips the banner.
     */
    private static void getImageAdvertisingFirebaseStorage(modelBanner banner) {
        try {
            if (banner != null) {
                String url_image = banner.getUrl_image();
                if (!url_image.isEmpty()) {
                    // A failed download is only logged, so the banner stays in the list with no
                    // image set.
                    TFirebaseConfiguration.getFirebaseStorage().getReferenceFromUrl(url_image).getBytes(1024 * 1024).addOnSuccessListener(new OnSuccessListener<byte[]>() {
                        @Override
                        public void onSuccess(byte[] bytes) {
                            try {
                                Log.i("firebase", "Success download file");
                                setImage(bytes, banner);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception exception) {
                            Log.e("firebase", "Error: " + exception.getMessage());
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives the banner a new TImage on each call and stores the bytes in it, replacing any image
     * set before.
     */
    private static void setImage(byte[] bytes, modelBanner banner) {
        try {
            if(banner != null) {
                banner.setImage(new TImage());
                banner.getImage().setBytes(bytes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Disconnects every client, then empties mqtts. An exception from any disconnect jumps to the
     * catch before the clear.
     */
    private static void cleanAllBusMQTT_Subscribe(){
        try {
            if(TFirebaseUtils.mqtts != null) {
                for (int n = 0; n < TFirebaseUtils.mqtts.size(); n++) {
                    TMqttClient client = TFirebaseUtils.mqtts.get(n);
                    client.disconnect();
                }
                mqtts.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An instance method, unlike the rest of the class. It loads a route's schedule list ordered
     * by time and scrolls to the first entry later than now.
     */
    public void searchSchedule(Activity context, String sRouteKey, String sKeySchedule, List<modelSchedule> schedules, adapterSchedule adapter, ProgressBar progressBar_main, RecyclerView recyclerView) {
        if(context != null && sRouteKey != null && sKeySchedule != null && schedules != null && adapter != null && progressBar_main != null) {
            try {
                setVisibleProgressBar(context, progressBar_main, View.VISIBLE);
                // Ordered by each schedule's time child. The scan below relies on this order to
                // find the next departure.
                Query query = TFirebaseConfiguration.getFirebaseDatabase().child("busao").child(TStateAndCity.getsState()).child(TStateAndCity.getsCity()).child("routes").child(sRouteKey).child("schedules").child(sKeySchedule).orderByChild("time");
                // Cleared before the read, so the list stays empty until the callback fills it.
                schedules.clear();

                query.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        try {
                            for (DataSnapshot snap : snapshot.getChildren()) {
                                modelSchedule schedule = snap.getValue(modelSchedule.class);
                                if (schedule != null) {
                                    schedules.add(schedule);
                                }
                            }
                            adapter.notifyDataSetChanged();
                            if(schedules.isEmpty()){
                                Toast.makeText(context, R.string.nenhum_horario_encontrado, Toast.LENGTH_LONG).show();
                            }

                            setVisibleProgressBar(context, progressBar_main, View.INVISIBLE);

                            if(recyclerView != null) {
                                // OffsetTime is available from API level 26 (O). On older devices
                                // the list loads but is not scrolled.
                                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    OffsetTime actualOfftime = OffsetTime.now();
                                    // Minutes since midnight. For example, 14:30 gives 14 * 60 +
                                    // 30 = 870.
                                    int nMinutes = (actualOfftime.getHour() * 60) + actualOfftime.getMinute();
                                    int nPos = 0;
                                    TMicellaneas micellaneas = new TMicellaneas();
                                    for (int n = 0; n < schedules.size(); n++) {
                                        modelSchedule schedule = schedules.get(n);
                                        if(schedule != null) {
                                            // Takes the first schedule whose time, turned into
                                            // minutes by getMinutesToStringTime, is strictly after
                                            // now. A departure at exactly the current minute
                                            // counts as past.
                                            if(micellaneas.getMinutesToStringTime(schedule.getTime()) > nMinutes) {
                                                nPos = n;
                                                break;
                                            }
                                        }
                                    }
                                    // With no later departure, nPos stays 0 and the list scrolls
                                    // to the first entry.
                                    recyclerView.scrollToPosition(nPos);
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {
                        try {
                            Log.e("busao", error.getMessage());
                            Toast.makeText(context, R.string.verific_connexao_internet, Toast.LENGTH_LONG).show();
                            setVisibleProgressBar(context, progressBar_main, View.INVISIBLE);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                setVisibleProgressBar(context, progressBar_main, View.INVISIBLE);
            }
        }
    }

}
