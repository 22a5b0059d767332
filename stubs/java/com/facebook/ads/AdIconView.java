package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/* Stand-in for the Facebook Audience Network ad SDK: called members only, no fill. */
public class AdIconView extends FrameLayout {

    public AdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
