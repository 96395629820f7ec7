/*
 * Constant permission names used by the laser pointer app, one app-specific and one Android system
 * permission.
 */
package com.free.android.app.laserpointer;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.free.android.app.laserpointer.permission.C2D_MESSAGE";
        public static final String FLASHLIGHT="android.permission.FLASHLIGHT";
    }
}
