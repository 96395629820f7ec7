package com.free.android.app.coolapps;

/**
 * One app of the list: the name that its row shows and the package that its store page opens.
 */
public final class CoolApp {

    public final String name;
    public final String packageName;

    public CoolApp(String name, String packageName) {
        this.name = name;
        this.packageName = packageName;
    }
}
