package com.free.android.app.coolapps;

/** The layout resources of the cool apps screen, from the R that aapt makes. */
public final class CoolAppsLayouts {

    public static final int activity_cool_apps = R.layout.activity_cool_apps;
    public static final int cool_apps_row = R.layout.cool_apps_row;
}
