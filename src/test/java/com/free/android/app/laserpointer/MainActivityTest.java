/*
 * Drives the main screen through Robolectric. Each test writes preferences first, builds
 * MainActivity with start(), then clicks views. It checks the placeholder art's colours, texts,
 * the tutorial dialog, stored preferences and started intents. Laser choices are saved as a
 * zero-based index. With no preferences set, the first laser can be played and the second and
 * third are locked.
 */
package com.free.android.app.laserpointer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.free.android.app.laserpointer.activities.GameActivity;
import com.free.android.app.laserpointer.activities.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The main screen's jobs. */
public class MainActivityTest extends LaserTestBase {

    /**
     * Expected placeholder colours: three lasers' own colours, the grey of a locked laser, the
     * play button when usable and when locked, and an unselected flash button.
     */
    private static final String LASER_1 = "#B0BEC5";
    private static final String LASER_2 = "#FF7043";
    private static final String LASER_3 = "#7E57C2";
    private static final String LASER_5 = "#FFCA28";
    private static final String NOT_ACTIVE = "#616161";
    private static final String PLAY = "#43A047";
    private static final String LOCKED = "#424242";
    private static final String GRAY = "#9E9E9E";

    /**
     * setup() takes the activity through create, start and resume until it is visible.
     */
    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static ImageView image(MainActivity activity, int id) {
        return activity.findViewById(id);
    }

    @Test
    public void startShowsTheSavedLaserAndFlashTheCountdownTheBannerAndTheTutorial() {
        // selected_laser 2 is the third laser, which is unlocked here so it can show.
        // selected_flash 1 is the second flash, the green one.
        prefs().edit().putBoolean("third_laser_unlocked", true)
                .putInt("selected_laser", 2).putInt("selected_flash", 1).commit();
        MainActivity activity = start();

        assertColor(LASER_3, image(activity, R.id.main_laser_pointer_img).getDrawable());
        assertColor(PLAY, image(activity, R.id.play_btn).getDrawable());
        assertColor("#4CAF50", image(activity, R.id.main_circle_img).getDrawable());
        assertColor("#388E3C", activity.findViewById(R.id.flash_color_second_btn).getBackground());
        // With no time stored, the countdown shows ten minutes in mm:ss form.
        assertEquals("Next laser unlocks in 10:00",
                ((TextView) activity.findViewById(R.id.coints_text_tv)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ad_view).getVisibility());
        // The tutorial shows because show_tutorial was never set.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void tutorialAnimatesEachTargetDismissesItAndTickingKeepsItAway() {
        // Each pass starts a new activity, and the tutorial comes back because closing it stores
        // nothing.
        for (int target : new int[]{R.id.tutorial_click_btn, R.id.tutorial_click_second_btn, R.id.tutorial_got_it_tv}) {
            start();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            dialog.findViewById(target).performClick();
            assertFalse(dialog.isShowing());
        }

        start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((AnimationDrawable) ((ImageView) dialog.findViewById(R.id.tutorial_img)).getDrawable()).isRunning());
        assertEquals(context.getString(R.string.tutorial_desc_1),
                ((TextView) dialog.findViewById(R.id.tutorial_description_tv)).getText().toString());
        // Only the checkbox stores show_tutorial as false.
        dialog.findViewById(R.id.tutorial_dont_show_again_cbx).performClick();
        assertFalse(prefs().getBoolean("show_tutorial", true));
        dialog.findViewById(R.id.tutorial_got_it_tv).performClick();

        start();
        // No new dialog is made, so the latest dialog is still the one closed above.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void carouselStepsAndWrapsShowsLocksAndRemembersTheUnlockedChoice() {
        prefs().edit().putBoolean("second_laser_unlocked", true).putBoolean("fifth_laser_unlocked", true).commit();
        MainActivity activity = start();
        View right = activity.findViewById(R.id.right_btn);
        View left = activity.findViewById(R.id.left_btn);

        // One step right from index 0 gives index 1, the unlocked second laser, and that choice is
        // saved.
        right.performClick();
        assertColor(LASER_2, image(activity, R.id.main_laser_pointer_img).getDrawable());
        assertEquals(1, prefs().getInt("selected_laser", -1));

