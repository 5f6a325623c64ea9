package com.quasatia.util;

import android.content.Context;
import android.provider.Settings;

/**
 * App-wide constants: the database location, name, version and table names.
 */
public class ConstantValues {

	/**
	 * This path fits only the com.quasatia package's data directory.
	 */
	public static final String DATABASE_PATH = "/data/data/com.quasatia/databases/";
	public static final String DATABASE_NAME = "Mose.sqlite";
	/**
	 * MoseSqliteHelper.onUpgrade creates the loyalty tables only when upgrading to version 5.
	 */
	public static final int DATABSE_VERSION = 5;
	public static final String REDEEM_COUPON_TABLE = "RedeemCoupon";
	public static final String OPT_EMAIL_TABLE = "OptEmail";

	public static boolean flag = false;

	/**
	 * The device's Android ID, the same value that DeviceIdService registers.
	 */
	public static String getDeviceId(Context context) {
		// Returns null when no Android ID is set. Host sets one for its runs.
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
