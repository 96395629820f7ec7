/*
 * Builds a LifecycleTracker and a RecommendationRepository from the LifecycleLib singleton. The
 * tracker uses the shared preferences file named lifecycle-lib-android from the library's context.
 * The repository uses the preferences passed in and the library's appId. Construction throws
 * IllegalArgumentException if LifecycleLib.instance is null.
 */
package app.info;

import android.content.Context;
import android.content.SharedPreferences;

import lifecycle.LifecycleLib;
import lifecycle.LifecycleTracker;

public final class AppInfoStorage {
    public final LifecycleTracker tracker;
    public final RecommendationRepository repository;

    public AppInfoStorage(SharedPreferences preferences) {
        LifecycleLib lib = LifecycleLib.instance;
        if (lib == null) {
            String message = "Required value was null.".toString();
            throw new IllegalArgumentException(message);
        }
        int durationDefault = s9.a_2.y;
        s9.c_2 days = s9.c_2.DAYS;
        // Seven days and one day become the two s9.a_2 values given to the tracker, together with
        // a cap of 15 and false.
        long weekValue = h5.h_2.L(7L, days);
        long dayValue = h5.h_2.L(1L, days);
        s9.a_2 decorator = new s9.a_2(weekValue);
        Integer maxEntries = 15;
        s9.a_2 source = new s9.a_2(dayValue);
        Context context = lib.context;
        l8.a_2.p(context, "<this>");
        SharedPreferences sharedPreferences = context.getSharedPreferences("lifecycle-lib-android", 0);
        l8.a_2.o(sharedPreferences, "getSharedPreferences(...)");
        this.tracker = new LifecycleTracker(sharedPreferences, decorator, maxEntries, source, false);
        // The singleton is read a second time rather than reused, so it is checked for null again
        // before appId is taken.
        LifecycleLib current = LifecycleLib.instance;
        if (current == null) {
            String message = "Required value was null.".toString();
            throw new IllegalArgumentException(message);
        }
        String store = current.appId;
        this.repository = new RecommendationRepository(preferences, store);
    }
}
