package com.facebook.ads;

/* Stand-in for the Facebook Audience Network ad SDK: called members only, no fill. */
public enum AdSize {
    BANNER_HEIGHT_50
}
