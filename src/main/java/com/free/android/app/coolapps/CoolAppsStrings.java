package com.free.android.app.coolapps;

/** The string resources of the cool apps screen, from the R that aapt makes. */
public final class CoolAppsStrings {

    public static final int cool_apps_no_application_to_open_with = R.string.cool_apps_no_application_to_open_with;
}
