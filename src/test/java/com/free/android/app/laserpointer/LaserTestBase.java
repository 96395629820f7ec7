/*
 * Gives the Robolectric tests shared setup and helpers. Each test starts with no countdown
 * singleton, and every sound source gets media info so it can play. The helpers read preferences,
 * run main-thread work, poll for a condition, sample drawable colours and read private fields by
 * reflection.
 */
package com.free.android.app.laserpointer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.free.android.app.laserpointer.utils.GameTimerHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/**
 * What the game's tests share: a fresh countdown singleton for each test, media info for the
 * sounds, and ways to read the placeholder art's colours and private state.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class LaserTestBase {

    protected final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUpHost() throws Exception {
        // Runs before each test as well as after, so a helper left behind by any earlier test is
        // cleared as well.
        clearTimer();
        // Every media source reports a 300 ms duration and prepares with no delay, so the sounds
        // can be prepared under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
    }

    @After
    public void clearTimer() throws Exception {
        // getInstance keeps its single helper in this private static field, which is read and
        // reset by reflection.
        Field instance = GameTimerHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        GameTimerHelper helper = (GameTimerHelper) instance.get(null);
        if (helper != null) {
            helper.stopTimer();
        }
        // With the field null, the next getInstance call finds no helper from an earlier test.
        instance.set(null, null);
    }

    protected SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    protected static void idle() {
        // Runs every task already due on the main looper. Tasks posted for later stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main thread until the condition holds, for five seconds at most. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100; i++) {
            idle();
            if (condition.call()) {
                return;
            }
            // 100 rounds of 50 ms give the five seconds. Each round idles first, so posted ticks
            // can update the state before the check.
            Thread.sleep(50);
        }
        fail("condition not met in 5 s");
    }

    /** The placeholder's colour, read where every shape of the art is filled. */
    protected static void assertColor(String expected, Drawable drawable) {
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        // Samples the middle column at 15% of the height. For example, a 200x200 bitmap is read at
        // (100, 30).
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() * 3 / 20);
        assertEquals(Color.parseColor(expected), pixel);
    }

    protected static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, so it does not find a field
        // inherited from a superclass.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
