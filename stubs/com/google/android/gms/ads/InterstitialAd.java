// Stand-in for the ad service's full-screen ad (the service is not rebuilt here). An ad arrives
// asynchronously on the main looper, as a real one would; a shown ad is closed at once, since
// nobody is there to tap it, so it never reports leaving the application.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

public class InterstitialAd {
    private final Handler handler;
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        handler = new Handler(context.getMainLooper());
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * This load always succeeds, unlike the real ad, which can report onAdFailedToLoad; an unset
     * unit id is only logged here, whereas the real one throws.
     */
    public void loadAd(AdRequest request) {
        Log.i("Ads", "ad requested for " + adUnitId);
        handler.post(new Runnable() {
            public void run() {
                loaded = true;
                listener.onAdLoaded();
            }
        });
    }

    public void show() {
        if (loaded) {
            loaded = false;
            listener.onAdOpened();
            listener.onAdClosed();
        }
    }
}
