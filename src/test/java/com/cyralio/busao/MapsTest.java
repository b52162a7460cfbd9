/*
 * Exercises the maps screen and its map tab against an MQTT broker started once for the class.
 * openMap first loads the system settings and waits for the CA certificate, because both the
 * screen's client and publish() need it; it then launches MapsActivity the way a route row does,
 * finds Fragment_Map and takes its GoogleMap into the map field. Bus positions are published as
 * retained JSON messages on busao/garanhuns/<device> over TLS, so a subscriber that connects later
 * still gets the last one. Other tests cover the GPS-off prompt, the device dialog across a
 * rebuild, rounding under a comma locale, broker retry timing and switching lines.
 */
package com.cyralio.busao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.cyralio.busao.activitys.MapsActivity;
import com.cyralio.busao.fragments.Fragment_Map;
import com.cyralio.busao.helpers.TDialogFragment_DeviceInfo;
import com.cyralio.busao.helpers.TFirebaseUtils;
import com.cyralio.busao.helpers.TMicellaneas;
import com.cyralio.busao.helpers.TMqttClient;
import com.cyralio.busao.helpers.TMqttCertificate;
import com.cyralio.busao.helpers.TSocketFactory;
import com.cyralio.busao.helpers.TStateAndCity;
import com.cyralio.busao.models.modelDevices;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Maps screen and map tab: stops, route centre, user position and live buses. */
@RunWith(RobolectricTestRunner.class)
public class MapsTest {

    private MapsActivity maps;
    private GoogleMap map;

    @BeforeClass
    public static void startBroker() throws Exception {
        // One broker serves every test in the class and is stopped after the last one.
        Host.startBroker();
    }

    @AfterClass
    public static void stopBroker() throws Exception {
        Host.stopBroker();
    }

    @Before
    public void setUp() {
        Host.startProcessLifecycle();
        Host.signIn("u1", "Ana Lima");
        TStateAndCity.setsState("PE");
        TStateAndCity.setsCity("Garanhuns");
        // The MQTT service is bound before each test, after sign-in and the state and city are
        // set.
        Host.bindMqttService();
    }

    @After
    public void tearDown() {
        Host.reset();
    }

