package com.facebook.ads;

/* Stand-in for the Facebook Audience Network ad SDK: called members only, no fill. */
public interface NativeAdListener {
    void onMediaDownloaded(Ad ad);

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
