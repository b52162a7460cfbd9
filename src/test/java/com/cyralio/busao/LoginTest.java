/*
 * Drives sign-in under Robolectric from the splash screen to the main screen, covering the terms
 * checkbox, the Google sign-in button and each way the account pick can end. The @Before method
 * must run first, because every test reuses the login and button fields it fills. Host.reset runs
 * after each test, because TFirebaseUtils and TMqttCertificate are read through static getters
 * that a successful sign-in fills and that outlive a single test. Success is judged by the intent
 * the login screen starts, the extras it carries and those statics.
 */
package com.cyralio.busao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cyralio.busao.activitys.LoginActivity;
import com.cyralio.busao.activitys.MainActivity;
import com.cyralio.busao.activitys.SplashActivity;
import com.cyralio.busao.helpers.TFirebaseUtils;
import com.cyralio.busao.helpers.TMqttCertificate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;

/** Sign-in, from the splash to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private LoginActivity login;
    private Button button;

    @Before
    public void openLoginFromTheSplash() {
        // Started before any activity is launched, as every test class here does.
        Host.startProcessLifecycle();
        SplashActivity splash = Host.launch(SplashActivity.class, null);
        // Idles 5200 ms so the splash has started its next screen; nextScreen(splash) then hands
        // over that intent, so the login screen is launched with exactly what the splash sent.
        Host.idle(5200);
        login = Host.launch(LoginActivity.class, Host.nextScreen(splash));
        // Shared by every test; it stays disabled until the terms checkbox is ticked.
        button = login.findViewById(R.id.login_with_google);
    }

    @After
    public void tearDown() {
        Host.reset();
    }

    /**
     * Gives the drawable resource the background was created from, which is how the test tells
     * round_bg1 (disabled) from round_bg2 (enabled).
     */
    private static int background(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void termsThenGoogleSignInOpensTheMainScreen() throws Exception {
        WebView terms = login.findViewById(R.id.WebViewTerm);
        // The terms come from a bundled asset page, not from the network.
        assertEquals("file:///android_asset/useterms.html", shadowOf(terms).getLastLoadedUrl());
        CheckBox agree = login.findViewById(R.id.checkBox_termouso);
        assertFalse(button.isEnabled());
        // Each click toggles both the enabled state and the background; three clicks leave the box
        // ticked so sign-in can go on.
        agree.performClick();
        assertTrue(button.isEnabled());
        assertEquals(R.drawable.round_bg2, background(button));
        agree.performClick();
        assertFalse(button.isEnabled());
        assertEquals(R.drawable.round_bg1, background(button));
        agree.performClick();

        button.performClick();
        // The spinner is shown as soon as the picker is opened and stays up until the pick ends.
        assertEquals(View.VISIBLE, login.findViewById(R.id.progressBar_login).getVisibility());
        // The same token is checked again later, once it has been stored as the account token.
        String token = Host.idToken("u1", "Ana Lima");
        Host.pickAccount(login, Host.account("u1", "Ana Lima", token));
        // Sign-in finishes asynchronously, so the test waits up to 10 s; peek does not consume the
        // intent, so getNextStartedActivity can still take it.
        assertTrue(Host.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null, 10000));

        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // State and city travel as extras; the main screen shows them back as "city - state".
        assertEquals("PE", main.getStringExtra("state"));
        assertEquals("Garanhuns", main.getStringExtra("city"));
        assertTrue(login.isFinishing());
        // Name, e-mail, photo, user and token are all filled from the picked account by the time
        // the main screen starts.
        assertEquals(token, TFirebaseUtils.getAccountTokenId());
        assertEquals("Ana Lima", TFirebaseUtils.getName());
        assertEquals("u1@mail.example", TFirebaseUtils.getEmail());
        assertEquals("https://photos.example/u1.png", TFirebaseUtils.getPhotoValue());
        assertEquals("u1", TFirebaseUtils.getUser().getUid());
        // Sign-in also loads the MQTT settings, here the TLS broker on local port 18883.
        assertEquals("ssl://localhost:18883", TMqttCertificate.getMqtt().getServer());
        MainActivity screen = Host.launch(MainActivity.class, main);
        assertEquals("Garanhuns - PE", ((TextView) screen.findViewById(R.id.textViewCidade)).getText().toString());
        // The certificate bytes must equal the ca.crt file under the storage directory named by
        // the firebase.storage system property.
        assertArrayEquals(Files.readAllBytes(Paths.get(System.getProperty("firebase.storage"), "busao-test.appspot.com/certificates/ca.crt")),
                TMqttCertificate.getFile());
    }

    @Test
    public void cancelledSignInShowsTheErrorAndHidesTheSpinner() {
        ((CheckBox) login.findViewById(R.id.checkBox_termouso)).performClick();
        button.performClick();
        Host.cancelPick(login);
        Host.idle(500);
        assertEquals(View.INVISIBLE, login.findViewById(R.id.progressBar_login).getVisibility());
        // After a cancelled pick the spinner is hidden, the latest toast carries this exact text,
        // and no screen is started.
        assertEquals("12501: ", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());

        button.performClick();
        // The second path ends with the picker activity returning RESULT_CANCELED and no data
        // intent; the spinner must be hidden again.
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(View.INVISIBLE, login.findViewById(R.id.progressBar_login).getVisibility());
        // Back on this screen finishes it instead of leaving it in the stack.
        login.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(login.isFinishing());
    }

    /**
     * Runs the whole flow on the given screen and returns the intent it started, or null if
     * nothing started within 10 s; the idleUntil result is ignored, so callers assert on the
     * return.
     */
    private static Intent signInThrough(LoginActivity screen) {
        ((CheckBox) screen.findViewById(R.id.checkBox_termouso)).performClick();
        screen.findViewById(R.id.login_with_google).performClick();
        Host.pickAccount(screen, Host.account("u1", "Ana Lima", Host.idToken("u1", "Ana Lima")));
        Host.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null, 10000);
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void aSecondLoginScreenOpensTheMainScreenItself() {
        assertNotNull(signInThrough(login));
        // A second login screen, opened with the same intent after the first sign-in, must still
        // start MainActivity on its own.
        LoginActivity again = Host.launch(LoginActivity.class, login.getIntent());
        Intent main = signInThrough(again);
        assertNotNull(main);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }

    @Test
    public void firebaseRefusingTheTokenShowsTheFailure() {
        ((CheckBox) login.findViewById(R.id.checkBox_termouso)).performClick();
        button.performClick();
        // A malformed token makes Firebase refuse the credential: the failure toast is shown, the
        // spinner hides and no screen starts.
        Host.pickAccount(login, Host.account("u1", "Ana Lima", "not-a-token"));
        Host.idle(500);
        assertEquals(login.getString(R.string.falha_ao_entrar), ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, login.findViewById(R.id.progressBar_login).getVisibility());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
