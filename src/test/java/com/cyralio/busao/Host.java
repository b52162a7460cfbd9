package com.cyralio.busao;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.zbn;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.eclipse.paho.android.service.MqttService;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * The parts of a phone that Robolectric leaves to its host: the Google account picker, the
 * process lifecycle, the MQTT service binding, the broker, location fixes and the main looper.
 */
public final class Host {

    private static final String DATABASE = System.getProperty("firebase.database");
    private static Process broker;
    private static final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    private Host() {
    }

    /** Runs the main looper for the given time, in steps, letting worker threads run between. */
    public static void idle(long millis) {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep(2);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for at most the given real time. */
    public static boolean idleUntil(BooleanSupplier condition, long realMillis) {
        long end = System.currentTimeMillis() + realMillis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            sleep(20);
        }
        return condition.getAsBoolean();
    }

    /** Real time for worker threads, with the main looper left as it is. */
    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** A Google id token: a JWT whose payload holds the profile that Firebase reads. */
    public static String idToken(String sub, String name) {
        String payload = "{\"sub\":\"" + sub + "\",\"email\":\"" + sub + "@mail.example\",\"name\":\"" + name
                + "\",\"picture\":\"https://photos.example/" + sub + ".png\",\"email_verified\":true}";
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        return b64.encodeToString("{\"alg\":\"RS256\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + b64.encodeToString(payload.getBytes(StandardCharsets.UTF_8)) + ".c2lnbmF0dXJl";
    }

    public static GoogleSignInAccount account(String sub, String name, String idToken) {
        return GoogleSignInAccount.zaa(sub, idToken, sub + "@mail.example", name, name, "", Uri.parse("https://photos.example/" + sub + ".png"),
                Long.MAX_VALUE / 2000, "obf", new HashSet<Scope>());
    }

    /** Answers the account picker that the activity opened, as Google Play services would. */
    public static void pickAccount(Activity activity, GoogleSignInAccount account) {
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        shadow.getNextStartedActivity();
        Intent data = new Intent();
        data.putExtra("googleSignInAccount", account);
        data.putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
        zbn.zbc(activity).zbe(GoogleSignInOptions.DEFAULT_SIGN_IN, account);
        shadow.receiveResult(picker.intent, Activity.RESULT_OK, data);
    }

    /** The user leaves the account picker without choosing (ApiException 12501). */
    public static void cancelPick(Activity activity) {
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        shadow.getNextStartedActivity();
        Intent data = new Intent();
        data.putExtra("googleSignInStatus", new Status(12501));
        shadow.receiveResult(picker.intent, Activity.RESULT_OK, data);
    }

    /** Signs a user in without the login screen, as a returning user would be. */
    public static void signIn(String sub, String name) {
        String token = idToken(sub, name);
        zbn.zbc(RuntimeEnvironment.getApplication()).zbe(GoogleSignInOptions.DEFAULT_SIGN_IN, account(sub, name, token));
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(token, null));
        idle(100);
    }

    private static void signOut() {
        FirebaseAuth.getInstance().signOut();
        zbn.zbc(RuntimeEnvironment.getApplication()).zbd();
    }

    /** Starts an activity as the system would, with the intent that started it (or none). */
    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** The system rebuilding the activity from its saved state, as after a screen rotation. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T recreate(T activity) {
        for (ActivityController<? extends Activity> controller : opened) {
            if (controller.get() == activity) {
                return (T) controller.recreate().get();
            }
        }
        throw new IllegalArgumentException("the host did not open this activity");
    }

    /** The screen that the ended splash opens, once the person closes the app-open ad if it shows. */
    public static Intent nextScreen(Activity splash) {
        if (shadowOf(splash).peekNextStartedActivity() == null) {
            ShadowDialog.getLatestDialog().dismiss();
            idle(100);
        }
        return shadowOf(splash).getNextStartedActivity();
    }

    /** The person leaves the app: finished activities close, the others stop. */
    public static void toBackground() {
        for (ActivityController<? extends Activity> controller : opened) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop();
                if (controller.get().isFinishing()) {
                    controller.destroy();
                }
            }
        }
        idle(1000);
    }

    /** The person comes back to the app. */
    public static void toForeground() {
        for (ActivityController<? extends Activity> controller : opened) {
            if (!controller.get().isDestroyed()) {
                controller.restart().resume();
            }
        }
        idle(100);
    }

    /** Points the database stand-in at a copy of stubs/data's database with the given edit. */
    public static void editDatabase(Consumer<JsonObject> edit) throws Exception {
        JsonObject root = JsonParser.parseString(Files.readString(Paths.get(DATABASE))).getAsJsonObject();
        edit.accept(root.getAsJsonObject("busao").getAsJsonObject("PE").getAsJsonObject("GARANHUNS"));
        File file = File.createTempFile("database", ".json");
        file.deleteOnExit();
        Files.writeString(file.toPath(), root.toString());
        System.setProperty("firebase.database", file.getPath());
    }

    /** Between tests: activities closed, nobody signed in, consent unknown, lifecycle settled. */
    public static void reset() {
        for (ActivityController<? extends Activity> controller : opened) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already closed
            }
        }
        opened.clear();
        System.setProperty("firebase.database", DATABASE);
        signOut();
        UserMessagingPlatform.getConsentInformation(RuntimeEnvironment.getApplication()).reset();
        idle(800);
    }

    /** Robolectric creates no provider from the manifest: starts ProcessLifecycleOwner's. */
    public static void startProcessLifecycle() {
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
    }

    /** Robolectric's bindService hands out a null binder: binds Paho's real service instead. */
    public static void bindMqttService() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MqttService.class),
                Robolectric.setupService(MqttService.class).onBind(new Intent()));
    }

    /** Starts Debian's mosquitto with the config in stubs/data and waits for its TLS port. */
    public static void startBroker() throws Exception {
        File conf = new File(System.getProperty("mosquitto.conf"));
        broker = new ProcessBuilder("mosquitto", "-c", conf.getName()).directory(conf.getParentFile())
                .redirectErrorStream(true).redirectOutput(new File("target/mosquitto.log")).start();
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            try (Socket ignored = new Socket("127.0.0.1", 18883)) {
                return;
            } catch (Exception e) {
                sleep(100);
            }
        }
        throw new IllegalStateException("mosquitto did not start, see target/mosquitto.log");
    }

    public static void stopBroker() throws Exception {
        if (broker != null) {
            broker.destroy();
            broker.waitFor();
            broker = null;
        }
    }

    /** Grants the location permission, turns GPS on and gives one fix. */
    public static void giveFix(double latitude, double longitude) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = app.getSystemService(LocationManager.class);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(manager).simulateLocation(location);
    }

    /** A finger tapping the row at that position. */
    public static void tapRow(RecyclerView list, int position) {
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(100);
    }

    /** A finger swiping the row at that position to the left, across most of the list. */
    public static void swipeLeft(RecyclerView list, int position) {
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getRight() - 10;
        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, MotionEvent.ACTION_MOVE, x - step * list.getWidth() * 0.08f, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, x - list.getWidth() * 0.8f, y, 0));
        idle(1000);
    }

    /** The texts that a person sees on the view tree, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
