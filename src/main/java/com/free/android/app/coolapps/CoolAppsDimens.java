package com.free.android.app.coolapps;

/** The dimen resources of the cool apps screen, from the R that aapt makes. */
public final class CoolAppsDimens {

    public static final int cool_apps_row_padding = R.dimen.cool_apps_row_padding;
}
