/*
 * Checks the unlock countdown and the interstitial counters by reading what they store in the
 * default shared preferences. Countdown ticks arrive as main-thread work, so those tests idle the
 * main looper until a stored value changes. The interstitial tests call the counter directly.
 */
package com.free.android.app.laserpointer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.free.android.app.laserpointer.utils.GameTimerHelper;
import com.free.android.app.laserpointer.utils.InterstitialHelper;
import com.google.android.gms.ads.AdListener;

import org.junit.Test;

/** The rules under the unlock countdown and the interstitial counters. */
public class GameRulesTest extends LaserTestBase {

    @Test
    public void countdownStoresTheTimeLeftEachSecond() throws Exception {
        GameTimerHelper timer = GameTimerHelper.getInstance(context, 5000, 2);
        timer.initTimer();
        // The countdown starts at 5000 ms, so one tick later the stored time left reads 4000 and
        // no laser is unlocked yet.
        waitFor(() -> prefs().getLong("time_to_unlock", 0) == 4000);
        assertFalse(prefs().getBoolean("second_laser_unlocked", false));
    }

    @Test
    public void countdownUnlocksLasersTwoToFiveInTurnWithFiveMinutesBetweenThenStops() throws Exception {
        GameTimerHelper timer = GameTimerHelper.getInstance(context, 1000, 2);
        timer.initTimer();
        String[] keys = {"second_laser_unlocked", "third_laser_unlocked", "fourth_laser_unlocked", "fifth_laser_unlocked"};
        for (int laser = 2; laser <= 5; laser++) {
            String key = keys[laser - 2];
            waitFor(() -> prefs().getBoolean(key, false));
            // After laser n unlocks, "next" points at n + 1. For example, it reads 3 once the
            // second laser is open.
            assertEquals(laser + 1, prefs().getInt("next", 0));
            if (laser < 5) {
                assertFalse(prefs().getBoolean(keys[laser - 1], false));
                // The countdown resets to five minutes. Accepting values down to 295000 allows up
                // to five ticks to pass before this check.
                assertTrue(timer.getTimeToUnlock() > 295000 && timer.getTimeToUnlock() <= 300000);
                // Cuts the wait to one second, so the next unlock arrives within waitFor's five
                // seconds.
                timer.setTimeToUnlock(1000);
            }
        }
        // After the fifth laser nothing is left to unlock, and the helper's private timer field
        // ends up null.
        waitFor(() -> field(timer, "timer") == null);
    }

    @Test
    public void interstitialWarmsUpForTwoBacksThenLoadsAnAdOnEverySecondOne() {
        InterstitialHelper helper = new InterstitialHelper(context, 2, 2, "unit", "Loading");
        AdListener listener = new AdListener() {
        };
        boolean[] loads = new boolean[6];
        for (int i = 0; i < loads.length; i++) {
            loads[i] = helper.checkInterstitialCounter(listener);
        }
        // The first two calls only warm up. After that, an ad loads each time the second counter
        // reaches 2, so calls 3 and 5 return true.
        assertEquals("[false, false, true, false, true, false]", java.util.Arrays.toString(loads));
        assertEquals(2, prefs().getInt("interstitial_start_counting_counter", 0));
        assertEquals(1, prefs().getInt("interstitial_counter", 0));
    }

    @Test
    public void interstitialCountsNothingOffline() {
        // With no active network, the helper counts as offline.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        InterstitialHelper helper = new InterstitialHelper(context, 1, 1, "unit", "Loading");
        assertFalse(helper.isOnline());
        assertFalse(helper.checkInterstitialCounter(new AdListener() {
        }));
        // Offline calls store nothing, so the preferences stay empty.
        assertTrue(prefs().getAll().isEmpty());
    }
}
