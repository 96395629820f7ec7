/*
 * Robolectric tests for GameActivity, the laser screen, built from an intent that picks the laser
 * and flash images and whether the tutorial shows. Preferences are seeded before a screen is
 * built, because the screen reads its toggles at start. The tests press the laser button with
 * synthetic touch events and read the results from views, preferences and the shadows of the
 * vibrator, camera, media player and dialogs. The context, prefs, field, assertColor and idle
 * helpers come from LaserTestBase.
 */
package com.free.android.app.laserpointer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.free.android.app.laserpointer.activities.GameActivity;
import com.free.android.app.laserpointer.utils.GameTimerHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/** The game screen's jobs and the tutorial's step rules. */
public class GameActivityTest extends LaserTestBase {

    @Before
    public void deviceHasTorchAndVibrator() {
        // Each test starts on a device that reports a camera flash; the skip test turns the
        // feature off to see the flash step dropped.
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
    }

    private ActivityController<GameActivity> game(int laser, int flash, boolean tutorial) {
        // The keys laser, flash and show_tutorial carry the choices that these tests vary.
        Intent intent = new Intent(context, GameActivity.class)
                .putExtra("laser", laser).putExtra("flash", flash).putExtra("show_tutorial", tutorial);
        // setup() runs create, start, resume and visible; the 100 ms idle then runs the layout
        // work that adds the laser button.
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class, intent).setup();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return controller;
    }

    /** The click button that the screen adds over the laser once it is laid out. */
    private static Button laserButton(GameActivity activity) {
        RelativeLayout layout = activity.findViewById(R.id.laser_btn_layout);
        // The added button is the last child of the button layout. The assert checks that it is
        // not the layout's own laser_btn, which would mean the button had not been added yet.
        View button = layout.getChildAt(layout.getChildCount() - 1);
        assertTrue(button.getId() != R.id.laser_btn);
        return (Button) button;
    }

    private static void touch(View view, int action, float x) {
        // Down time and event time are both 0 and y is 1, so only the action and x vary; an x of
        // -50 puts the pointer to the left of the button.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 1, 0));
    }

    private static void press(View view, int action) {
        touch(view, action, 1);
    }

    private static boolean laserShines(GameActivity activity) {
        // These tests take a visible flash image to mean that the laser is on.
        return activity.findViewById(R.id.laser_flash_img).getVisibility() == View.VISIBLE;
    }

    private boolean vibrating() {
        return shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating();
    }

    private static String torch(GameActivity activity) throws Exception {
        // Reads the private camera field by reflection; null means the camera was released, which
        // the tests expect whenever the laser is off or the screen is paused.
        Camera camera = (Camera) field(activity, "camera");
        return camera == null ? null : camera.getParameters().getFlashMode();
    }

    private static String description(GameActivity activity) {
        return ((TextView) activity.findViewById(R.id.game_tutorial_description_tv)).getText().toString();
    }

    @Test
    public void showsTheLaserAndFlashAndSizesTheLaserButtonFromTheLaserWidth() {
        // Laser 0 and flash 2 pick the images whose colors are checked here.
        GameActivity activity = game(0, 2, false).get();
        ImageView laser = activity.findViewById(R.id.laser_img);
        assertColor("#B0BEC5", laser.getDrawable());
        assertColor("#2979FF", ((ImageView) activity.findViewById(R.id.laser_flash_img)).getDrawable());

        int width = laser.getWidth();
        assertTrue(width > 0);
        // ResizeableImageView keeps the drawable's aspect ratio, so a 1:2 laser image is twice as
        // tall as it is wide.
        assertEquals(2 * width, laser.getHeight());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) laserButton(activity).getLayoutParams();
        // The button follows the laser width. For a width of 300: 0.58*300 = 174, minus 126.6,
        // gives 47.4, cut to 47 for both width and height; the bottom margin is 126.6*0.35555 =
        // 45.01, so 45; with a main layout 480 px wide the left margin is 240-23 = 217, which
        // centers the button.
        int size = (int) (0.58f * width - 0.4220f * width);
        assertEquals(size, params.width);
        assertEquals(size, params.height);
        assertEquals((int) (0.4220f * width * 0.35555f), params.bottomMargin);
        assertEquals(activity.findViewById(R.id.game_main_layout).getWidth() / 2 - size / 2, params.leftMargin);
    }

    @Test
    public void continuousModeShinesWhileHeldAndTapModeTogglesOnEachRelease() throws Exception {
        // Sound, vibrations and flash are switched on in preferences before the screen reads them.
        prefs().edit().putBoolean("sound", true).putBoolean("vibrations", true).putBoolean("flash", true).commit();
        GameActivity activity = game(1, 0, false).get();
        Button button = laserButton(activity);

        // Continuous mode, the default here: the laser shines, animates, plays, vibrates and
        // lights the torch only while the button is pressed.
        press(button, MotionEvent.ACTION_DOWN);
        assertTrue(laserShines(activity));
        assertNotNull(activity.findViewById(R.id.laser_flash_anim_img).getAnimation());
        MediaPlayer firstPlayer = (MediaPlayer) field(activity, "mediaPlayer");
        assertTrue(firstPlayer.isPlaying());
        assertTrue(vibrating());
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, torch(activity));
        // Release turns every effect off and releases the camera.
        press(button, MotionEvent.ACTION_UP);
        assertFalse(laserShines(activity));
        assertFalse(vibrating());
        assertNull(torch(activity));

        press(button, MotionEvent.ACTION_DOWN);
        // The next press ends the earlier press's player, which is left in the END state.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(firstPlayer).getState());
        // A cancel, and a move off the button, each end the press as a release does.
        press(button, MotionEvent.ACTION_CANCEL);
        assertFalse(laserShines(activity));
        press(button, MotionEvent.ACTION_DOWN);
        touch(button, MotionEvent.ACTION_MOVE, -50);
        assertFalse(laserShines(activity));

        // In tap mode a press does nothing and each release toggles the laser.
        activity.findViewById(R.id.continuus_btn).performClick();
        press(button, MotionEvent.ACTION_DOWN);
        assertFalse(laserShines(activity));
        press(button, MotionEvent.ACTION_UP);
        assertTrue(laserShines(activity));
        press(button, MotionEvent.ACTION_DOWN);
        press(button, MotionEvent.ACTION_UP);
        assertFalse(laserShines(activity));
    }

    private String desc(int step) {
        // Step n shows desc_(n+1); the eight entries cover steps 0 to 7.
        return context.getString(new int[]{R.string.tutorial_game_desc_1, R.string.tutorial_game_desc_2,
                R.string.tutorial_game_desc_3, R.string.tutorial_game_desc_4, R.string.tutorial_game_desc_5,
                R.string.tutorial_game_desc_6, R.string.tutorial_game_desc_7, R.string.tutorial_game_desc_8}[step]);
    }

    /** A press of the laser button held for the given time; the tutorial times it on the real clock. */
    private static void hold(Button button, long millis) throws InterruptedException {
        press(button, MotionEvent.ACTION_DOWN);
        Thread.sleep(millis);
        press(button, MotionEvent.ACTION_UP);
    }

    /** Does the tutorial's steps 0 to 4: tap, hold, tap mode, on and off, sound. */
    private static void tutorialUpToSound(GameActivity activity) throws InterruptedException {
        // Steps: a quick tap, a one-second hold, the switch to tap mode, two releases that turn
        // the laser on and off, then the sound button; the next step is vibrations.
        Button button = laserButton(activity);
        hold(button, 0);
        hold(button, 1000);
        activity.findViewById(R.id.continuus_btn).performClick();
        press(button, MotionEvent.ACTION_UP);
        press(button, MotionEvent.ACTION_UP);
        activity.findViewById(R.id.sound_btn).performClick();
    }

    @Test
    public void tutorialWalksThroughItsStepsStoresTheTickAndClosesToTheBackButton() throws Exception {
        GameActivity activity = game(0, 0, true).get();
        Button button = laserButton(activity);
        View overlay = activity.findViewById(R.id.game_tutorial_overflow_dialog);
        // At start the overlay covers the screen, and the back button stays hidden until the
        // tutorial is closed.
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.back_btn).getVisibility());
        assertEquals(desc(0), description(activity));

        hold(button, 0);
        assertEquals(desc(1), description(activity));
        hold(button, 1000);
        assertEquals(desc(2), description(activity));
        activity.findViewById(R.id.continuus_btn).performClick();
        assertEquals(desc(3), description(activity));
        // The first release in tap mode turns the laser on without advancing; the second turns it
        // off and moves on to the sound step.
        press(button, MotionEvent.ACTION_UP);
        assertEquals(desc(3), description(activity));
        press(button, MotionEvent.ACTION_UP);
        assertEquals(desc(4), description(activity));
        activity.findViewById(R.id.sound_btn).performClick();
        // Sound leads to the vibrations step and vibrations to the flash step, 6, during which the
        // tutorial click button is disabled.
        activity.findViewById(R.id.vibrations_btn).performClick();
        assertEquals(desc(6), description(activity));
        assertFalse(activity.findViewById(R.id.game_tutorial_click_btn).isEnabled());
        activity.findViewById(R.id.flash_btn).performClick();
        // Flash ends the tutorial: the end layout is shown and both tutorial buttons are enabled
        // again.
        assertEquals(desc(7), description(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tutorial_game_end_layout).getVisibility());
        assertTrue(activity.findViewById(R.id.game_tutorial_click_btn).isEnabled());
        assertTrue(activity.findViewById(R.id.game_tutorial_second_click_btn).isEnabled());

        // The tick writes show_game_tutorial false straight away; got it then hides the overlay
        // and shows the back button.
        activity.findViewById(R.id.game_tutorial_dont_show_again_cbx).performClick();
        assertFalse(prefs().getBoolean("show_game_tutorial", true));
        activity.findViewById(R.id.game_tutorial_got_it_tv).performClick();
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.back_btn).getVisibility());
    }

    @Test
    public void tutorialWantsAQuickTapThenAHoldAndIgnoresOtherButtons() throws Exception {
        GameActivity activity = game(0, 0, true).get();
        Button button = laserButton(activity);
        // These clicks, before their step has come, change nothing: sound stays off and continuous
        // stays on.
        activity.findViewById(R.id.sound_btn).performClick();
        activity.findViewById(R.id.continuus_btn).performClick();
        assertFalse(prefs().getBoolean("sound", false));
        assertTrue(prefs().getBoolean("continuus", false));

        // A 500 ms hold is not a quick tap, so step 0 stays; a press ended at once by a cancel
        // counts as one.
        hold(button, 500);
        assertEquals(desc(0), description(activity));
        press(button, MotionEvent.ACTION_DOWN);
        press(button, MotionEvent.ACTION_CANCEL);
        assertEquals(desc(1), description(activity));
        // 300 ms is too short for the hold step, while a one-second press ended by moving off the
        // button counts.
        hold(button, 300);
        assertEquals(desc(1), description(activity));
        press(button, MotionEvent.ACTION_DOWN);
        Thread.sleep(1000);
        touch(button, MotionEvent.ACTION_MOVE, -50);
        assertEquals(desc(2), description(activity));
    }

    @Test
    public void tutorialSkipsTheVibrationAndTorchStepsWithoutThatHardware() throws Exception {
        // Without a vibrator its button is disabled, and the sound step leads straight to the
        // flash step, 6.
        shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).setHasVibrator(false);
        GameActivity activity = game(0, 0, true).get();
        assertFalse(activity.findViewById(R.id.vibrations_btn).isEnabled());
        tutorialUpToSound(activity);
        assertEquals(desc(6), description(activity));

        // The vibrator shadow keeps its setting within the test; with the flash gone as well, the
        // sound step leads straight to the end, 7.
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, false);
        activity = game(0, 0, true).get();
        assertFalse(activity.findViewById(R.id.flash_btn).isEnabled());
        tutorialUpToSound(activity);
        assertEquals(desc(7), description(activity));
    }

    @Test
    public void togglesAreStoredAndRestoredAndHardwareFollowsThemOnlyWhileTheLaserIsOn() throws Exception {
        // Starting from defaults, the three clicks turn sound and vibrations on and continuous
        // off; with the laser off, nothing vibrates.
        GameActivity activity = game(0, 0, false).get();
        activity.findViewById(R.id.sound_btn).performClick();
        activity.findViewById(R.id.vibrations_btn).performClick();
        activity.findViewById(R.id.continuus_btn).performClick();
        assertTrue(prefs().getBoolean("sound", false));
        assertTrue(prefs().getBoolean("vibrations", false));
        assertFalse(prefs().getBoolean("continuus", true));
        assertFalse(vibrating());

        // A second screen reads the stored toggles back, as the button colors show.
        activity = game(0, 0, false).get();
        assertColor("#FFCA28", activity.findViewById(R.id.sound_btn).getBackground());
        assertColor("#CE93D8", activity.findViewById(R.id.vibrations_btn).getBackground());
        assertColor("#BDB78A", activity.findViewById(R.id.flash_btn).getBackground());
        assertColor("#7FA6B5", activity.findViewById(R.id.continuus_btn).getBackground());

        // Tap mode was stored, so a single release turns the laser on and starts the vibration.
        press(laserButton(activity), MotionEvent.ACTION_UP);
        assertTrue(vibrating());
        // Toggles changed while the laser shines act at once on the torch, the vibrator and the
        // player.
        activity.findViewById(R.id.flash_btn).performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, torch(activity));
        activity.findViewById(R.id.vibrations_btn).performClick();
        assertFalse(vibrating());
        activity.findViewById(R.id.sound_btn).performClick();
        assertFalse(((MediaPlayer) field(activity, "mediaPlayer")).isPlaying());
        assertTrue(prefs().getBoolean("flash", false));
    }

    @Test
    public void backOnlineShowsTheLoaderLoadsTheDueAdAndFinishesWhenItFails() {
        // The counters are seeded so that an interstitial is due on this back press.
        prefs().edit().putInt("interstitial_start_counting_counter", 2).putInt("interstitial_counter", 1).commit();
        GameActivity activity = game(0, 0, false).get();
        activity.findViewById(R.id.back_btn).performClick();
        ProgressDialog loader = (ProgressDialog) ShadowDialog.getLatestDialog();
        // Online, back shows a loader and resets interstitial_counter to 0 without finishing yet.
        assertTrue(loader.isShowing());
        assertFalse(activity.isFinishing());
        assertEquals(0, prefs().getInt("interstitial_counter", -1));

        // Once the looper is idle the ad load has failed: the loader is dismissed and the screen
        // finishes with RESULT_OK.
        idle();
        assertFalse(loader.isShowing());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void backOfflineFinishesAtOnceWithoutCounting() {
        // With no active network, back finishes at once, shows no dialog and writes no
        // start-counting counter.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        GameActivity activity = game(0, 0, false).get();
        activity.findViewById(R.id.back_btn).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(prefs().contains("interstitial_start_counting_counter"));
    }

    @Test
    public void bannerFailureRemovesItAndAnchorsTheButtonsAndLaserToTheBottom() {
        GameActivity activity = game(0, 0, false).get();
        // The banner is gone from the view tree, and each listed view now has its
        // ALIGN_PARENT_BOTTOM rule set to RelativeLayout.TRUE.
        assertNull(activity.findViewById(R.id.ad_view));
        for (int id : new int[]{R.id.buttons_layout, R.id.laser_img, R.id.laser_flash_img,
                R.id.laser_flash_anim_img, R.id.laser_btn_layout}) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.findViewById(id).getLayoutParams();
            assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        }
    }

    @Test
    public void pauseStopsEffectsAndTimerAndResumeBringsThemBack() throws Exception {
        prefs().edit().putBoolean("vibrations", true).putBoolean("flash", true).commit();
        ActivityController<GameActivity> controller = game(0, 0, false);
        GameActivity activity = controller.get();
        // The timer helper's timer field is read by reflection and is null while the screen is
        // paused.
        GameTimerHelper timer = GameTimerHelper.getInstance(activity, 0, 0);
        press(laserButton(activity), MotionEvent.ACTION_DOWN);

        // Pausing during a press stops the vibration, releases the camera and drops the timer;
        // resuming brings all three back while the press is still held.
        controller.pause();
        assertFalse(vibrating());
        assertNull(torch(activity));
        assertNull(field(timer, "timer"));

        controller.resume();
        assertTrue(vibrating());
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, torch(activity));
        assertNotNull(field(timer, "timer"));
    }
}
