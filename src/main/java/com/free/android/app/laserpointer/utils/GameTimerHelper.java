/*
 * Counts down an unlock time once per second on a background Timer and writes the remaining
 * milliseconds to the default shared preferences after each tick. When the time reaches zero,
 * unlockNextLaser marks the current laser as unlocked and moves on to the next one. getInstance
 * hands out one shared object, and initTimer must be called before any ticking starts. stopTimer
 * cancels the timer, so a later initTimer starts a fresh one.
 */
package com.free.android.app.laserpointer.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Timer;
import java.util.TimerTask;

public class GameTimerHelper {

	private static GameTimerHelper instance;

	private final String PREFS_SECOND_LASER_UNLOCKED = "second_laser_unlocked";
	private final String PREFS_THIRD_LASER_UNLOCKED = "third_laser_unlocked";
	private final String PREFS_FOURTH_LASER_UNLOCKED = "fourth_laser_unlocked";
	private final String PREFS_FIFTH_LASER_UNLOCKED = "fifth_laser_unlocked";

	private Context context;
	private Timer timer;
	private volatile long timeToUnlock;
	private int nextLaserToUnlock;

	public GameTimerHelper(Context context, long timeToUnlock, int nextLaserToUnlock) {
		this.context = context;
		this.timeToUnlock = timeToUnlock;
		this.nextLaserToUnlock = nextLaserToUnlock;
	}

	/**
	 * Only the first call's arguments are used; later calls return the existing instance and
	 * ignore theirs.
	 */
	public static GameTimerHelper getInstance(Context context, long timeToUnlock, int nextLaserToUnlock) {
		if (instance == null) {
			instance = new GameTimerHelper(context, timeToUnlock, nextLaserToUnlock);
		}
		return instance;
	}

	public void initTimer() {
		// This guard stops repeated calls from running a second countdown alongside the first.
		if (timer == null) {
			timer = new Timer();
			// Counts down once per second and persists the remaining time
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					synchronized (GameTimerHelper.this) {
						timeToUnlock -= 1000;
					}
					SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
					SharedPreferences.Editor editor = prefs.edit();
					editor.putLong("time_to_unlock", timeToUnlock);
					editor.commit();
					// For example, starting at 3000 ms, the third tick reaches 0 and unlocks; a
					// start at zero or below unlocks on the first tick.
					if (timeToUnlock <= 0) {
						unlockNextLaser();
					}
				}

			}, 1000, 1000);
		}
	}

	public void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	public long getTimeToUnlock() {
		return timeToUnlock;
	}

	public synchronized void setTimeToUnlock(long timeToUnlock) {
		this.timeToUnlock = timeToUnlock;
	}

	private void unlockNextLaser() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();

		switch (nextLaserToUnlock) {
		case 2:
			editor.putBoolean(PREFS_SECOND_LASER_UNLOCKED, true);
			// 1000 * 60 * 5 is 300000 ms, so each of lasers 2 to 4 restarts a five-minute
			// countdown for the next one.
			timeToUnlock = 1000 * 60 * 5;
			nextLaserToUnlock = 3;
			break;
		case 3:
			editor.putBoolean(PREFS_THIRD_LASER_UNLOCKED, true);
			timeToUnlock = 1000 * 60 * 5;
			nextLaserToUnlock = 4;
			break;
		case 4:
			editor.putBoolean(PREFS_FOURTH_LASER_UNLOCKED, true);
			timeToUnlock = 1000 * 60 * 5;
			nextLaserToUnlock = 5;
			break;
		case 5:
			// The fifth laser is the last: the countdown is not reset, next becomes 6 and the
			// timer stops.
			editor.putBoolean(PREFS_FIFTH_LASER_UNLOCKED, true);
			nextLaserToUnlock = 6;
			stopTimer();
			break;
		case 6:
			stopTimer();
			break;
		default:
			break;
		}

		// The next index is saved on every call, including the default case where it is unchanged.
		editor.putInt("next", nextLaserToUnlock);
		editor.commit();
	}
}
