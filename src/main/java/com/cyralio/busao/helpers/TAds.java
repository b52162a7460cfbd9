/*
 * Builds an adaptive banner ad sized to a container's width and puts it in that container,
 * replacing whatever the container held. loadBanner is the entry point: it asks getAdSize for a
 * size computed from the container width in density-independent pixels, sets the ad unit from a
 * string resource, and starts the request. The listener only writes log lines, and any exception
 * during setup is printed rather than thrown.
 */
package com.cyralio.busao.helpers;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.cyralio.busao.R;

public class TAds {
    private final Activity activity;
    private final LinearLayout linearLayout;

    public TAds(Activity activity, LinearLayout linearLayout) {
        this.activity = activity;
        this.linearLayout = linearLayout;
    }
    /**
     * Converts the container width from pixels to dp, because the adaptive size call takes dp.
     * Example: a container not yet laid out reports 0, so a 1080-pixel screen at density 2.75
     * gives (int)(1080/2.75) = 392.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = linearLayout.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity,adWidth);
    }
    public void loadBanner() {
        try {
            // With a null activity or container no ad is created, and getAdSize is reached only
            // inside this check.
            if (activity != null && linearLayout != null){
                // Create a new ad view.
                AdView adView = new AdView(activity);
                adView.setAdSize(getAdSize());
                adView.setAdUnitId(activity.getString(R.string.id_AdsBanner));

                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        Log.i("TAG","onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i("TAG",loadAdError.getMessage());
                    }

                    @Override
                    public void onAdOpened() {
                        Log.i("TAG","onAdOpened");
                    }

                    @Override
                    public void onAdClicked() {
                        Log.i("TAG","onAdClicked");
                    }

                    @Override
                    public void onAdClosed() {
                        Log.i("TAG","onAdClosed");
                    }

                    @Override
                    public void onAdImpression() {
                        Log.i("TAG","onAdImpression");
                    }
                });

                // Replace ad container with new ad view.
                linearLayout.removeAllViews();
                linearLayout.addView(adView);

                // Start loading the ad in the background.
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
