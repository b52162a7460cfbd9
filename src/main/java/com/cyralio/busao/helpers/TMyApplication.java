package com.cyralio.busao.helpers;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.cyralio.busao.R;

import java.util.Date;

/**
 * Shows an app-open ad each time the app returns to the foreground, on the last activity that
 * started while no ad was showing.
 */
public class TMyApplication extends Application implements Application.ActivityLifecycleCallbacks, DefaultLifecycleObserver {

    private AppOpenAdManager appOpenAdManager;
    private Activity activity;

    @Override
    public void onCreate() {
        super.onCreate();

        try{
            registerActivityLifecycleCallbacks(this);
            // The process-level onStart fires once when the app comes back from the background,
            // not for each activity.
            ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
            appOpenAdManager = new AppOpenAdManager();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {

        DefaultLifecycleObserver.super.onStart(owner);
        // Show an app open ad when the app comes to the foreground.
        try{
            appOpenAdManager.showAdIfAvailable(activity);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // Keep the current activity, unless an ad is being shown.
        if (!appOpenAdManager.isShowingAd) {
            this.activity = activity;
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }

    public void loadAd(final Activity activity) {
        appOpenAdManager.loadAd(activity);
    }

    public boolean showAdIfAvailable(final Activity activity, @NonNull final OnShowAdCompleteListener onShowAdCompleteListener) {
        return appOpenAdManager.showAdIfAvailable(activity, onShowAdCompleteListener);
    }

    public interface OnShowAdCompleteListener {
        void onShowAdComplete();
    }

    /**
     * Inner class that loads and shows app open ads.
     */
    private class AppOpenAdManager {

        private static final String LOG_TAG = "eBusaoAds";
        /**
         * Every load is gated on this manager's canRequestAds().
         */
        private final TGoogleMobileAdsConsentManager googleMobileAdsConsentManager
                = TGoogleMobileAdsConsentManager.getInstance(getApplicationContext());

        /**
         * isLoadingAd stays true from the request until a load callback arrives. loadTime records
         * when appOpenAd was received and is 0 before any load.
         */
        private AppOpenAd appOpenAd = null;
        private boolean isLoadingAd = false;
        private boolean isShowingAd = false;

        private long loadTime = 0;

        public AppOpenAdManager() {
        }

        /**
         * Load an app open ad.
         *
         * @param context the context of the activity that loads the ad
         */

        private void loadAd(Context context){
            try{
                // Do not load ad if there is an unused ad or one is already loading.
                if (isLoadingAd || isAdAvailable()) {
                    return;
                }

                isLoadingAd = true;
                AdRequest request = new AdRequest.Builder().build();
                AppOpenAd.load(context, context.getString(R.string.id_AdsInitApp), request, new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull AppOpenAd ad) {
                        try{
                            appOpenAd = ad;
                            isLoadingAd = false;
                            loadTime = (new Date()).getTime();

                            Log.d(LOG_TAG, "onAdLoaded.");
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        isLoadingAd = false;
                        Log.d(LOG_TAG, "onAdFailedToLoad: " + loadAdError.getMessage());
                    }
                });
            }catch(Exception e){
                e.printStackTrace();
            }
        }

        /**
         * Check if ad was loaded less than n hours ago.
         */
        private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
            // For example, a loadTime of 0 gives a difference far above 4 * 3,600,000 = 14,400,000
            // ms, so the result is false.
            long dateDifference = (new Date()).getTime() - this.loadTime;
            long numMilliSecondsPerHour = 3600000;
            return (dateDifference < (numMilliSecondsPerHour * numHours));
        }

        /**
         * Check if ad exists and can be shown.
         */
        private boolean isAdAvailable() {
            // An ad older than 4 hours counts as unavailable, so the next load replaces it.
            return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
        }

        /**
         * Show the ad if one isn't already showing.
         */
        private void showAdIfAvailable(final Activity activity) {
            try{
                showAdIfAvailable(
                        activity,
                        new OnShowAdCompleteListener() {
                            @Override
                            public void onShowAdComplete() {}
                        });
            }catch(Exception e){
                e.printStackTrace();
            }
        }

        /**
         * Shows an app open ad.
         *
         * @param activity the activity that shows the app open ad
         * @param onShowAdCompleteListener the listener to be notified when an app open ad is complete
         */

        private boolean showAdIfAvailable(final Activity activity, @NonNull final OnShowAdCompleteListener onShowAdCompleteListener) {

            try{
                // If the app open ad is already showing, do not show the ad again.
                if (isShowingAd) {
                    Log.d(LOG_TAG, "The app open ad is already showing.");
                    return false;
                }

                // If the app open ad is not available yet, invoke the callback then load the ad.
                if (!isAdAvailable()) {
                    Log.d(LOG_TAG, "The app open ad is not ready yet.");
                    // The caller is told at once so it does not wait. A load for next time then
                    // starts on the tracked activity, not on the argument.
                    onShowAdCompleteListener.onShowAdComplete();
                    if (googleMobileAdsConsentManager.canRequestAds()) {
                        loadAd(TMyApplication.this.activity);
                    }
                    return false;
                }

                Log.d(LOG_TAG, "Will show ad.");
                appOpenAd.setFullScreenContentCallback(
                        new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                try{
                                    // Set the reference to null so isAdAvailable() returns false.
                                    appOpenAd = null;
                                    // Reloading after dismissal keeps an ad ready for the next
                                    // foreground return.
                                    isShowingAd = false;

                                    Log.d(LOG_TAG, "onAdDismissedFullScreenContent.");
                                    onShowAdCompleteListener.onShowAdComplete();
                                    if (googleMobileAdsConsentManager.canRequestAds()) {
                                        loadAd(activity);
                                    }
                                }catch(Exception e){
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                // Called when fullscreen content failed to show.
                                try{
                                    // Set the reference to null so isAdAvailable() returns false.
                                    appOpenAd = null;
                                    isShowingAd = false;
                                    Log.d(LOG_TAG,  "onAdFailedToShowFullScreenContent: " + adError.getMessage());
                                    onShowAdCompleteListener.onShowAdComplete();
                                    if (googleMobileAdsConsentManager.canRequestAds()) {
                                        loadAd(activity);
                                    }
                                }catch(Exception e){
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                Log.d(LOG_TAG, "onAdShowedFullScreenContent.");
                            }
                        });
                // Set before show() so that activity starts caused by the ad keep the tracked
                // activity, and a second call returns false.
                isShowingAd = true;
                appOpenAd.show(activity);
            }catch(Exception e){
                e.printStackTrace();
            }

            return isShowingAd;
        }
    }
}
