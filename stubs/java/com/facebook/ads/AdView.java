package com.facebook.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

/* Stand-in for the Facebook Audience Network ad SDK: called members only, no fill. */
public class AdView extends View implements Ad {

    private final String placementId;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
    }

    public void loadAd() {
        Log.i("AdView", "No fill: " + placementId);
    }

    public void destroy() {
    }
}
