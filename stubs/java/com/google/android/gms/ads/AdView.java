/* Stand-in for Google Mobile Ads' AdView: a blank banner-sized view whose every load succeeds. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    /** Also sets the view's minimum size to the ad size, so the blank banner takes its space. */
    public void setAdSize(AdSize size) {
        float density = getResources().getDisplayMetrics().density;
        setMinimumWidth(Math.round(size.getWidth() * density));
        setMinimumHeight(Math.round(size.getHeight() * density));
    }

    public void setAdUnitId(String id) {
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    /** onAdLoaded on the main looper for the listener set by then, if any. */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        });
    }
}
