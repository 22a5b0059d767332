package com.facebook.ads;

import android.content.Context;
import android.view.View;

/* Stand-in for the Facebook Audience Network ad SDK: called members only, no fill. */
public class AdOptionsView extends View {

    public AdOptionsView(Context context, NativeAd nativeAd, View nativeAdLayout) {
        super(context);
    }
}
