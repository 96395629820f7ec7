package com.free.android.app.coolapps;

/** The id resources of the cool apps screen, from the R that aapt makes. */
public final class CoolAppsIds {

    public static final int blurred_bg_img_view = R.id.blurred_bg_img_view;
    public static final int coolAppsRecyclerView = R.id.coolAppsRecyclerView;
    public static final int cool_apps_close_tv = R.id.cool_apps_close_tv;
}
