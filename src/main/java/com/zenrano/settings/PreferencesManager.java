/*
 * Keeps app settings in one private SharedPreferences file through a single instance built when
 * the class loads. Each getter returns the stored value, or a fixed default when the key is
 * absent. Each setter writes one key with apply(), which updates the in-memory values at once and
 * saves to disk in the background. Notification flags use a separate key per tag, made by
 * prefixing the tag. The cell-warning and notifications-settings flags only go one way: their
 * getters return true until the matching "displayed" setter stores false.
 */
package com.zenrano.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenrano.application.ZenranoApplication;

public class PreferencesManager {

	private static final String PREFS_FILE = "ZenranoPrefs";

	private static final String KEY_AUTOPLAY = "Autoplay";
	private static final String KEY_LAUNCH_COUNT = "LaunchCount";
	private static final String KEY_DONT_PROMPT_RATING = "DoNotPromptRating";
	/**
	 * Joined in front of a tag, so tag "news" gives the key "Notifications_news"; String.format
	 * turns a null tag into "Notifications_null".
	 */
	private static final String KEY_NOTIFICATIONS_PREFIX = "Notifications_";
	private static final String KEY_OFFLINE_VIDEOS_MODE_ENABLED = "OfflineVideosModeEnabled";

	private static final String KEY_SHOULD_DISPLAY_NOTIFICATIONS_SETTINGS = "ShouldDisplayNotificationsSettings";

	private static final String KEY_SHOULD_DISPLAY_CELL_WARNING = "key_cell_warning_displayed";

	private static final String KEY_SCRUB_TIME = "key_scrub_time";

	private static final boolean DEFAULT_AUTOPLAY = true;
	private static final int DEFAULT_LAUNCH_COUNT = 0;
	private static final boolean DEFAULT_DONT_PROMPT_RATING = false;
	private static final boolean DEFAULT_NOTIFICATIONS = true;

	private SharedPreferences mSettings;

	/**
	 * This instance is built when the class loads, so ZenranoApplication.getInstance() must already
	 * return a context by the first access.
	 */
	private static PreferencesManager mInstance = new PreferencesManager(ZenranoApplication.getInstance());

	private PreferencesManager(Context context) {
		mSettings = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
	}


	/**
	 * Returns the instance made at class load; the field is never reassigned.
	 */
	public static PreferencesManager getInstance() {
		return mInstance;
	}


	public boolean getAutoplay() {
		return mSettings.getBoolean(KEY_AUTOPLAY, DEFAULT_AUTOPLAY);
	}


	public void setAutoplay(boolean autoplay) {
		mSettings.edit().putBoolean(KEY_AUTOPLAY, autoplay).apply();
	}


	public int getLaunchCount() {
		return mSettings.getInt(KEY_LAUNCH_COUNT, DEFAULT_LAUNCH_COUNT);
	}


	public void setLaunchCount(int launchCount) {
		mSettings.edit().putInt(KEY_LAUNCH_COUNT, launchCount).apply();
	}


	public boolean getDontPromptForRating() {
		return mSettings.getBoolean(KEY_DONT_PROMPT_RATING, DEFAULT_DONT_PROMPT_RATING);
	}


	public void setDontPromptForRating(boolean dontPromptForRating) {
		mSettings.edit().putBoolean(KEY_DONT_PROMPT_RATING, dontPromptForRating).apply();
	}


	/**
	 * True only once a value has been written for this tag; getNotificationsEnabled can't show
	 * this, since it returns true both for a stored true and for a missing key.
	 */
	public boolean isNotificationsSet(String notificationTag) {
		String notificationKey = String.format("%s%s", KEY_NOTIFICATIONS_PREFIX, notificationTag);
		return mSettings.contains(notificationKey);
	}


	public boolean getNotificationsEnabled(String notificationTag) {
		String notificationKey = String.format("%s%s", KEY_NOTIFICATIONS_PREFIX, notificationTag);
		return mSettings.getBoolean(notificationKey, DEFAULT_NOTIFICATIONS);
	}


	/**
	 * The same prefix rule as the getters, so a value written for a tag is read back by
	 * getNotificationsEnabled and counted by isNotificationsSet.
	 */
	public void setNotificationsEnabled(String notification, boolean enabled) {
		String notificationKey = String.format("%s%s", KEY_NOTIFICATIONS_PREFIX, notification);
		mSettings.edit().putBoolean(notificationKey, enabled).apply();
	}

	public boolean isOfflineVideosModeEnabled() {
		return mSettings.getBoolean(KEY_OFFLINE_VIDEOS_MODE_ENABLED, false);
	}

	public void setOfflineVideosModeEnabled(boolean enabled) {
		mSettings.edit().putBoolean(KEY_OFFLINE_VIDEOS_MODE_ENABLED, enabled).apply();
	}

	/**
	 * Reads true until setCellWarningDisplayed stores false; no method in this class sets it back
	 * to true.
	 */
	public boolean shouldDisplayCellWarning() {
		return mSettings.getBoolean(KEY_SHOULD_DISPLAY_CELL_WARNING, true);
	}

	public void setCellWarningDisplayed() {
		mSettings.edit().putBoolean(KEY_SHOULD_DISPLAY_CELL_WARNING, false).apply();
	}

	/**
	 * Returns 0 both when no time is stored and when 0 was stored; removeScrubTime brings back the
	 * first case.
	 */
	public int getScrubTime() {
		return mSettings.getInt(KEY_SCRUB_TIME, 0);
	}

	public void setScrubTime(int scrubTime) {
		mSettings.edit().putInt(KEY_SCRUB_TIME, scrubTime).apply();
	}

	public void removeScrubTime() {
		mSettings.edit().remove(KEY_SCRUB_TIME).apply();
	}

	/**
	 * Reads true until setNotificationsSettingsDisplayed stores false, which nothing in this class
	 * reverses.
	 */
	public boolean shouldDisplayNotificationsSettings() {
		return mSettings.getBoolean(KEY_SHOULD_DISPLAY_NOTIFICATIONS_SETTINGS, true);
	}

	public void setNotificationsSettingsDisplayed() {
		mSettings.edit().putBoolean(KEY_SHOULD_DISPLAY_NOTIFICATIONS_SETTINGS, false).apply();
	}
}
