/*
 * Decides from two counters in the default shared preferences when to load an interstitial ad.
 * While online, each call to checkInterstitialCounter raises a warm-up counter. Once that counter
 * reaches timesToStartCounting, it is held there and a second counter rises. When the second
 * counter reaches timesToShow, it is reset to 0 and an ad load starts with the caller's listener.
 * Example with timesToStartCounting 3 and timesToShow 2: calls 1 and 2 only warm up, call 3 makes
 * the counter 1, and call 4 makes it 2, loads the ad and returns true.
 */
package com.free.android.app.laserpointer.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class InterstitialHelper {

	private final String PREFS_INTERSTITIAL_START_COUNTING_COUNTER = "interstitial_start_counting_counter";
	private final String PREFS_INTERSTITIAL_COUNTER = "interstitial_counter";

	private Context context;
	private int timesToShow;
	private int timesToStartCounting;
	private String interstitialAdUnit;
	private String loadingAdText;
	private InterstitialAd interstitialAd;
	private ProgressDialog progressDialog;

	public InterstitialHelper(Context context, int timesToShow, int timesToStartCounting,
			String interstitialAdUnit, String loadingAdText) {
		this.context = context;
		this.timesToShow = timesToShow;
		this.timesToStartCounting = timesToStartCounting;
		this.interstitialAdUnit = interstitialAdUnit;
		this.loadingAdText = loadingAdText;
	}

	/**
	 * Returns true only when a load was started; the ad arrives asynchronously and its events go
	 * to adListener.
	 */
	public boolean checkInterstitialCounter(AdListener adListener) {
		if (isOnline()) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = prefs.edit();
			// Offline calls leave both counters untouched and return false.
			int startCounting = prefs.getInt(PREFS_INTERSTITIAL_START_COUNTING_COUNTER, 0);
			startCounting += 1;
			editor.putInt(PREFS_INTERSTITIAL_START_COUNTING_COUNTER, startCounting);
			editor.commit();
			// Only count towards showing an ad after the warm-up threshold is reached
			if (startCounting >= timesToStartCounting) {
				// Holding the warm-up value at the threshold keeps it from growing with every
				// later call while still passing the check.
				editor.putInt(PREFS_INTERSTITIAL_START_COUNTING_COUNTER, timesToStartCounting);
				int counter = prefs.getInt(PREFS_INTERSTITIAL_COUNTER, 0);
				counter += 1;
				editor.putInt(PREFS_INTERSTITIAL_COUNTER, counter);
				editor.commit();
				if (counter >= timesToShow) {
					Log.d("Laser", "Should load interstitial");
					// Resetting before the load means the next ad needs another timesToShow calls,
					// whether or not this load succeeds.
					resetCounter(editor);
					loadInterstitial(adListener);
					return true;
				}
			}
		}
		return false;
	}

	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when there is no default network, which counts as
		// offline here.
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}

	private void resetCounter(SharedPreferences.Editor editor) {
		editor.putInt(PREFS_INTERSTITIAL_COUNTER, 0);
		editor.commit();
	}

	private void loadInterstitial(AdListener adListener) {
		interstitialAd = new InterstitialAd(context);
		interstitialAd.setAdUnitId(interstitialAdUnit);
		interstitialAd.setAdListener(adListener);
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
	}

	public void showInterstitial() {
		// interstitialAd is only created by loadInterstitial, so a load must have been started
		// before this is called.
		interstitialAd.show();
	}

	private void showLoader() {
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(loadingAdText);
		progressDialog.show();
	}

	private void hideLoader() {
		// progressDialog is only created in showLoader, which must run first.
		progressDialog.hide();
	}
}