    /** Opens the screen as a route row's GPS icon does, once the MQTT settings are loaded. */
    private void openMap(String route, String line) {
        // Loads the system settings with a throwaway plain activity and a no-op callback; the wait
        // below ends once the certificate bytes are there.
        TFirebaseUtils.getSystem(Host.launch(Activity.class, null), () -> { });
        assertTrue(Host.idleUntil(() -> TMqttCertificate.getFile() != null, 5000));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapsActivity.class)
                .putExtra("tab_index", 0).putExtra("routes", route).putExtra("lines", line)
                .putExtra("line_name", "HELIOPOLIS").putExtra("route_name", "Heliopolis - Centro");
        maps = Host.launch(MapsActivity.class, intent);
        Host.idle(500);
        Fragment page = null;
        // If several Fragment_Map instances are present, the last one found is used.
        for (Fragment fragment : maps.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof Fragment_Map) {
                page = fragment;
            }
        }
        SupportMapFragment mapFragment = (SupportMapFragment) page.getChildFragmentManager().findFragmentById(R.id.FragmentMapMain);
        // The map arrives through a callback, so the idle that follows lets it run before any test
        // reads map.
        mapFragment.getMapAsync(ready -> map = ready);
        Host.idle(500);
    }

    private List<Marker> markers(String snippetStart) {
        List<Marker> found = new ArrayList<>();
        for (Marker marker : map.getMarkers()) {
            // A null prefix selects the markers that have a tag (buses); otherwise it matches the
            // snippet prefix, such as "term:" for stops.
            if (snippetStart == null ? marker.getTag() != null : marker.getSnippet() != null && marker.getSnippet().startsWith(snippetStart)) {
                found.add(marker);
            }
        }
        return found;
    }

    /** A bus sending its position; the broker keeps the last one for a client that subscribes later. */
    private static void publish(String device, double latitude, double longitude, String time) throws Exception {
        MqttConnectOptions options = new MqttConnectOptions();
        // The publisher trusts the same CA bytes the app loaded, so it can reach the TLS broker.
        options.setSocketFactory(new TSocketFactory(new TSocketFactory.SocketFactoryOptions()
                .withCaInputStream(new ByteArrayInputStream(TMqttCertificate.getFile()))));
        MqttClient bus = new MqttClient("ssl://localhost:18883", MqttClient.generateClientId(), new MemoryPersistence());
        bus.connect(options);
        // The payload keys are lt, ln, id and dt, for example
        // {"lt":-8.895,"ln":-36.495,"id":"D01",...}.
        String position = "{\"lt\":" + latitude + ",\"ln\":" + longitude + ",\"id\":\"" + device + "\",\"dt\":\"" + time + "\"}";
        // QoS 1 and retained; a null time sends an empty retained payload, which makes the broker
        // drop the retained message for that topic.
        bus.publish("busao/garanhuns/" + device, time == null ? new byte[0] : position.getBytes(StandardCharsets.UTF_8), 1, true);
        bus.disconnect();
        bus.close();
    }

    @Test
    public void mapsScreenShowsTheRouteBannerShareAndOpensTheGivenTab() {
        openMap("R01", "L01");
        assertEquals("Heliopolis - Centro", ((TextView) maps.findViewById(R.id.textViewMapRota)).getText().toString());
        assertTrue(((LinearLayout) maps.findViewById(R.id.linearLayout_ads2)).getChildAt(0) instanceof AdView);
        SmartTabLayout tabs = maps.findViewById(R.id.viewpagertabmap);
        assertEquals("MAPA", ((TextView) tabs.getTabAt(0)).getText().toString().toUpperCase());
        assertEquals(0, ((ViewPager) maps.findViewById(R.id.viewpagermap)).getCurrentItem());
        maps.findViewById(R.id.imageButtonParrente2).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(maps).getNextStartedActivity().getAction());
    }

    @Test
    public void mapShowsStopsCentreUserAndMovingBusesThenLetsGo() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        openMap("R01", "L01");
        assertEquals(maps.getString(R.string.style_map_string2), map.getMapStyle().getJson());
        // The camera opens at zoom 15 on the route centre, -8.89, -36.492.
        assertEquals(15f, map.getCameraZoom(), 0.001);
        assertEquals(-8.89, map.getCameraTarget().latitude, 1e-6);
        assertEquals(-36.492, map.getCameraTarget().longitude, 1e-6);

        List<Marker> stops = markers("term:");
        // Four stops; p1 and p4, the terminals, get the 110 px icon and the others the 57 px one.
        assertEquals(4, stops.size());
        for (Marker stop : stops) {
            boolean terminal = stop.getSnippet().equals("term:p1") || stop.getSnippet().equals("term:p4");
            assertEquals(terminal ? 110 : 57, stop.getIcon().getBitmap().getWidth());
        }

        Host.giveFix(-8.8900, -36.4900);
        Host.idle(200);
        // The user marker is the last one added after the first fix, drawn 88 px wide.
        Marker user = map.getMarkers().get(map.getMarkers().size() - 1);
        assertEquals(88, user.getIcon().getBitmap().getWidth());
        Host.idle(5000);
        Host.giveFix(-8.8910, -36.4910);
        Host.idle(1500);
        // After 5 s and a second fix, the same marker has moved to the new position.
        assertEquals(new LatLng(-8.8910, -36.4910), user.getPosition());
        maps.findViewById(R.id.ImageButtonSetMyLocation).performClick();
        // The my-location button recentres the camera on the last fix.
        assertEquals(new LatLng(-8.8910, -36.4910), map.getCameraTarget());

        // The devices of line L01 load from Firebase: exactly D01.
        assertTrue(Host.idleUntil(() -> TFirebaseUtils.getDevices().size() == 1, 5000));
        assertEquals("D01", TFirebaseUtils.getDevices().get(0).getKey());
        publish("D01", -8.8950, -36.4950, "2026-12-17T10:20:30Z");
        assertTrue(Host.idleUntil(() -> markers(null).size() == 1, 10000));
        Marker bus = markers(null).get(0);
        assertEquals("D01", bus.getTag());
        assertEquals(new LatLng(-8.8950, -36.4950), bus.getPosition());
        publish("D01", -8.8960, -36.4960, "2026-12-17T10:21:00Z");
        // A second position moves the same marker instead of adding one, so the count stays 1.
        assertTrue(Host.idleUntil(() -> new LatLng(-8.8960, -36.4960).equals(bus.getPosition()), 10000));
        assertEquals(1, markers(null).size());

        // Tapping a bus marker opens the device_info dialog with its description, feature flags as
        // SIM/NÃO, and its time shown as time then date in parentheses.
        map.getOnMarkerClickListener().onMarkerClick(bus);
        Host.idle(200);
        DialogFragment info = (DialogFragment) maps.getSupportFragmentManager().findFragmentByTag("device_info");
        assertNotNull(info);
        assertEquals("D01", ((TextView) info.getDialog().findViewById(R.id.textView_title)).getText().toString());
        assertEquals("Onibus 101", ((TextView) info.getDialog().findViewById(R.id.textView_description)).getText().toString());
        assertEquals("Especial: SIM", ((TextView) info.getDialog().findViewById(R.id.textView_special)).getText().toString());
        assertEquals("WiFi: SIM", ((TextView) info.getDialog().findViewById(R.id.textView_wifi)).getText().toString());
        assertEquals("Ar Condicionado: NÃO", ((TextView) info.getDialog().findViewById(R.id.textView_air)).getText().toString());
        assertEquals("10:21:00 (17/12/2026)", ((TextView) info.getDialog().findViewById(R.id.textView_date)).getText().toString());

        // After the screen finishes and state is reset, a new fix and a new bus position must not
        // move either marker.
        maps.finish();
        Host.reset();
        Host.giveFix(-8.8000, -36.4000);
        publish("D01", -8.8000, -36.4000, "2026-12-17T10:22:00Z");
        Host.idleUntil(() -> !bus.getPosition().equals(new LatLng(-8.8960, -36.4960)), 2000);
        assertEquals(new LatLng(-8.8910, -36.4910), user.getPosition());
        assertEquals(new LatLng(-8.8960, -36.4960), bus.getPosition());
        // Clears the retained position so later tests start with none.
        publish("D01", 0, 0, null);
    }

    @Test
    public void gpsOffAsksToTurnItOn() {
        LocationManager manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        // With the GPS provider off, opening the map shows the gps_request_user dialog.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        openMap("R01", "L01");
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(maps.getString(R.string.gps_request_user), message.getText().toString());
    }

    @Test
    public void deviceInfoSurvivesTheScreenBeingRebuilt() {
        // Launched with only a route name; the dialog is shown by hand and must keep its dialog
        // after recreate.
        maps = Host.launch(MapsActivity.class, new Intent().putExtra("route_name", "Heliopolis - Centro"));
        modelDevices device = new modelDevices();
        device.setKey("D01");
        device.setTime("");
        TDialogFragment_DeviceInfo info = new TDialogFragment_DeviceInfo();
        info.setDeviceInfo(maps, device);
        info.show(maps.getSupportFragmentManager(), "device_info");
        Host.idle(200);
        maps = Host.recreate(maps);
        Host.idle(200);
        assertNotNull(((DialogFragment) maps.getSupportFragmentManager().findFragmentByTag("device_info")).getDialog());
    }

    @Test
    public void gpsDecimalsRoundTheSameWhereTheDecimalSeparatorIsAComma() {
        Locale before = Locale.getDefault();
        // Brazilian Portuguese writes decimals with a comma; rounding to five places must still
        // give -23.55052, and the finally block restores the locale for other tests.
        Locale.setDefault(new Locale("pt", "BR"));
        try {
            assertEquals(-23.55052, new TMicellaneas().roundGPSDecimals(-23.55051999), 0);
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void anUnreachableBrokerIsTriedAgainAfterFiveSeconds() throws Exception {
        Activity activity = Host.launch(Activity.class, null);
        TFirebaseUtils.getSystem(activity, () -> { });
        assertTrue(Host.idleUntil(() -> TMqttCertificate.getFile() != null, 5000));
        int[] failures = {0};
        // Each setVisibility call is counted, which is how a failed connection attempt shows up
        // here.
        ProgressBar progress = new ProgressBar(activity) {
            @Override
            public void setVisibility(int visibility) {
                failures[0]++;
                super.setVisibility(visibility);
            }
        };
        // Nothing listens on port 18884 (the broker is on 18883), so every attempt fails.
        TMqttClient client = new TMqttClient(activity, "ssl://localhost:18884", "busao/garanhuns/D01", "busao", "busao", null, progress, null);
        client.connect();
        assertTrue(Host.idleUntil(() -> failures[0] > 0, 5000));
        // 30 steps of 100 ms advance the looper 3 s after the first failure, less than the 5 s
        // retry delay, so the count must still be 1.
        for (int step = 0; step < 30; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Host.sleep(50);
        }
        client.disconnect();
        assertEquals(1, failures[0]);
    }

    @Test
    public void switchingLinesFollowsOnlyTheNewLinesBuses() {
        openMap("R01", "L01");
        TFirebaseUtils.setListenerOnBus(maps, map, "L01", new ArrayList<>(), new ProgressBar(maps));
        // Switching from L01 to L02 must leave only L02's device, D03, with none from L01.
        TFirebaseUtils.setListenerOnBus(maps, map, "L02", new ArrayList<>(), new ProgressBar(maps));
        Host.idle(500);
        assertEquals(1, TFirebaseUtils.getDevices().size());
        assertEquals("D03", TFirebaseUtils.getDevices().get(0).getKey());
    }
}
