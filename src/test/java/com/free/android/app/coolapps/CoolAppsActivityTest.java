/*
 * Robolectric tests that open the real screen against a stub apps server started once for the run,
 * then read the list rows, started intents and toasts. Each test installs fresh settings for
 * domain games in English. The helpers wait for the fetch by sleeping and idling the main looper,
 * because the request runs on a real thread while its result comes through the looper.
 */
package com.free.android.app.coolapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.free.android.app.coolappslibrary.CoolAppsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** The cool apps screen's jobs, against the stub apps server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class CoolAppsActivityTest {

    /**
     * Row texts that the stub server's answer gives for domain games in English, in order;
     * assertEquals on lists checks that order too.
     */
    private static final List<String> GAMES = Arrays.asList("Star Catcher", "Maze Runner Mini", "Word Garden");

    private final Context context = RuntimeEnvironment.getApplication();
    private CoolAppsSettings settings;

    /**
     * The settings are installed as the shared instance before each open, because the screen takes
     * them from there; the refresh mode stays DAILY_REFRESH unless a test changes it.
     */
    @Before
    public void pointTheSettingsAtTheStubServer() throws Exception {
        settings = new CoolAppsSettings();
        settings.appsUrl = StubAppsServer.url();
        settings.domain = "games";
        CoolAppsSettings.instance = settings;
        // A test that switches to German leaves it as the default, so English is set back here.
        Locale.setDefault(Locale.ENGLISH);
    }

    private static CoolAppsActivity open() {
        return Robolectric.buildActivity(CoolAppsActivity.class).setup().get();
    }

    /** The rows that the list shows once its apps have come, waiting five seconds at most. */
    static List<String> rows(CoolAppsActivity activity) throws Exception {
        // At most 100 rounds of 50 ms. The loop stops once apps have arrived or the screen is
        // finishing, as it is when it leaves for home. The sleep gives the fetch thread time, and
        // idle runs what it posted to the main looper.
        for (int i = 0; i < 100 && activity.apps.isEmpty() && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Advances the main clock by 100 ms so that the adapter update and the layout run before
        // the children are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView list = activity.findViewById(CoolAppsIds.coolAppsRecyclerView);
        List<String> rows = new ArrayList<>();
        // Only laid-out children are read, so rows of a list longer than the screen would not all
        // be counted.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return rows;
    }

    private static void assertLeftForHome(CoolAppsActivity activity) {
        assertTrue(activity.isFinishing());
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        // The mask checks that NEW_TASK is set, whatever other flags the intent carries.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, home.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void opensWithTheServersAppsForTheDomainAndLanguageOrFromTheCache() throws Exception {
        // The cache is empty, so a refresh is due and this open fetches the answer and stores it.
        assertEquals(GAMES, rows(open()));

        // Under DAILY_REFRESH the stored answer is fresh, so this open does not fetch; the dead
        // address shows that the rows come from the cache.
        settings.appsUrl = StubAppsServer.DEAD_URL;
        assertEquals(GAMES, rows(open()));

        settings.appsUrl = StubAppsServer.url();
        settings.refreshMode = CoolAppsOptions.RefreshMode.ALWAYS_REFRESH;
        Locale.setDefault(Locale.GERMAN);
        // ALWAYS_REFRESH forces a new fetch, and the German locale gets the server's German list
        // of one app.
        assertEquals(Arrays.asList("Sternenfänger"), rows(open()));
    }

    @Test
    public void tappingARowOpensItsStorePageOrToastsWithNoAppToOpenIt() throws Exception {
        CoolAppsActivity activity = open();
        rows(activity);
        RecyclerView list = activity.findViewById(CoolAppsIds.coolAppsRecyclerView);
        // Child 1 is the second row, Maze Runner Mini, whose package is the id in the expected
        // store link.
        list.getChildAt(1).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.mazemini", store.getDataString());

        // checkActivities(true) makes Robolectric throw when no activity resolves a started
        // intent, and the screen answers that with the no-application toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        list.getChildAt(1).performClick();
        assertEquals(context.getString(CoolAppsStrings.cool_apps_no_application_to_open_with),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closeFinishesAndGoesToTheHomeScreen() {
        CoolAppsActivity activity = open();
        activity.findViewById(CoolAppsIds.cool_apps_close_tv).performClick();
        assertLeftForHome(activity);
    }

    @Test
    public void theBackgroundFadesBackWithOrWithoutABitmapToBlur() {
        // One open blurs a 100x200 bitmap and the other has none; the background view gets an
        // animation either way.
        settings.backgroundBitmap = Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888);
        assertNotNull(open().findViewById(CoolAppsIds.blurred_bg_img_view).getAnimation());
        settings.backgroundBitmap = null;
        assertNotNull(open().findViewById(CoolAppsIds.blurred_bg_img_view).getAnimation());
    }

    @Test
    public void aFailedFetchFallsBackToTheCacheAndWithNothingToShowLeavesForHome() throws Exception {
        // Nothing is cached and the fetch is refused, so both fallbacks fail and the screen leaves
        // for home.
        settings.appsUrl = StubAppsServer.DEAD_URL;
        CoolAppsActivity empty = open();
        rows(empty);
        assertLeftForHome(empty);

        settings.appsUrl = StubAppsServer.url();
        assertEquals(GAMES, rows(open()));

        // A forced refresh that fails falls back to the stored games answer.
        settings.refreshMode = CoolAppsOptions.RefreshMode.ALWAYS_REFRESH;
        settings.appsUrl = StubAppsServer.DEAD_URL;
        assertEquals(GAMES, rows(open()));

        settings.appsUrl = StubAppsServer.url();
        settings.domain = "tools";
        // With no active network the screen does not fetch and shows the stored games answer, even
        // though the domain is now tools, and it stays open.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        CoolAppsActivity offline = open();
        assertEquals(GAMES, rows(offline));
        assertFalse(offline.isFinishing());
    }
}