        // Index 2 is locked, so the laser and the play button turn grey and the saved choice stays
        // 1.
        right.performClick();
        assertColor(NOT_ACTIVE, image(activity, R.id.main_laser_pointer_img).getDrawable());
        assertColor(LOCKED, image(activity, R.id.play_btn).getDrawable());
        assertEquals(1, prefs().getInt("selected_laser", -1));

        // Three steps left go 2, 1, 0 and then wrap to index 4, the unlocked fifth laser.
        left.performClick();
        left.performClick();
        left.performClick();
        assertColor(LASER_5, image(activity, R.id.main_laser_pointer_img).getDrawable());
        // Stepping right from index 4 wraps back to index 0.
        right.performClick();
        assertColor(LASER_1, image(activity, R.id.main_laser_pointer_img).getDrawable());
        // Back at index 1 again, so the new activity started below opens on the second laser.
        right.performClick();

        assertColor(LASER_2, image(start(), R.id.main_laser_pointer_img).getDrawable());
    }

    @Test
    public void flashButtonsHighlightThemselvesColourTheCircleAndGoToTheGame() {
        MainActivity activity = start();
        int[] buttons = {R.id.flash_color_first_btn, R.id.flash_color_second_btn, R.id.flash_color_third_btn};
        String[] highlights = {"#D32F2F", "#388E3C", "#1976D2"};
        String[] circles = {"#F44336", "#4CAF50", "#2196F3"};
        // Going from the third button down means every click changes the choice.
        for (int chosen = 2; chosen >= 0; chosen--) {
            activity.findViewById(buttons[chosen]).performClick();
            for (int i = 0; i < 3; i++) {
                assertColor(i == chosen ? highlights[i] : GRAY, activity.findViewById(buttons[i]).getBackground());
            }
            assertColor(circles[chosen], image(activity, R.id.main_circle_img).getDrawable());
            // Laser 0 can be played by default, so each round starts the game.
            // getNextStartedActivity consumes the intent, so each round reads its own.
            activity.findViewById(R.id.play_btn).performClick();
            assertEquals(chosen, shadowOf(activity).getNextStartedActivity().getIntExtra("flash", -1));
        }
    }

    @Test
    public void countdownUnlocksTheLastLaserAndTheScreenHidesItsTopBar() throws Exception {
        // Only the fifth laser is left, one second away, and next is already 5.
        prefs().edit().putBoolean("second_laser_unlocked", true).putBoolean("third_laser_unlocked", true)
                .putBoolean("fourth_laser_unlocked", true).putLong("time_to_unlock", 1000).putInt("next", 5).commit();
        MainActivity activity = start();
        assertEquals("Next laser unlocks in 00:01",
                ((TextView) activity.findViewById(R.id.coints_text_tv)).getText().toString());
        View topBar = activity.findViewById(R.id.top_bar_layout);
        assertEquals(View.VISIBLE, topBar.getVisibility());

        // The tick that unlocks the last laser hides the top bar.
        waitFor(() -> topBar.getVisibility() == View.INVISIBLE);
        assertTrue(prefs().getBoolean("fifth_laser_unlocked", false));
        // next moves past the last laser to 6.
        assertEquals(6, prefs().getInt("next", 0));
    }

    @Test
    public void playStartsTheGameForAnUnlockedLaserAndNotForALockedOne() {
        // This setting reaches the game as its show_tutorial extra.
        prefs().edit().putBoolean("show_game_tutorial", false).commit();
        MainActivity activity = start();
        activity.findViewById(R.id.play_btn).performClick();
        Intent game = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        assertEquals(0, game.getIntExtra("laser", -1));
        assertEquals(0, game.getIntExtra("flash", -1));
        assertFalse(game.getBooleanExtra("show_tutorial", true));

        // Index 1 is locked with no preferences set, so play starts nothing. The intent from the
        // first click was already consumed above.
        activity.findViewById(R.id.right_btn).performClick();
        activity.findViewById(R.id.play_btn).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
