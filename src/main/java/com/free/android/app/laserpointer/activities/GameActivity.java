/*
 * Runs the laser-pointer screen. It shows the laser image and glow colour chosen by the launching
 * intent, and it places a square touch button over the laser once layout is known. While firing,
 * it shows a pulsing glow and, when enabled, a looping sound, continuous vibration and the camera
 * torch. Firing is either held while touching or toggled by each release, and the sound,
 * vibration, flash and mode buttons save their state to shared preferences for the next launch. A
 * stepped tutorial limits which controls respond until it ends; pause stops active effects and the
 * game timer, resume restarts them, and leaving may first show an interstitial ad.
 */
package com.free.android.app.laserpointer.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.free.android.app.laserpointer.R;
import com.free.android.app.laserpointer.utils.GameTimerHelper;
import com.free.android.app.laserpointer.utils.InterstitialHelper;
import com.free.android.app.laserpointer.views.CustomFontTextView;
import com.free.android.app.laserpointer.views.ResizeableImageView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Serves as the click listener for the setting, back and tutorial controls and as the touch
 * listener for the laser buttons, so each callback dispatches on the view it receives.
 */
public class GameActivity extends Activity implements View.OnClickListener, View.OnTouchListener {

    private RelativeLayout mainLayout;
    private RelativeLayout laserBtnLayout;
    private Button vibrationsBtn;
    private Button soundBtn;
    private Button flashBtn;
    private Button continuusBtn;
    private Button backBtn;
    private ResizeableImageView laserImg;
    private ResizeableImageView laserFlashImg;
    private ResizeableImageView laserFlashAnimImg;
    private Button laserBtn;
    private Button laserClickBtn;
    /**
     * Index of the chosen laser from the "laser" extra; 0 to 4 select the image, button geometry
     * and sound, and other values match no case in those switches.
     */
    private int laserNumber;
    private SharedPreferences prefs;
    private Vibrator vibrator;
    /**
     * Open camera while the torch is lit, otherwise null.
     */
    private Camera camera;
    /**
     * Looping player for the current laser's sound; replaced on each play and reset, not released,
     * on stop.
     */
    private MediaPlayer mediaPlayer;
    private GameTimerHelper gameTimerHelper;
    private ProgressDialog progressDialog;
    private AdView adView;
    /**
     * Bounds of the laser touch button in its parent's coordinates, captured on each press in hold
     * mode and used to detect the finger sliding off.
     */
    private Rect laserButtonRect;
    /**
     * Settings toggled by the buttons and saved under their own preference keys; each starts false
     * here and changes only through its action method.
     */
    private boolean soundOn;
    private boolean vibrationsOn;
    private boolean flashOn;
    private boolean continuusOn;
    /**
     * Whether the laser is firing; it survives a pause unchanged so onResume can restart the
     * effects that onPause stopped.
     */
    private boolean laserOn;
    /**
     * Hardware presence, set after the saved settings are restored; nextTutorialStep reads these
     * to skip steps.
     */
    private boolean hasFlashlight;
    private boolean hasVibrator;
    private RelativeLayout tutorialEndLayout;
    private LinearLayout tutorialOverflowDialog;
    private ImageView tutorialIcon;
    private CustomFontTextView tutorialDescriptionTv;
    private CustomFontTextView tutorialOkTv;
    private CheckBox tutorialDontShowAgainCbx;
    private Button tutorialFirstClickBtn;
    private Button tutorialSecondClickBtn;
    /**
     * Current tutorial step from 0 to 7; in tutorial mode each setting button acts only when this
     * equals its step.
     */
    private int tutorialStep;
    private boolean tutorialMode;
    /**
     * Time of the last press in hold mode, recorded only in tutorial mode to measure how long a
     * tap or hold lasted.
     */
    private long laserTapTime;
    /**
     * Fractions of the laser image width for the button's left and right edges, plus a factor for
     * its bottom offset, set per laser and read once layout is known.
     */
    private float leftMarginPercentage;
    private float rightMarginPercentage;
    private float heightPercentage;
    /**
     * Preview target created for the torch on API 21 and above; non-null only while such a preview
     * is attached.
     */
    private SurfaceTexture surfaceTexture;
    private boolean showTutorial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        // initWidgets must run first because it assigns prefs, which initLaserTimer reads.
        initWidgets();
        initLaserTimer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the game timer on every resume, pairing with stopTimer in onPause. If the laser
        // was firing when the activity paused, laserOn is still true and each enabled effect
        // starts again.
        gameTimerHelper.initTimer();
        if (laserOn) {
            if (soundOn) {
                playLaserSound();
            }
            if (vibrationsOn) {
                startVibration();
            }
            if (flashOn) {
                turnFlashOn();
            }
        }
    }

    @Override
    protected void onPause() {
        // Only effects that are both enabled and active are stopped. laserOn is left unchanged so
        // onResume can restore them, and turnFlashOff releases the camera while the activity is in
        // the background.
        if (flashOn && laserOn) {
            turnFlashOff();
        }
        if (soundOn && laserOn) {
            stopLaserSound();
        }
        if (vibrationsOn && laserOn) {
            stopVibration();
        }
        super.onPause();
        gameTimerHelper.stopTimer();
    }

    @Override
    public void onClick(View v) {
        // In tutorial mode the flash, vibrations and sound buttons act only on their own step (6,
        // 5 and 4) and then advance; presses at other steps are ignored.
        switch (v.getId()) {
            case R.id.flash_btn:
                if (tutorialMode) {
                    if (tutorialStep == 6) {
                        flashAction();
                        nextTutorialStep();
                    }
                } else {
                    flashAction();
                }
                break;
            case R.id.vibrations_btn:
                if (tutorialMode) {
                    if (tutorialStep == 5) {
                        vibrationsAction();
                        nextTutorialStep();
                    }
                } else {
                    vibrationsAction();
                }
                break;
            case R.id.sound_btn:
                if (tutorialMode) {
                    if (tutorialStep == 4) {
                        soundAction();
                        nextTutorialStep();
                    }
                } else {
                    soundAction();
                }
                break;
            // At step 2 the tutorial expects hold mode to be switched off; the step advance
            // happens inside continuusAction, which calls nextTutorialStep only on its on-to-off
            // branch.
            case R.id.continuus_btn:
                if (tutorialMode) {
                    if (tutorialStep == 2) {
                        continuusAction();
                    }
                } else {
                    continuusAction();
                }
                break;
            case R.id.back_btn:
                onBackPressed();
                break;
            // Both tutorial close buttons and the got-it text only hide the tutorial dialog.
            case R.id.game_tutorial_second_click_btn:
                closeTutorial();
                break;
            case R.id.game_tutorial_got_it_tv:
                closeTutorial();
                break;
            case R.id.game_tutorial_click_btn:
                closeTutorial();
                break;
            default:
                break;
        }
    }

    /**
     * Shows an interstitial ad, if one is due, before closing the activity.
     */
    @Override
    public void onBackPressed() {
        // Every path sets RESULT_OK before closing. When online, a loader is shown and the
        // helper's counter check decides what happens: if it returns false, the loader is hidden
        // and the activity closes at once through the normal back handling. Otherwise closing is
        // left to the listener, which shows the ad once loaded and finishes when the ad closes or
        // fails to load.
        final InterstitialHelper interstitialHelper = new InterstitialHelper(GameActivity.this, 2, 2, getString(R.string.ad_mob_interstitial_id), getString(R.string.loading_ad));
        if (interstitialHelper.isOnline()) {
            showLoader();
            if (!interstitialHelper.checkInterstitialCounter(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    setResult(Activity.RESULT_OK);
                    finish();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    hideLoader();
                    setResult(Activity.RESULT_OK);
                    finish();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    hideLoader();
                    interstitialHelper.showInterstitial();
                }
            })) {
                hideLoader();
                setResult(Activity.RESULT_OK);
                super.onBackPressed();
            }
        } else {
            setResult(Activity.RESULT_OK);
            super.onBackPressed();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // In hold mode (continuusOn) the laser fires only while the finger is down; otherwise each
        // release toggles it.
        if (v == laserClickBtn) {
            if (continuusOn) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (tutorialMode) {
                        laserTapTime = System.currentTimeMillis();
                    }
                    // The button bounds are captured on each press so later move events can be
                    // compared against them.
                    laserOnAction();
                    laserButtonRect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    laserOffAction();
                    if (tutorialMode) {
                        if (tutorialStep == 0) {
                            if (System.currentTimeMillis() - laserTapTime < 500) {
                                nextTutorialStep();
                            }
                        } else if (tutorialStep == 1) {
                            if (System.currentTimeMillis() - laserTapTime >= 1000) {
                                nextTutorialStep();
                            }
                        }
                    }
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // Touch coordinates are relative to the button, so its left and top are added
                    // to compare against the rect in parent coordinates. For example, a button at
                    // left 400 that is 158 px wide gives a rect from 400 to 558; a move to local x
                    // 170 maps to 570, which is outside, so the laser stops. The laserOn check
                    // keeps later moves of the same press from repeating this.
                    if (laserOn && !laserButtonRect.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                        laserOffAction();
                        if (tutorialMode) {
                            if (tutorialStep == 0) {
                                if (System.currentTimeMillis() - laserTapTime < 500) {
                                    nextTutorialStep();
                                }
                            } else if (tutorialStep == 1) {
                                if (System.currentTimeMillis() - laserTapTime >= 1000) {
                                    nextTutorialStep();
                                }
                            }
                        }
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    laserOffAction();
                    if (tutorialMode) {
                        if (tutorialStep == 0) {
                            if (System.currentTimeMillis() - laserTapTime < 500) {
                                nextTutorialStep();
                            }
                        } else if (tutorialStep == 1) {
                            if (System.currentTimeMillis() - laserTapTime >= 1000) {
                                nextTutorialStep();
                            }
                        }
                    }
                }
            } else {
                // In tap mode only ACTION_UP matters: a release while firing stops the laser and
                // advances tutorial step 3, and a release while idle starts it.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (laserOn) {
                        laserOffAction();
                        if (tutorialMode) {
                            if (tutorialStep == 3) {
                                nextTutorialStep();
                            }
                        }
                    } else {
                        laserOnAction();
                    }
                }
            }
        }
        // Returning false leaves the event unconsumed, so the button's own touch handling still
        // runs.
        return false;
    }

    /**
     * Shows the progress dialog while loading the interstitial ad.
     */
    private void showLoader() {
        // A new dialog is created on each call and stored so hideLoader can dismiss it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading_ad));
        progressDialog.show();
    }

    /**
     * Hides the progress dialog after loading the interstitial ad.
     */
    private void hideLoader() {
        // Dismisses the dialog made by the most recent showLoader, so this must follow that call.
        progressDialog.dismiss();
    }

    private void initWidgets() {
        mainLayout = (RelativeLayout) findViewById(R.id.game_main_layout);
        laserBtnLayout = (RelativeLayout) findViewById(R.id.laser_btn_layout);
        laserImg = (ResizeableImageView) findViewById(R.id.laser_img);
        laserFlashImg = (ResizeableImageView) findViewById(R.id.laser_flash_img);
        laserFlashAnimImg = (ResizeableImageView) findViewById(R.id.laser_flash_anim_img);
        backBtn = (Button) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);

        // Load info from previous activity.
        showTutorial = getIntent().getBooleanExtra("show_tutorial", true);
        // Missing extras default to laser 0 and flash 0; the tutorial flag defaults to true.
        laserNumber = getIntent().getIntExtra("laser", 0);
        int flash = getIntent().getIntExtra("flash", 0);

        // Display selected laser and flash.
        switch (laserNumber) {
            // Laser indexes 0 to 4 load assets laser_main_1 to laser_main_5, and any other value
            // keeps the layout's image. A failed asset load only prints the stack trace.
            case 0:
                try {
                    laserImg.setImageDrawable(getAssetImage("laser_main_1"));
                } catch (IOException exc) {
                    exc.printStackTrace();
                }
                break;
            case 1:
                try {
                    laserImg.setImageDrawable(getAssetImage("laser_main_2"));
                } catch (IOException exc) {
                    exc.printStackTrace();
                }
                break;
            case 2:
                try {
                    laserImg.setImageDrawable(getAssetImage("laser_main_3"));
                } catch (IOException exc) {
                    exc.printStackTrace();
                }
                break;
            case 3:
                try {
                    laserImg.setImageDrawable(getAssetImage("laser_main_4"));
                } catch (IOException exc) {
                    exc.printStackTrace();
                }
                break;
            case 4:
                try {
                    laserImg.setImageDrawable(getAssetImage("laser_main_5"));
                } catch (IOException exc) {
                    exc.printStackTrace();
                }
                break;
        }
        switch (flash) {
            // Flash 0, 1 and 2 pick the red, green or blue glow, each with a still image and a
            // separate image for the pulsing animation.
            case 0:
                try {
                    laserFlashImg.setImageDrawable(getAssetImage("laser_flash_red"));
                    laserFlashAnimImg.setImageDrawable(getAssetImage("laser_flash_red_anim"));
                } catch (IOException exc) {
                    exc.printStackTrace();
                }
                break;
            case 1:
                try {
                    laserFlashImg.setImageDrawable(getAssetImage("laser_flash_green"));
                    laserFlashAnimImg.setImageDrawable(getAssetImage("laser_flash_green_anim"));
                } catch (IOException exc) {
                    exc.printStackTrace();
                }
                break;
            case 2:
                try {
                    laserFlashImg.setImageDrawable(getAssetImage("laser_flash_blue"));
                    laserFlashAnimImg.setImageDrawable(getAssetImage("laser_flash_blue_anim"));
                } catch (IOException exc) {
                    exc.printStackTrace();
                }
                break;
        }
        // laserBtn from the layout also gets this activity as its touch listener, while onTouch
        // acts only on the generated laserClickBtn.
        laserBtn = (Button) findViewById(R.id.laser_btn);
        laserBtn.setOnTouchListener(this);
        flashBtn = (Button) findViewById(R.id.flash_btn);
        flashBtn.setOnClickListener(this);
        vibrationsBtn = (Button) findViewById(R.id.vibrations_btn);
        vibrationsBtn.setOnClickListener(this);
        soundBtn = (Button) findViewById(R.id.sound_btn);
        soundBtn.setOnClickListener(this);
        continuusBtn = (Button) findViewById(R.id.continuus_btn);
        continuusBtn.setOnClickListener(this);

        // Show the tutorial, or restore the saved settings.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The tutorial runs only when both the saved preference and the launch extra allow it. It
        // hides the back button and switches hold mode on before initTutorial sets tutorialMode,
        // so that toggle advances no step.
        if (prefs.getBoolean("show_game_tutorial", true) && showTutorial) {
            backBtn.setVisibility(View.GONE);
            continuusAction();
            initTutorial();
        } else {
            // Each action toggles from its false starting state, so calling it for a saved true
            // restores that setting and writes the same value back. Hold mode defaults to on.
            if (prefs.getBoolean("flash", false)) {
                flashAction();
            }
            if (prefs.getBoolean("vibrations", false)) {
                vibrationsAction();
            }
            if (prefs.getBoolean("sound", false)) {
                soundAction();
            }
            if (prefs.getBoolean("continuus", true)) {
                continuusAction();
            }
        }

        // Disable vibrations button if vibrator is not available.
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // A null service, or one without vibration hardware, disables the button; hasVibrator is
        // later read by nextTutorialStep.
        if (vibrator == null || !vibrator.hasVibrator()) {
            vibrationsBtn.setEnabled(false);
            hasVibrator = false;
        } else {
            hasVibrator = true;
        }

        // Disable flash button if device has no flashlight.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            // Without a camera flash the button is disabled and the tutorial's flash step is
            // skipped.
            flashBtn.setEnabled(false);
            hasFlashlight = false;
        } else {
            hasFlashlight = true;
        }

        // Initializing the button for laser.
        initLaserButton();

        // Here we load the AdView and set an AdListener to move the other widgets to the bottom of
        // the window if the AdView is removed (if ad is not loaded).
        adView = (AdView) findViewById(R.id.ad_view);
        // If the ad fails to load, the listener removes the ad view from its parent and pins the
        // remaining widgets to the bottom; any error there is printed rather than thrown.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                try {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                    adjustWidgetsAfterAdViewRemoval();
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }
        });
    }

    /**
     * Adjust the position of the widgets depending on the absence of the AdView.
     */
    private void adjustWidgetsAfterAdViewRemoval() {
        // Adds ALIGN_PARENT_BOTTOM to the buttons row, both glow images, the laser image and the
        // laser button container, so each sits on the bottom edge the ad view no longer takes. The
        // generated laser button lives inside that container and moves with it.
        LinearLayout buttonsLayout = (LinearLayout) findViewById(R.id.buttons_layout);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) buttonsLayout.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        buttonsLayout.setLayoutParams(params);
        params = (RelativeLayout.LayoutParams) laserFlashImg.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        laserFlashImg.setLayoutParams(params);
        params = (RelativeLayout.LayoutParams) laserFlashAnimImg.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        laserFlashAnimImg.setLayoutParams(params);
        params = (RelativeLayout.LayoutParams) laserImg.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        laserImg.setLayoutParams(params);
        params = (RelativeLayout.LayoutParams) laserBtnLayout.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        laserBtnLayout.setLayoutParams(params);
    }

    private void initLaserTimer() {
        // The unlock time and next values come from preferences, with defaults of 600000 and 2
        // when unset; initTimer is called here and again on each onResume.
        gameTimerHelper = GameTimerHelper.getInstance(GameActivity.this, prefs.getLong("time_to_unlock", 600000L), prefs.getInt("next", 2));
        gameTimerHelper.initTimer();
    }

    /**
     * This functions resizes the clickable button depending on the laser image.
     */
    private void initLaserButton() {
        // Button position relative to the laser image width.
        switch (laserNumber) {
            // Each laser sets fractions of the laser image width for the button's left and right
            // edges, plus a factor for its bottom offset. Values outside 0 to 4 keep the fields'
            // previous values, which start at zero.
            case 0:
                leftMarginPercentage = 0.4220f;
                rightMarginPercentage = 0.58f;
                heightPercentage = 0.35555f;
                break;
            case 1:
                leftMarginPercentage = 0.4455f;
                rightMarginPercentage = 0.5627f;
                heightPercentage = 0.2237f;
                break;
            case 2:
                leftMarginPercentage = 0.4396f;
                rightMarginPercentage = 0.5686f;
                heightPercentage = 0.2107f;
                break;
            case 3:
                leftMarginPercentage = 0.4396f;
                rightMarginPercentage = 0.5686f;
                heightPercentage = 0.1253f;
                break;
            case 4:
                leftMarginPercentage = 0.4396f;
                rightMarginPercentage = 0.5686f;
                heightPercentage = 0.3787f;
                break;
        }
        // Widths are zero until layout has run, so the button is sized on the first global layout.
        // The listener removes itself so it runs once, using the older removal method below API
        // 16.
        laserImg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressLint("NewApi")
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    laserImg.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    laserImg.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                // Drops any earlier generated button before adding a new one.
                if (laserClickBtn != null) {
                    laserBtnLayout.removeView(laserClickBtn);
                }
                // Example for laser 0 with a 1000 px wide image: the left edge is 422 and the
                // right edge 580, so the square button is 158 px, and the bottom margin is 422 ×
                // 0.35555 ≈ 150 px. The bottom offset scales the left edge, not the image height.
                int width = laserImg.getWidth();
                float leftButtonMargin = leftMarginPercentage * width;
                float rightButtonMargin = rightMarginPercentage * width;
                float bottomButtonMargin = leftButtonMargin * heightPercentage;
                float buttonSize = rightButtonMargin - leftButtonMargin;

                laserClickBtn = new Button(GameActivity.this);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) buttonSize, (int) buttonSize);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                // Centres the button horizontally on the main layout instead of using the computed
                // left edge; with a 1080 px wide layout and a 158 px button the margin is 540 − 79
                // = 461.
                params.leftMargin = (mainLayout.getWidth() / 2) - (int) (buttonSize / 2);
                params.bottomMargin = (int) bottomButtonMargin;
                laserClickBtn.setLayoutParams(params);
                laserClickBtn.setBackgroundResource(R.drawable.laser_button_selector);

                // Add to relative layout.
                laserBtnLayout.addView(laserClickBtn);
                // The touch listener is attached here, so the laser cannot be fired until the
                // first layout has completed.
                laserClickBtn.setOnTouchListener(GameActivity.this);
            }
        });
    }

    /**
     * Initializes the tutorial for the activity.
     */
    private void initTutorial() {
        // Once tutorialMode is set, onClick and onTouch gate their actions on tutorialStep.
        tutorialMode = true;
        tutorialOverflowDialog = (LinearLayout) findViewById(R.id.game_tutorial_overflow_dialog);
        tutorialIcon = (ImageView) findViewById(R.id.game_tutorial_icon);
        tutorialDescriptionTv = (CustomFontTextView) findViewById(R.id.game_tutorial_description_tv);
        tutorialEndLayout = (RelativeLayout) findViewById(R.id.tutorial_game_end_layout);
        tutorialFirstClickBtn = (Button) findViewById(R.id.game_tutorial_click_btn);
        tutorialFirstClickBtn.setOnClickListener(this);
        tutorialSecondClickBtn = (Button) findViewById(R.id.game_tutorial_second_click_btn);
        tutorialSecondClickBtn.setOnClickListener(this);
        tutorialDontShowAgainCbx = (CheckBox) findViewById(R.id.game_tutorial_dont_show_again_cbx);
        tutorialDontShowAgainCbx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // A checked box stores false under show_game_tutorial, so the tutorial is skipped
                // on later launches, and unchecking stores true again; commit writes
                // synchronously.
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("show_game_tutorial", !checked);
                editor.commit();
            }
        });

        // Extra left padding for the checkbox below API level 17.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Adds 15 dp of left padding converted to pixels with rounding; at density 2.0 that is
            // (int)(30 + 0.5) = 30 px.
            final float scale = getResources().getDisplayMetrics().density;
            tutorialDontShowAgainCbx.setPadding(tutorialDontShowAgainCbx.getPaddingLeft() + (int) (15.0f * scale + 0.5f),
                    tutorialDontShowAgainCbx.getPaddingTop(), tutorialDontShowAgainCbx.getPaddingRight(), tutorialDontShowAgainCbx.getPaddingBottom());
        }


        tutorialOkTv = (CustomFontTextView) findViewById(R.id.game_tutorial_got_it_tv);
        tutorialOkTv.setOnClickListener(this);
        // Shows the dialog at step 0, where a short tap on the laser is expected.
        tutorialOverflowDialog.setVisibility(View.VISIBLE);
        tutorialStep = 0;
    }

    /**
     * Closes the tutorial for the game activity.
     */
    private void closeTutorial() {
        // Also restores the back button that initWidgets hid for the tutorial.
        tutorialOverflowDialog.setVisibility(View.GONE);
        backBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Advances the tutorial, skipping the vibration and flash steps when that hardware is missing.
     */
    private void nextTutorialStep() {
        // Steps 5 (vibrations) and 6 (flash) are skipped when their hardware is missing, so with
        // neither present step 4 advances straight to 7. Each case updates the icon and text for
        // the new step.
        tutorialStep++;
        if (tutorialStep == 5 && !hasVibrator) {
            tutorialStep++;
        }
        if (tutorialStep == 6 && !hasFlashlight) {
            tutorialStep++;
        }
        switch (tutorialStep) {
            case 1:
                tutorialDescriptionTv.setText(getString(R.string.tutorial_game_desc_2));
                break;
            case 2:
                tutorialIcon.setImageResource(R.drawable.tap_on);
                tutorialDescriptionTv.setText(getString(R.string.tutorial_game_desc_3));
                break;
            case 3:
                tutorialIcon.setImageResource(R.drawable.laser_button);
                tutorialDescriptionTv.setText(getString(R.string.tutorial_game_desc_4));
                break;
            case 4:
                tutorialIcon.setImageResource(R.drawable.sound_off);
                tutorialDescriptionTv.setText(getString(R.string.tutorial_game_desc_5));
                break;
            case 5:
                tutorialIcon.setImageResource(R.drawable.vibra_off);
                tutorialDescriptionTv.setText(getString(R.string.tutorial_game_desc_6));
                break;
            case 6:
                tutorialIcon.setImageResource(R.drawable.flash_off);
                tutorialDescriptionTv.setText(getString(R.string.tutorial_game_desc_7));
                break;
            // The last step leaves tutorial mode, so all controls act freely, and shows the end
            // layout with its close buttons enabled.
            case 7:
                tutorialIcon.setImageResource(R.drawable.cool_img);
                tutorialDescriptionTv.setText(getString(R.string.tutorial_game_desc_8));
                tutorialMode = false;
                tutorialEndLayout.setVisibility(View.VISIBLE);
                tutorialFirstClickBtn.setEnabled(true);
                tutorialSecondClickBtn.setEnabled(true);
                break;
        }
    }

    /**
     * A helper method to load drawables from assets.
     *
     * @param filename the image name inside the assets' drawable folder, without extension
     * @return the drawable
     * @throws IOException if the asset cannot be opened
     */
    private Drawable getAssetImage(String filename) throws IOException {
        // Opens assets/drawable/<filename>.png through a buffered stream, decodes it to a bitmap
        // and closes the stream, then wraps the bitmap with the app's resources so it is scaled
        // for the display density.
        AssetManager assets = getResources().getAssets();
        InputStream buffer = new BufferedInputStream(assets.open("drawable/" + filename + ".png"));
        Bitmap bitmap = BitmapFactory.decodeStream(buffer);
        buffer.close();
        return new BitmapDrawable(getResources(), bitmap);
    }

    /**
     * Turns on laser (displays flash, camera flash, plays the sound and starts the vibrations).
     */
    private void laserOnAction() {
        // laserOn is set first so the setting toggles can tell the laser is firing. The glow
        // images become visible, the animated one starts pulsing, and each enabled effect starts.
        laserOn = true;
        laserFlashImg.setVisibility(View.VISIBLE);
        laserFlashAnimImg.setVisibility(View.VISIBLE);
        startPulsingAnimation();
        if (soundOn) {
            playLaserSound();
        }
        if (vibrationsOn) {
            startVibration();
        }
        if (flashOn) {
            turnFlashOn();
        }
    }

    /**
     * Turns off laser (hides the flash, stops the camera flash, stops the sound and stops the vibrations).
     */
    private void laserOffAction() {
        // Mirrors laserOnAction: the animation is cleared before the glow is hidden, and only
        // enabled effects are stopped, matching those that were started.
        laserOn = false;
        stopPulsingAnimation();
        laserFlashImg.setVisibility(View.INVISIBLE);
        laserFlashAnimImg.setVisibility(View.INVISIBLE);
        if (soundOn) {
            stopLaserSound();
        }
        if (vibrationsOn) {
            stopVibration();
        }
        if (flashOn) {
            turnFlashOff();
        }
    }

    /**
     * Turns on/off continuus mode.
     */
    private void continuusAction() {
        // Toggles hold mode, saves it under continuus and swaps the button icon. Only the switch
        // from on to off advances the tutorial, which is what step 2 asks for.
        if (continuusOn) {
            // Save to preferences.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("continuus", false);
            editor.commit();

            continuusBtn.setBackgroundResource(R.drawable.tap_off);
            continuusOn = false;
            if (tutorialMode) {
                nextTutorialStep();
            }
        } else {
            // Save to preferences.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("continuus", true);
            editor.commit();

            continuusBtn.setBackgroundResource(R.drawable.tap_on);
            continuusOn = true;
        }
    }

    private void startPulsingAnimation() {
        // Fades the animated glow from opaque to clear over 500 ms and back in reverse, repeating
        // until cleared, so a full pulse lasts 1000 ms.
        Animation animation = new AlphaAnimation(1, 0);
        animation.setDuration(500);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        laserFlashAnimImg.startAnimation(animation);
    }

    private void stopPulsingAnimation() {
        laserFlashAnimImg.clearAnimation();
    }

    /**
     * Turns on/off flash.
     */
    private void flashAction() {
        // Toggles the torch setting, saves it under flash and swaps the icon; while the laser is
        // firing the torch follows at once. vibrationsAction and soundAction follow the same
        // pattern.
        if (flashOn) {
            // Save to preferences.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("flash", false);
            editor.commit();

            flashBtn.setBackgroundResource(R.drawable.flash_off);
            flashOn = false;
            if (laserOn) {
                turnFlashOff();
            }
        } else {
            // Save to preferences.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("flash", true);
            editor.commit();

            flashBtn.setBackgroundResource(R.drawable.flash_on);
            flashOn = true;
            if (laserOn) {
                turnFlashOn();
            }
        }
    }

    /**
     * Turns on/off vibrations.
     */
    private void vibrationsAction() {
        // Starts or stops the vibration at once only while the laser is firing; otherwise the
        // change applies on the next firing.
        if (vibrationsOn) {
            // Save to preferences.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("vibrations", false);
            editor.commit();

            vibrationsBtn.setBackgroundResource(R.drawable.vibra_off);
            vibrationsOn = false;
            if (laserOn) {
                stopVibration();
            }
        } else {
            // Save to preferences.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("vibrations", true);
            editor.commit();

            vibrationsBtn.setBackgroundResource(R.drawable.vibra_on);
            vibrationsOn = true;
            if (laserOn) {
                startVibration();
            }
        }
    }

    /**
     * Turns on/off sound.
     */
    private void soundAction() {
        // As with the other toggles, the change is saved with commit and applied immediately only
        // while firing.
        if (soundOn) {
            // Save to preferences.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("sound", false);
            editor.commit();

            soundBtn.setBackgroundResource(R.drawable.sound_off);
            soundOn = false;
            if (laserOn) {
                stopLaserSound();
            }
        } else {
            // Save to preferences.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("sound", true);
            editor.commit();

            soundBtn.setBackgroundResource(R.drawable.sound_on);
            soundOn = true;
            if (laserOn) {
                playLaserSound();
            }
        }
    }

    /**
     * Turns on the flash by opening the camera in torch mode and starting a preview.
     */
    private void turnFlashOn() {
        try {
            // Camera.open takes the default back camera, and the torch is turned on through its
            // parameters. From API 21 a SurfaceTexture is set as the preview target before
            // startPreview. Any failure is printed and the laser carries on without the torch.
            camera = Camera.open();
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(parameters);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                surfaceTexture = new SurfaceTexture(0);
                camera.setPreviewTexture(surfaceTexture);
            }
            camera.startPreview();
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    /**
     * Turns off the flash and releases the camera.
     */
    private void turnFlashOff() {
        try {
            // The null check makes this a no-op when the torch was never opened or was already
            // released. The preview is stopped and the torch switched off before the camera is
            // released, and camera is cleared so a later call does nothing.
            if (camera != null) {
                camera.stopPreview();
                Camera.Parameters parameters = camera.getParameters();
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(parameters);
                if (surfaceTexture != null) {
                    camera.setPreviewTexture(null);
                    surfaceTexture = null;
                }
                camera.release();
                camera = null;
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    /**
     * Plays the sound according to the selected laser number.
     */
    private void playLaserSound() {
        // The previous player, reset first if it is still playing, is released before a new one is
        // created for the current laser.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.reset();
            }
            mediaPlayer.release();
        }
        // A fresh player is created for the current laser's sound on each play, so a laser change
        // takes effect on the next play; looping keeps the sound going until stopLaserSound.
        switch (laserNumber) {
            case 0:
                mediaPlayer = MediaPlayer.create(GameActivity.this, R.raw.laser_sound_1);
                break;
            case 1:
                mediaPlayer = MediaPlayer.create(GameActivity.this, R.raw.laser_sound_2);
                break;
            case 2:
                mediaPlayer = MediaPlayer.create(GameActivity.this, R.raw.laser_sound_3);
                break;
            case 3:
                mediaPlayer = MediaPlayer.create(GameActivity.this, R.raw.laser_sound_4);
                break;
            case 4:
                mediaPlayer = MediaPlayer.create(GameActivity.this, R.raw.laser_sound_5);
                break;
        }
        mediaPlayer.setLooping(true);
        mediaPlayer.start();
    }

    /**
     * Stops the sound.
     */
    private void stopLaserSound() {
        // reset stops playback and returns the player to idle without freeing it; the next
        // playLaserSound releases it before creating another.
        mediaPlayer.reset();
    }

    /**
     * Starts the vibrations.
     */
    private void startVibration() {
        // In the Vibrator pattern format of alternating off and on durations, this is 0 ms off,
        // 1000 ms on, 0 ms off; repeat index 0 loops it, giving continuous vibration until cancel.
        long[] pattern = {
                0,
                1000,
                0
        };
        vibrator.vibrate(pattern, 0);
    }

    /**
     * Stops the vibrations.
     */
    private void stopVibration() {
        // cancel stops the repeating pattern started by startVibration.
        vibrator.cancel();
    }
}
