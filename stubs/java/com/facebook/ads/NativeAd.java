/*
 * loadAd reports loaded or a no-fill error immediately, per the static fill flag; text getters
 * return null.
 */
package com.facebook.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

/* Stand-in for the Facebook Audience Network ad SDK: called members only, no fill unless a test sets fill. */
public class NativeAd implements Ad {

    public static boolean fill;
    private final String placementId;
    private NativeAdListener listener;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (fill) {
            listener.onAdLoaded(this);
            return;
        }
        Log.i("NativeAd", "No fill: " + placementId);
        listener.onError(this, new AdError("No fill"));
    }

    public String getAdvertiserName() {
        return null;
    }

    public String getAdSocialContext() {
        return null;
    }

    public String getAdBodyText() {
        return null;
    }

    public String getAdCallToAction() {
        return null;
    }

    public void registerViewForInteraction(View view, MediaView mediaView, AdIconView adIconView) {
    }

    public void destroy() {
    }
}
