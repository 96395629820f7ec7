package com.free.android.app.coolapps;

/** The anim resources of the cool apps screen, from the R that aapt makes. */
public final class CoolAppsAnims {

    public static final int fade_slightly_back_anim = R.anim.fade_slightly_back_anim;
}
