/*
 * loadAd always reports a no-fill error to the listener immediately.
 */
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

/* Stand-in for the Facebook Audience Network ad SDK: called members only, no fill. */
public class InterstitialAd implements Ad {

    private final String placementId;
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        Log.i("InterstitialAd", "No fill: " + placementId);
        listener.onError(this, new AdError("No fill"));
    }

    public void show() {
    }

    public void destroy() {
    }
}
