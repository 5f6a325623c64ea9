/*
 * Wraps the app-wide MoseApplication.preferences store with typed getters and setters keyed by
 * caller-supplied strings, plus latitude and longitude lookups under the same key names
 * PrefeneceMose uses. Every setter commits at once.
 */
package com.quasatia.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.quasatia.MoseApplication;

public class PreferenceData {
	private SharedPreferences.Editor editor;
	public static final String LATITUDE = "currentLat";
	public static final String LONGITUDE = "currentLng";

	/**
	 * The context argument is ignored; all access goes through MoseApplication.preferences.
	 */
	public PreferenceData(Context baseCOntext) {

	}

	/**
	 * A missing key gives an empty string.
	 */
	public String getValueFromKey(String key) {
		return MoseApplication.preferences.getString(key, "");
	}

	public int getValueIntFromKey(String key) {
		return MoseApplication.preferences.getInt(key, 0);
	}

	/**
	 * Defaults to true when the key is missing, unlike getValueBooleanFromKey, which defaults to
	 * false.
	 */
	public boolean getValueBooleanFromKeyForSettings(String key) {
		return MoseApplication.preferences.getBoolean(key, true);
	}

	public boolean getValueBooleanFromKey(String key) {
		return MoseApplication.preferences.getBoolean(key, false);
	}

	public void setValue(String key, String Value) {

		// Each setter opens a fresh editor, stores it in the shared field, and commits
		// synchronously.
		editor = MoseApplication.preferences.edit();
		editor.putString(key, Value);
		editor.commit();
	}

	public void setValueInt(String key, int Value) {

		editor = MoseApplication.preferences.edit();
		editor.putInt(key, Value);
		editor.commit();
	}

	public void removeValue(String key) {
		editor = MoseApplication.preferences.edit();
		editor.remove(key);
		editor.commit();
	}

	public void setValueBoolean(String key, boolean Value) {
		editor = MoseApplication.preferences.edit();
		editor.putBoolean(key, Value);
		editor.commit();
	}

	public void setLongValue(String key, long Value) {
		editor = MoseApplication.preferences.edit();
		editor.putLong(key, Value);
		editor.commit();
	}

	public long getValueLongFromKey(String key) {
		return MoseApplication.preferences.getLong(key, 0);
	}

	/**
	 * Gives an empty string, not null, when no latitude is stored.
	 */
	public String getLatitude() {

		return MoseApplication.preferences.getString(LATITUDE, "");

	}

	public String getLongitude() {

		return MoseApplication.preferences.getString(LONGITUDE, "");

	}
}
