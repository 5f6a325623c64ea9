package com.quasatia.util;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log. A null message is logged as the text "null" instead of
 * throwing, since callers pass e.getMessage().
 */
public class AndroidLog {

	public static void v(String tag, String msg) {
		Log.v(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	/**
	 * The exception is passed too, so its stack trace is logged with the message.
	 */
	public static void printStackTrace(String tag, Exception e) {
		Log.e(tag, String.valueOf(e.getMessage()), e);
	}
}
