package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

/**
 * Stand-in for TopOn's ATInterstitial: load answers at once, no fill unless a test sets fill; show
 * reports the impression with no network revenue, as none serves the ad.
 */
public class ATInterstitial {
    /** Test-only switch: when true, load() reports a loaded ad. */
    public static boolean fill;
    private final String placementId;
    private ATInterstitialListener listener;

    public ATInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        Log.i("ATInterstitial", "load " + placementId);
        if (fill) {
            listener.onInterstitialAdLoaded();
        } else {
            listener.onInterstitialAdLoadFail(new AdError("no fill"));
        }
    }

    public void show(Activity activity) {
        Log.i("ATInterstitial", "show " + placementId);
        listener.onInterstitialAdShow(new ATAdInfo("stand-in", 0, null));
    }
}
