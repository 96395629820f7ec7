/*
 * Hosts the main menu where the player cycles through five lasers and three flash colours, watches
 * a countdown to the next unlock and launches GameActivity. Unlock flags and the chosen laser and
 * flash live in default SharedPreferences: initWidgets builds in-memory arrays from them, the
 * choose and select methods redraw widgets and write the choice back, and a one-second Timer
 * re-reads the unlock flags and refreshes the countdown on the UI thread. onResume starts that
 * timer and onPause cancels it, alongside GameTimerHelper's initTimer and stopTimer. playAction
 * hands the current laser, flash and tutorial flag to the game as extras.
 */
package com.free.android.app.laserpointer.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.free.android.app.laserpointer.R;
import com.free.android.app.laserpointer.utils.GameTimerHelper;
import com.free.android.app.laserpointer.views.ResizeableImageView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class MainActivity extends Activity implements View.OnClickListener {

    /**
     * Request code passed to startActivityForResult when launching GameActivity; onActivityResult
     * does not inspect it.
     */
    private final int GAME_ACTIVITY_REQUEST_CODE = 1;
    /**
     * Preference keys shared by initWidgets, the timer task and the choose/select methods; the
     * same key must be used for reading and writing or a choice will not survive a restart.
     */
    private final String PREFS_COINS = "coins";
    private final String PREFS_SECOND_LASER_UNLOCKED = "second_laser_unlocked";
    private final String PREFS_THIRD_LASER_UNLOCKED = "third_laser_unlocked";
    private final String PREFS_FOURTH_LASER_UNLOCKED = "fourth_laser_unlocked";
    private final String PREFS_FIFTH_LASER_UNLOCKED = "fifth_laser_unlocked";
    private final String PREFS_GREEN_FLASH_UNLOCKED = "green_flash_unlocked";
    private final String PREFS_BLUE_FLASH_UNLOCKED = "blue_flash_unlocked";
    private final String PREFS_SELECTED_LASER = "selected_laser";
    private final String PREFS_SELECTED_FLASH = "selected_flash";

    private SharedPreferences prefs;
    private TextView coinsTv;
    private ResizeableImageView circleImg;
    private ResizeableImageView laserImg;
    private ResizeableImageView playBtn;
    private Button rightBtn;
    private Button leftBtn;
    private LinearLayout infoTextLayout;
    private TextView infoTextTv;
    private Button flashRedBtn;
    private Button flashGreenBtn;
    private Button flashBlueBtn;

    private Timer laserTimer;
    private GameTimerHelper gameTimerHelper;

    /**
     * Index 0 is red, 1 green, 2 blue; initWidgets sets all three to true, so the select methods
     * only ever take their unlocked branches.
     */
    private boolean[] flashesUnlocked;
    /**
     * Five unlock flags indexed like currentLaser; index 0 is always true and the array is rebuilt
     * from preferences on every timer tick.
     */
    private boolean[] lasersUnlocked;
    /**
     * Index 0 to 4 of the laser on screen, which can point at a locked laser even though only
     * unlocked choices are persisted.
     */
    private int currentLaser;
    private int currentFlash;

    private MediaPlayer mediaPlayer;
	/** whether the game tutorial should be shown */
	private boolean showGameTutorial;
	
    private boolean shouldntStopTimer;

    /**
     * Makes lang the JVM default locale and pushes a fresh Configuration carrying only that locale
     * into the application resources, so later getString calls resolve against it.
     */
    public void setLocale(String lang) {
        Locale myLocale = new Locale(lang);
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        getApplicationContext().getResources().updateConfiguration(config, null);
    }

    /**
     * initWidgets must run first because it assigns prefs, which initLaserTimer and the tutorial
     * check both read; the ads SDK is initialised before initWidgets requests a banner.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        MobileAds.initialize(getApplicationContext(), getString(R.string.ad_mob_app_id));

        initWidgets();
        initLaserTimer();

        // The dialog's checkbox writes this same key, so ticking it suppresses the tutorial on the
        // next launch.
        if (prefs.getBoolean("show_tutorial", true))
            showTutorialDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreate already called
        // initTimer.
        gameTimerHelper.initTimer();

        if (prefs != null) {
            // Cached here so playAction can forward it to GameActivity; it defaults to true until
            // something stores false.
            showGameTutorial = prefs.getBoolean("show_game_tutorial", true);
        }

        if (lasersUnlocked[0] == true && lasersUnlocked[1] == true && lasersUnlocked[2] == true
                && lasersUnlocked[3] == true && lasersUnlocked[4] == false) {
        }

        // The timer's first tick comes after one second, so updateUnlockTime is called directly to
        // fill the countdown at once.
        startLaserTimer();
        updateUnlockTime();
        checkIfAllLasersUnlocked();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Both timers are halted while the menu is hidden, matching the restarts in onResume.
        gameTimerHelper.stopTimer();
        stopLaserTimer();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                leftAction();
                break;
            case R.id.right_btn:
                rightAction();
                break;
            case R.id.play_btn:
                playAction();
                break;
            case R.id.flash_color_first_btn:
                flashRedAction();
                break;
            case R.id.flash_color_second_btn:
                flashGreenAction();
                break;
            case R.id.flash_color_third_btn:
                flashBlueAction();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The null check keeps repeated resumes from stacking several timers; ticks start one second
     * after scheduling and repeat every second.
     */
    private void startLaserTimer() {
        if (laserTimer == null) {
            laserTimer = new Timer();
            laserTimer.schedule(new LaserTimerTask(), 1000, 1000);
        }
    }

    /**
     * A cancelled java.util.Timer cannot be scheduled again, so the field is nulled to let
     * startLaserTimer create a new one.
     */
    private void stopLaserTimer() {
        if (laserTimer != null) {
            laserTimer.cancel();
            laserTimer = null;
        }
    }

    /**
     * Besides finding views, restores saved state: prefs is assigned here before anything reads
     * it, and both unlock arrays are built before the switches below because the choose and select
     * methods consult them.
     */
    private void initWidgets() {
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        coinsTv = (TextView) findViewById(R.id.coints_text_tv);

        circleImg = (ResizeableImageView) findViewById(R.id.main_circle_img);
        laserImg = (ResizeableImageView) findViewById(R.id.main_laser_pointer_img);
        playBtn = (ResizeableImageView) findViewById(R.id.play_btn);
        playBtn.setOnClickListener(this);
        rightBtn = (Button) findViewById(R.id.right_btn);
        rightBtn.setOnClickListener(this);
        leftBtn = (Button) findViewById(R.id.left_btn);
        leftBtn.setOnClickListener(this);
        infoTextLayout = (LinearLayout) findViewById(R.id.info_text_layout);
        infoTextTv = (TextView) findViewById(R.id.info_text_tv);
        flashRedBtn = (Button) findViewById(R.id.flash_color_first_btn);
        flashRedBtn.setOnClickListener(this);
        flashGreenBtn = (Button) findViewById(R.id.flash_color_second_btn);
        flashGreenBtn.setOnClickListener(this);
        flashBlueBtn = (Button) findViewById(R.id.flash_color_third_btn);
        flashBlueBtn.setOnClickListener(this);

        flashesUnlocked = new boolean[]{true, true, true};

        // Laser 0 has no preference key and is unlocked from the start; the rest default to
        // locked.
        lasersUnlocked = new boolean[]{true,
                prefs.getBoolean(PREFS_SECOND_LASER_UNLOCKED, false),
                prefs.getBoolean(PREFS_THIRD_LASER_UNLOCKED, false),
                prefs.getBoolean(PREFS_FOURTH_LASER_UNLOCKED, false),
                prefs.getBoolean(PREFS_FIFTH_LASER_UNLOCKED, false)};

        currentLaser = prefs.getInt(PREFS_SELECTED_LASER, 0);
        currentFlash = prefs.getInt(PREFS_SELECTED_FLASH, 0);

        // Replays the saved selection through the normal choose method so images and the play
        // button match the lock state; a stored value outside 0 to 4 matches no case and leaves
        // the layout's own images.
        switch (currentLaser) {
            case 0:
                laserFirstChooseAction();
                break;
            case 1:
                laserSecondChooseAction();
                break;
            case 2:
                laserThirdChooseAction();
                break;
            case 3:
                laserFourthChooseAction();
                break;
            case 4:
                laserFifthChooseAction();
                break;
        }

        // Same restore step for the flash colour; values outside 0 to 2 leave the buttons as laid
        // out.
        switch (currentFlash) {
            case 0:
                selectRedFlash();
                break;
            case 1:
                selectGreenFlash();
                break;
            case 2:
                selectBlueFlash();
                break;
        }

        AdView mAdView = (AdView) findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // Load failures are only handed to the base listener, so the banner simply stays empty.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }
        });
    }

    /**
     * Hides the whole top bar, including the countdown, once all five flags are true; nothing in
     * this class makes it visible again.
     */
    private void checkIfAllLasersUnlocked() {
        if (lasersUnlocked[0] == true &&
                lasersUnlocked[1] == true &&
                lasersUnlocked[2] == true &&
                lasersUnlocked[3] == true &&
                lasersUnlocked[4] == true) {
            RelativeLayout topBarLayout = (RelativeLayout) findViewById(R.id.top_bar_layout);
            topBarLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The null checks let the timer task call this safely; the value from getTimeToUnlock is
     * treated as milliseconds.
     */
    private void updateUnlockTime() {
        if (gameTimerHelper != null && coinsTv != null) {
            // remaining time as mm:ss
            String hms = String.format("%02d:%02d",
                    TimeUnit.MILLISECONDS.toMinutes(gameTimerHelper.getTimeToUnlock()) % TimeUnit.HOURS.toMinutes(1),
                    TimeUnit.MILLISECONDS.toSeconds(gameTimerHelper.getTimeToUnlock()) % TimeUnit.MINUTES.toSeconds(1));

            coinsTv.setText(getString(R.string.time_to_unlock_next) + " " + hms);
        }
    }

    /**
     * Seeds the helper with the stored remaining time, defaulting to 10 * 1000 * 60 = 600000 ms
     * (ten minutes), and the stored "next" value, defaulting to 2.
     */
    private void initLaserTimer() {
        gameTimerHelper = GameTimerHelper.getInstance(this,
                prefs.getLong("time_to_unlock", 10 * 1000 * 60),
                prefs.getInt("next", 2));
        gameTimerHelper.initTimer();
    }

    /**
     * Loads assets/drawable/<filename>.png into a drawable; a missing asset throws IOException,
     * which every caller catches and prints, leaving the previous image in place.
     */
    private Drawable getAssetImage(String filename) throws IOException {
        AssetManager assets = getResources().getAssets();
        InputStream buffer = new BufferedInputStream((assets.open("drawable/" + filename + ".png")));
        Bitmap bitmap = BitmapFactory.decodeStream(buffer);
        buffer.close();
        return new BitmapDrawable(getResources(), bitmap);
    }

    /**
     * The dialog is not cancelable, so only the three click targets wired below can dismiss it;
     * each one closes the same dialog.
     */
    private void showTutorialDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setCancelable(false);

        dialog.setContentView(R.layout.dialog_tutorial);
        ResizeableImageView tutorialImg = (ResizeableImageView) dialog.findViewById(R.id.tutorial_img);
        // getDrawable is cast to AnimationDrawable, so this resource must be an animation-list for
        // the cast and start call to work.
        tutorialImg.setImageResource(R.drawable.tutorial_step_1_animation);
        final AnimationDrawable tutorialStep1Animation = (AnimationDrawable) tutorialImg.getDrawable();
        tutorialStep1Animation.start();

        final CheckBox dontShowAgainCbx = (CheckBox) dialog.findViewById(R.id.tutorial_dont_show_again_cbx);
        // Writes the inverse of the checkbox on every toggle, so "show_tutorial" is already saved
        // before the dialog is dismissed.
        dontShowAgainCbx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("show_tutorial", !isChecked);
                editor.commit();
            }
        });

        // Below API 17 an extra 15 dp of left padding is added to the checkbox; at density 2.0
        // that is (int)(15 * 2.0 + 0.5) = 30 pixels on top of the existing padding.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            final float scale = getResources().getDisplayMetrics().density;
            dontShowAgainCbx.setPadding(dontShowAgainCbx.getPaddingLeft() + (int) (15.0f * scale + 0.5f),
                    dontShowAgainCbx.getPaddingTop(), dontShowAgainCbx.getPaddingRight(),
                    dontShowAgainCbx.getPaddingBottom());
        }

        TextView tutorialDescTv = (TextView) dialog.findViewById(R.id.tutorial_description_tv);
        tutorialDescTv.setText(getString(R.string.tutorial_desc_1));
        TextView tutorialNextTv = (TextView) dialog.findViewById(R.id.tutorial_got_it_tv);

        RelativeLayout tutorialClickSecondBtn = (RelativeLayout) dialog.findViewById(R.id
                .tutorial_click_second_btn);
        tutorialClickSecondBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When ticked, also stores false under "show_tutorial_1", a key separate from the
                // one onCreate checks; the other two handlers do exactly the same.
                if (dontShowAgainCbx.isChecked()) {
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("show_tutorial_1", false);
                    editor.commit();
                }
                dialog.dismiss();
            }
        });

        LinearLayout tutorialClickBtn = (LinearLayout) dialog.findViewById(R.id.tutorial_click_btn);
        tutorialClickBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dontShowAgainCbx.isChecked()) {
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("show_tutorial_1", false);
                    editor.commit();
                }
                dialog.dismiss();
            }
        });

        tutorialNextTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dontShowAgainCbx.isChecked()) {
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("show_tutorial_1", false);
                    editor.commit();
                }
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Runs on the Timer's background thread and hops to the UI thread, because it updates views
     * and replaces lasersUnlocked, which the click handlers read on that thread.
     */
    private class LaserTimerTask extends TimerTask {

        @Override
        public void run() {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    updateUnlockTime();
                    // Re-reading the flags each second lets unlocks saved to preferences elsewhere
                    // show up, and hide the top bar, without leaving the screen.
                    lasersUnlocked = new boolean[]{true,
                            prefs.getBoolean(PREFS_SECOND_LASER_UNLOCKED, false),
                            prefs.getBoolean(PREFS_THIRD_LASER_UNLOCKED, false),
                            prefs.getBoolean(PREFS_FOURTH_LASER_UNLOCKED, false),
                            prefs.getBoolean(PREFS_FIFTH_LASER_UNLOCKED, false)};
                    checkIfAllLasersUnlocked();
                }
            });
        }

    }

    /**
     * An unlocked laser starts the game with its index, the flash index and the tutorial flag as
     * extras; a locked one is routed to the unlock method for its index instead, and index 0 needs
     * no case because it is always unlocked.
     */
    private void playAction() {
        if (lasersUnlocked[currentLaser]) {
            Intent intent = new Intent(this, GameActivity.class);
			intent.putExtra("show_tutorial", showGameTutorial);
            intent.putExtra("laser", currentLaser);
            intent.putExtra("flash", currentFlash);
            startActivityForResult(intent, GAME_ACTIVITY_REQUEST_CODE);
        } else {
            switch (currentLaser) {
                case 1:
                    unlockSecondLaser();
                    break;
                case 2:
                    unlockThirdLaser();
                    break;
                case 3:
                    unlockFourthLaser();
                    break;
                case 4:
                    unlockFifthLaser();
                    break;
            }
        }
    }

    private void unlockSecondLaser() {
    }

    private void unlockThirdLaser() {
    }

    private void unlockFourthLaser() {
    }

    private void unlockFifthLaser() {
    }

    /**
     * A player still playing is reset first, then a fresh player is created for the unlock sound
     * and started.
     */
    private void playUnlockSound() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.reset();
        }

        mediaPlayer = MediaPlayer.create(this, R.raw.unlock);
        mediaPlayer.start();
    }

    /**
     * Laser 0 is always unlocked, so the choice is saved without any lock check.
     */
    private void laserFirstChooseAction() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(PREFS_SELECTED_LASER, 0);
        editor.commit();

        currentLaser = 0;
        try {
            laserImg.setImageDrawable(getAssetImage("laser_1"));
            playBtn.setImageDrawable(getAssetImage("play"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * currentLaser is set even when the laser is locked, so arrows and playAction act on it, but
     * the preference is only written when unlocked. Example: from laser 0, pressing right lands
     * here with laser 1 locked, so the locked images show and a restart returns to laser 0.
     */
    private void laserSecondChooseAction() {
        currentLaser = 1;
        if (lasersUnlocked[1]) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(PREFS_SELECTED_LASER, 1);
            editor.commit();

            try {
                laserImg.setImageDrawable(getAssetImage("laser_2"));
                playBtn.setImageDrawable(getAssetImage("play"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                laserImg.setImageDrawable(getAssetImage("laser_2_not_active"));
                playBtn.setImageDrawable(getAssetImage("locked"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same pattern as the second laser for index 2: persist and show the active art only when
     * unlocked, otherwise show the locked art.
     */
    private void laserThirdChooseAction() {
        currentLaser = 2;
        if (lasersUnlocked[2]) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(PREFS_SELECTED_LASER, 2);
            editor.commit();

            try {
                laserImg.setImageDrawable(getAssetImage("laser_3"));
                playBtn.setImageDrawable(getAssetImage("play"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                laserImg.setImageDrawable(getAssetImage("laser_3_not_active"));
                playBtn.setImageDrawable(getAssetImage("locked"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same pattern for index 3.
     */
    private void laserFourthChooseAction() {
        currentLaser = 3;
        if (lasersUnlocked[3]) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(PREFS_SELECTED_LASER, 3);
            editor.commit();

            try {
                laserImg.setImageDrawable(getAssetImage("laser_4"));
                playBtn.setImageDrawable(getAssetImage("play"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                laserImg.setImageDrawable(getAssetImage("laser_4_not_active"));
                playBtn.setImageDrawable(getAssetImage("locked"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same pattern for index 4.
     */
    private void laserFifthChooseAction() {
        currentLaser = 4;
        if (lasersUnlocked[4]) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(PREFS_SELECTED_LASER, 4);
            editor.commit();

            try {
                laserImg.setImageDrawable(getAssetImage("laser_5"));
                playBtn.setImageDrawable(getAssetImage("play"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                laserImg.setImageDrawable(getAssetImage("laser_5_not_active"));
                playBtn.setImageDrawable(getAssetImage("locked"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Red needs no lock check: it is always selected and saved, and each other button turns gray
     * or its locked art depending on its flag.
     */
    private void selectRedFlash() {
        currentFlash = 0;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(PREFS_SELECTED_FLASH, 0);
        editor.commit();
        flashRedBtn.setBackgroundResource(R.drawable.btn_red);
        circleImg.setImageResource(R.drawable.main_circle_inside_red);
        if (flashesUnlocked[1]) {
            flashGreenBtn.setBackgroundResource(R.drawable.btn_gray);
        } else {
            flashGreenBtn.setBackgroundResource(R.drawable.btn_green_locked);
        }
        if (flashesUnlocked[2]) {
            flashBlueBtn.setBackgroundResource(R.drawable.btn_gray);
        } else {
            flashBlueBtn.setBackgroundResource(R.drawable.btn_blue_locked);
        }
    }

    /**
     * Grays red and sets blue first, then either selects green or, if green is locked, restores
     * the highlight of the previous choice: red when currentFlash is 0, otherwise blue.
     */
    private void selectGreenFlash() {
        flashRedBtn.setBackgroundResource(R.drawable.btn_gray);
        if (flashesUnlocked[2]) {
            flashBlueBtn.setBackgroundResource(R.drawable.btn_gray);
        } else {
            flashBlueBtn.setBackgroundResource(R.drawable.btn_blue_locked);
        }
        if (flashesUnlocked[1]) {
            currentFlash = 1;
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(PREFS_SELECTED_FLASH, 1);
            editor.commit();
            flashGreenBtn.setBackgroundResource(R.drawable.btn_green);
            circleImg.setImageResource(R.drawable.main_circle_inside_green);
        } else {
            flashGreenBtn.setBackgroundResource(R.drawable.btn_green_locked);
            if (currentFlash == 0) {
                flashRedBtn.setBackgroundResource(R.drawable.btn_red);
            } else {
                flashBlueBtn.setBackgroundResource(R.drawable.btn_blue);
            }
        }
    }

    /**
     * Mirror of selectGreenFlash: if blue is locked, the previous choice is re-highlighted, red
     * when currentFlash is 0, otherwise green.
     */
    private void selectBlueFlash() {
        flashRedBtn.setBackgroundResource(R.drawable.btn_gray);
        if (flashesUnlocked[1]) {
            flashGreenBtn.setBackgroundResource(R.drawable.btn_gray);
        } else {
            flashGreenBtn.setBackgroundResource(R.drawable.btn_green_locked);
        }
        if (flashesUnlocked[2]) {
            currentFlash = 2;
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(PREFS_SELECTED_FLASH, 2);
            editor.commit();
            flashBlueBtn.setBackgroundResource(R.drawable.btn_blue);
            circleImg.setImageResource(R.drawable.main_circle_inside_blue);
        } else {
            flashBlueBtn.setBackgroundResource(R.drawable.btn_blue_locked);
            if (currentFlash == 0) {
                flashRedBtn.setBackgroundResource(R.drawable.btn_red);
            } else {
                flashGreenBtn.setBackgroundResource(R.drawable.btn_green);
            }
        }
    }

    private void flashRedAction() {
        selectRedFlash();
    }

    private void flashGreenAction() {
        selectGreenFlash();
    }

    private void flashBlueAction() {
        selectBlueFlash();
    }

    /**
     * Shows the info bar with text and hides it again 2000 ms later; the Handler is bound to the
     * thread calling this method.
     */
    private void showInfo(String text) {
        infoTextLayout.setVisibility(View.VISIBLE);
        infoTextTv.setText(text);

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        infoTextLayout.setVisibility(View.GONE);
                    }
                });
            }
        }, 2000);

    }

    /**
     * Steps one laser back and wraps around, so from 0 it goes to the fifth laser (index 4).
     */
    private void leftAction() {
        switch (currentLaser) {
            case 0:
                laserFifthChooseAction();
                break;
            case 1:
                laserFirstChooseAction();
                break;
            case 2:
                laserSecondChooseAction();
                break;
            case 3:
                laserThirdChooseAction();
                break;
            case 4:
                laserFourthChooseAction();
                break;
        }
    }

    /**
     * Steps one laser forward and wraps around, so from index 4 it returns to the first laser.
     */
    private void rightAction() {
        switch (currentLaser) {
            case 0:
                laserSecondChooseAction();
                break;
            case 1:
                laserThirdChooseAction();
                break;
            case 2:
                laserFourthChooseAction();
                break;
            case 3:
                laserFifthChooseAction();
                break;
            case 4:
                laserFirstChooseAction();
                break;
        }
    }
}
