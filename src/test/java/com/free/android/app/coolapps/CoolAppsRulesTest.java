/*
 * Tests the refresh rule and the parsing of answers through the store and repository of a real
 * screen built in Robolectric. The lambdas write each callback into events, so the tests check
 * both the outcomes and their order by index.
 */
package com.free.android.app.coolapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.free.android.app.coolappslibrary.CoolAppsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;

/** The rules under the cool apps screen: when to refresh, and which answers count. */
@RunWith(RobolectricTestRunner.class)
public class CoolAppsRulesTest {

    private CoolAppsSettings settings;
    private AppsStore store;
    private AppsRepository repository;
    private final List<String> events = new ArrayList<>();

    /**
     * useCache is set and the address is left at its default; after this only the screen's store
     * and repository are used.
     */
    @Before
    public void screenWithoutServer() {
        settings = new CoolAppsSettings();
        settings.useCache = true;
        CoolAppsSettings.instance = settings;
        CoolAppsActivity activity = Robolectric.buildActivity(CoolAppsActivity.class).setup().get();
        store = activity.appsStore;
        repository = activity.appsRepository;
    }

    private void parse(String message) {
        // The success lambda reads the first app, relying on toApps never passing on an empty
        // list.
        repository.parseApps(store, message, apps -> {
            events.add(apps.size() + " apps, first " + apps.get(0).packageName);
            return Unit.INSTANCE;
        }, () -> {
            events.add("failed");
            return Unit.INSTANCE;
        });
    }

    @Test
    public void needsRefreshFollowsTheModeAndTheAgeOfTheStoredAnswer() {
        // The store is empty, so the update time is 0 and the age is the whole clock value, far
        // more than a day.
        assertTrue(settings.needsRefresh(store));
        parse("[{\"name\":\"A\",\"packageName\":\"com.example.a\"}]");
        assertFalse(settings.needsRefresh(store));
        settings.refreshMode = CoolAppsOptions.RefreshMode.ALWAYS_REFRESH;
        assertTrue(settings.needsRefresh(store));

        settings.refreshMode = CoolAppsOptions.RefreshMode.DAILY_REFRESH;
        // This is 86,400,000 ms back. The preference name and keys written here must match the
        // ones that AppsStore uses.
        long dayAgo = System.currentTimeMillis() - 24 * 60 * 60 * 1000L;
        SharedPreferences stored = RuntimeEnvironment.getApplication().getSharedPreferences("cool_apps", 0);
        // A minute short of a day old means no refresh; at exactly a day old the >= check asks for
        // one.
        stored.edit().putLong("update_time", dayAgo + 60_000).commit();
        assertFalse(settings.needsRefresh(store));
        stored.edit().putLong("update_time", dayAgo).commit();
        assertTrue(settings.needsRefresh(store));
    }

    @Test
    public void missingBadOrEmptyAnswersFailAndAreNotStored() {
        // null, text that is not JSON, an empty array, an entry with no packageName, and an object
        // in place of an array each fail.
        for (String bad : new String[]{null, "Service Unavailable", "[]", "[{\"name\":\"No package\"}]", "{}"}) {
            parse(bad);
        }
        assertEquals(List.of("failed", "failed", "failed", "failed", "failed"), events);
        // Nothing was saved, so the store still reads as empty.
        assertTrue(settings.needsRefresh(store));

        parse("[{\"name\":\"A\",\"packageName\":\"com.example.a\"},{\"name\":\"B\",\"packageName\":\"com.example.b\"}]");
        store.loadCachedApps(repository, apps -> {
            events.add("cached " + apps.get(1).name);
            return Unit.INSTANCE;
        }, () -> Unit.INSTANCE);
        // Entries 0 to 4 are the five failures; entry 5 is the good parse and entry 6 is its read
        // back from the store.
        assertEquals("2 apps, first com.example.a", events.get(5));
        assertEquals("cached B", events.get(6));
    }
}
