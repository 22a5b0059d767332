/*
 * Holds app-wide constants and two static flags that other code reads. switchLayoutDirection
 * applies rtlLayout to the context's resources: it takes the layout direction from an Arabic
 * locale for right-to-left and from English otherwise.
 */
package com.lorvavia.crd;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public class Config {

    public static final String SITE_URL = "http://localhost:8080/";
    public static final String DEF_SHAREF_PREF = "com.lorvavia.crd.prefs";
    public static final int[] themes = {R.style.AppTheme, R.style.AppTheme_Blue};
    /**
     * These flags are static and mutable, so they outlive any one activity, and the tests reset
     * both after each run.
     */
    public static boolean nightModeOn = false;
    public static boolean rtlLayout = false;

    public static void switchLayoutDirection(Context context) {
        Resources res = context.getResources();
        Configuration config = res.getConfiguration();
        config.setLayoutDirection(rtlLayout ? new Locale("ar") : Locale.ENGLISH);
        res.updateConfiguration(config, res.getDisplayMetrics());
    }
}
