/*
 * Splash screen that runs a countdown while it gathers ad consent and loads ads, then opens
 * MainActivity for a signed-in Firebase user or LoginActivity otherwise. Navigation can be
 * triggered from three places: the countdown's onFinish, the app-open ad's completion listener,
 * and the consent callback once the countdown has reached zero. Only the first call to
 * startActivity(String, String) acts, because lShowActivity is cleared then. Each trigger passes
 * the state and city strings from resources, which are also stored in TStateAndCity.
 */
package com.cyralio.busao.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.cyralio.busao.R;
import com.cyralio.busao.helpers.TConstants;
import com.cyralio.busao.helpers.TFirebaseConfiguration;
import com.cyralio.busao.helpers.TGoogleMobileAdsConsentManager;
import com.cyralio.busao.helpers.TMicellaneas;
import com.cyralio.busao.helpers.TMyApplication;
import com.cyralio.busao.helpers.TStateAndCity;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class SplashActivity extends AppCompatActivity {

    private static final String LOG_TAG = "SplashActivity";
    private static final long COUNTER_TIME_MILLISECONDS = TConstants._TIME_SPLASH;
    /**
     * Seconds left, seeded from the splash length and updated by onTick; onFinish sets it to 0,
     * which is what the consent callback checks.
     */
    private long secondsRemaining = COUNTER_TIME_MILLISECONDS / TConstants._ONE_SECOND;
    private TGoogleMobileAdsConsentManager googleMobileAdsConsentManager;
    /**
     * Guards initializeMobileAdsSdk so the ad load starts once, even though onCreate and the
     * consent callback both call it.
     */
    private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);
    /**
     * Cleared by the first startActivity(String, String) call so later triggers open no second
     * screen.
     */
    private boolean lShowActivity = true;
    private ProgressBar progressBar = null;
    private CountDownTimer countDownTimer = null;

    /**
     * Read once in onCreate; decides whether the next screen is MainActivity or LoginActivity.
     */
    private boolean lLoggedIn = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        progressBar = findViewById(R.id.progressBarAds);

         try
        {
            TMicellaneas miscellaneas = new  TMicellaneas();

            TextView textVersionAdsMob = findViewById(R.id.textViewVerAdsMob);
            textVersionAdsMob.setText(getResources().getString(R.string.version) + miscellaneas.getVersion(this));

            // Sign-in state is read before the timer or consent flow can trigger navigation.
            lLoggedIn = TFirebaseConfiguration.getFirebaseAuth().getCurrentUser() != null;

            // Initialize the Google Mobile Ads SDK on a background thread.
            new Thread(
                    () ->
                            MobileAds.initialize(
                                    this,
                                    new OnInitializationCompleteListener() {
                                        @Override
                                        public void onInitializationComplete(InitializationStatus initializationStatus) {}
                                    })).start();

            // The countdown starts before consent gathering, so both run at the same time.
            createTimerAdMob(COUNTER_TIME_MILLISECONDS);

            googleMobileAdsConsentManager = TGoogleMobileAdsConsentManager.getInstance(getApplicationContext());
            // When gathering ends, an error is only logged; otherwise ads load if allowed, and
            // navigation happens here if the countdown is already over, covering the case where
            // onShowAdComplete skipped it because ads could not yet be requested.
            googleMobileAdsConsentManager.gatherConsent(
                    this,
                    consentError -> {
                        if (consentError != null) {
                            // Consent not obtained in current session.
                            Log.w(
                                    LOG_TAG,
                                    String.format(
                                            "%s: %s", consentError.getErrorCode(), consentError.getMessage()));
                        } else {
                            if (googleMobileAdsConsentManager.canRequestAds()) {
                                initializeMobileAdsSdk();
                            }

                            // Start the next screen if the countdown has already finished.
                            if (secondsRemaining <= 0) {
                                startActivity(getResources().getString(R.string.estado), getResources().getString(R.string.cidade));
                            }
                        }
                    });

            // Checked again at once, so a session that already allows ads starts loading without
            // waiting for the callback; the AtomicBoolean stops the two calls from loading twice.
            if (googleMobileAdsConsentManager.canRequestAds()) {
                initializeMobileAdsSdk();
            }

        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Counts down the given milliseconds in one-second ticks, showing the remaining seconds in the
     * timer text view.
     */
    private void createTimerAdMob(long milliseconds)
    {

        try
        {

            final TextView counterTextView = findViewById(R.id.timer);
            countDownTimer =
                    new CountDownTimer(milliseconds, TConstants._ONE_SECOND) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                            try
                            {
                                // toSeconds truncates, so adding 1 rounds up: 2500 ms left shows 3
                                // and 300 ms shows 1.
                                secondsRemaining = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) + 1;
                                counterTextView.setText("O app eBusão iniciárá em: " + secondsRemaining);
                            }catch (Exception exception)
                            {
                                exception.printStackTrace();
                            }

                        }

                        @Override
                        public void onFinish() {

                            try
                            {
                                secondsRemaining = 0;
                                counterTextView.setText("Iniciando...");

                                // When showAdIfAvailable returns false, navigation happens
                                // immediately; when it returns true, navigation is left to
                                // onShowAdComplete.
                                if (!((TMyApplication) getApplication())
                                        .showAdIfAvailable(
                                                SplashActivity.this,
                                                new TMyApplication.OnShowAdCompleteListener() {
                                                    @Override
                                                    public void onShowAdComplete() {
                                                        // Continue only when ads may be requested.
                                                        try
                                                        {
                                                            if (googleMobileAdsConsentManager.canRequestAds()) {
                                                                startActivity(getResources().getString(R.string.estado), getResources().getString(R.string.cidade));
                                                            }
                                                        }
                                                        catch (Exception e)
                                                        {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                })) {

                                    startActivity(getResources().getString(R.string.estado), getResources().getString(R.string.cidade));
                                }

                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }

                        }
                    };

            countDownTimer.start();

        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }
    /**
     * A splash left before the countdown ends opens no screen later.
     */
    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * getAndSet returns the previous value, so every call after the first returns before loading
     * an ad.
     */
    private void initializeMobileAdsSdk() {

        try
        {
            if (isMobileAdsInitializeCalled.getAndSet(true)) {
                return;
            }

            // Load an ad.
            ((TMyApplication) getApplication()).loadAd(this);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }
    /**
     * Overload of startActivity taking state and city; whichever of onFinish, onShowAdComplete or
     * the consent callback calls it first opens the next screen, and later calls do nothing.
     */
    public void startActivity(String estado, String city) {

        try
        {
            if (lShowActivity)
            {

                //Close Progress Bar
                lShowActivity = false;
                setVisibleProgressBar(false);

                Intent intent;

                if (lLoggedIn) //Verifica se usuario logado
                    intent = new Intent(SplashActivity.this, MainActivity.class);
                else
                    intent = new Intent(SplashActivity.this, LoginActivity.class);

                //Salva no singleton
                TStateAndCity.setsState(estado);
                TStateAndCity.setsCity(city);

                //Passa parametros
                intent.putExtra("state", estado);
                intent.putExtra("city",  city);

                startActivity(intent);
                // finish removes the splash from the back stack, so back from the next screen does
                // not return here.
                finish();
            }

        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * runOnUiThread applies the change immediately when already on the UI thread and posts it
     * otherwise; false uses GONE, so the bar also gives up its layout space.
     */
    private void setVisibleProgressBar(boolean lVisible)
    {

        try
        {
            if (null != progressBar)
            {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (lVisible)
                            progressBar.setVisibility(View.VISIBLE);
                        else
                            progressBar.setVisibility(View.GONE);
                    }
                });

            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
