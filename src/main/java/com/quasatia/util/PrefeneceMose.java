/*
 * Stores and reads the current latitude and longitude as strings in the private MosePreference
 * shared-preferences file, through static methods only.
 */
package com.quasatia.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.quasatia.MoseApplication;

public class PrefeneceMose {

	private static SharedPreferences get() {

		return MoseApplication.getAppContext().getSharedPreferences("MosePreference", Context.MODE_PRIVATE);
	}

	public static final String LATITUDE = "currentLat";
	private static final String LONGITUDE = "currentLng";

	public static boolean setCurrentLat(String currentLat) {

		// commit writes synchronously and returns whether the write succeeded.
		return get().edit().putString(LATITUDE, currentLat).commit();
	}

	public static String getCurrentLat() {

		// Null when no latitude has been saved.
		return get().getString(LATITUDE, null);
	}

	public static boolean setCurrentLng(String currentLng) {

		return get().edit().putString(LONGITUDE, currentLng).commit();
	}

	public static String getCurrentLng() {

		return get().getString(LONGITUDE, null);
	}
}
