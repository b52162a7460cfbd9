/*
 * Runs the splash with its real countdown and reads which screen it opens. It also checks that the
 * manifest routes Firebase messaging events to the app's service. Host.reset after each test
 * clears sign-in and open screens.
 */
package com.cyralio.busao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import com.cyralio.busao.activitys.LoginActivity;
import com.cyralio.busao.activitys.MainActivity;
import com.cyralio.busao.activitys.SplashActivity;
import com.cyralio.busao.helpers.TFirebaseMessagingService;
import com.cyralio.busao.helpers.TStateAndCity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Launch and push messages. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @After
    public void tearDown() {
        Host.reset();
    }

    /** Runs the splash to its end (closing the app-open ad) and returns what it started. */
    private static Intent runSplash() {
        // Started here rather than before every test, because only the splash runs need the
        // lifecycle.
        Host.startProcessLifecycle();
        SplashActivity splash = Host.launch(SplashActivity.class, null);
        TextView timer = splash.findViewById(R.id.timer);
        assertEquals("Versão: 1.0", ((TextView) splash.findViewById(R.id.textViewVerAdsMob)).getText().toString());
        assertTrue(timer.getText().toString().endsWith(": 5"));
        // After 1.1 s the count has dropped from 5 to 4; at 5.1 s in total it reads Iniciando....
        Host.idle(1100);
        assertTrue(timer.getText().toString().endsWith(": 4"));
        Host.idle(4000);
        assertEquals("Iniciando...", timer.getText().toString());
        // nextScreen closes the app-open ad if one is holding the splash back.
        return Host.nextScreen(splash);
    }

    @Test
    public void splashCountsDownThenOpensLoginWhenNobodyIsSignedIn() {
        Intent next = runSplash();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The intent carries the city as written, Garanhuns, while TStateAndCity keeps it
        // upper-cased.
        assertEquals("PE", next.getStringExtra("state"));
        assertEquals("Garanhuns", next.getStringExtra("city"));
        assertEquals("PE", TStateAndCity.getsState());
        assertEquals("GARANHUNS", TStateAndCity.getsCity());
    }

    @Test
    public void splashOpensMainWhenAUserIsSignedIn() {
        // A user signed in before the splash sends it to the main screen instead of login.
        Host.signIn("u1", "Ana");
        Intent next = runSplash();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Garanhuns", next.getStringExtra("city"));
    }

    @Test
    public void pushMessagesReachTheMessagingService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        // Resolves the Firebase messaging action within the app's own package, as the platform
        // would when delivering a push.
        ResolveInfo service = app.getPackageManager().resolveService(event, 0);
        assertNotNull(service);
        assertEquals(TFirebaseMessagingService.class.getName(), service.serviceInfo.name);
    }
}
