package com.quasatia.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.util.Patterns;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.quasatia.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Static helpers shared by the screens: connectivity, alerts, the progress dialog, dates, tinting
 * and a few device facts.
 */
public class Utils {

	/**
	 * BusinessTest compares alerts against this exact text.
	 */
	private static final String NETWORK_ERROR = "Network is not available. Please check your network connection.";
	/** Server dates are read from their "yyyy-MM-dd" start; any time part after it is ignored. */
	private static final String SERVER_DATE = "yyyy-MM-dd";
	private static final String SHOWN_DATE = "MMM dd, yyyy";

	/** The one progress dialog of the app; showProgress replaces it and cancelProgress closes it. */
	private static ProgressDialog progressDialog;

	/**
	 * True only for an active, connected network. It says nothing about whether the server
	 * answers.
	 */
	public static boolean isOnlines(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isInternetConnectionAvailable(Context context) {
		return isOnlines(context);
	}

	public static void openAlertDialog(Context context, String message) {
		openAlertDialogWithTitle(context, context.getString(R.string.app_name), message);
	}

	public static void openAlertDialogWithTitle(Context context, String title, String message) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(R.string.ok, null).show();
	}

	public static void displayDialog(Context context) {
		displayDialog(context, R.string.app_name);
	}

	public static void displayDialog(Context context, int titleRes) {
		openAlertDialogWithTitle(context, context.getString(titleRes), NETWORK_ERROR);
	}

	/** Shown in the same offline branches as displayDialog, with the same text. */
	public static void sendMailErrordialog(Context context) {
		displayDialog(context);
	}

	/** A null message shows the loading_label text. */
	public static void showProgress(String message, Context context) {
		// Any earlier dialog is dismissed first, so at most one shows and none is left without a
		// reference.
		cancelProgress();
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(message != null ? message : context.getString(R.string.loading_label));
		// Not cancelable, so only cancelProgress closes it.
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	public static void cancelProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// Cleared even when the dialog was not showing, so the old context is not held.
		progressDialog = null;
	}

	/** True for null, blank text, or the text "null" that optString gives for a JSON null. */
	public static boolean isValueNull(String value) {
		// For example, "  " and " NULL " both count as null.
		return value == null || value.trim().length() == 0 || value.trim().equalsIgnoreCase("null");
	}

	public static boolean validEmailId(String email) {
		return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
	}

	/** A card's expiry date as the server sends it; text that can't be read is returned as is. */
	public static String getDate(String serverDate) {
		// Parsing uses Locale.US so the digits read the same on any device; the result uses the
		// device locale's month names. SimpleDateFormat is not thread-safe, so a new one is made
		// on each call.
		try {
			return new SimpleDateFormat(SHOWN_DATE, Locale.getDefault())
					.format(new SimpleDateFormat(SERVER_DATE, Locale.US).parse(serverDate));
		} catch (Exception e) {
			return serverDate;
		}
	}

	/** A time in milliseconds, in the same format as getDate(String). */
	public static String getDate(long millis) {
		// Formatted in the device's time zone and locale.
		return new SimpleDateFormat(SHOWN_DATE, Locale.getDefault()).format(new Date(millis));
	}

	/** Tints an ImageView's image or a TextView's compound drawables with the colour. */
	public static void giveTintEffect(Context context, View view, int color) {
		// Views of any other type are left unchanged.
		if (view instanceof ImageView) {
			((ImageView) view).setColorFilter(color, PorterDuff.Mode.SRC_IN);
		} else if (view instanceof TextView) {
			for (Drawable d : ((TextView) view).getCompoundDrawables()) {
				if (d != null) {
					// mutate keeps the tint off other views that share the same drawable resource.
					d.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
				}
			}
		}
	}

	public static int getColor(Context context, int colorRes) {
		return ContextCompat.getColor(context, colorRes);
	}

	/** Opens the dialer on the number; nothing is dialled without the user. */
	public static void call(Context context, String number) {
		// ACTION_DIAL only opens the dialer, so it needs no CALL_PHONE permission.
		context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
	}

	public static void hideKeyboard(Context context, View view) {
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/** True when the device has neither a menu key nor a back key, so the navigation bar is on screen. */
	public static boolean hasSoftNavigationBar(Context context) {
		return !ViewConfiguration.get(context).hasPermanentMenuKey()
				&& !KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
	}

	/** The system's navigation_bar_height dimen, or 0 when the platform has none. */
	public static int getNavigationBarHeight(Context context) {
		Resources res = context.getResources();
		int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
		// getIdentifier returns 0 when the name is not found.
		return id > 0 ? res.getDimensionPixelSize(id) : 0;
	}

	public static int getScreenWidth() {
		// Uses system resources, so no context is needed; the width is in pixels.
		return Resources.getSystem().getDisplayMetrics().widthPixels;
	}

	/**
	 * Downloads the URL into a new temporary file and returns it, or null on any failure
	 * (bad URL, no connection, a reply other than 200). Blocks, so it runs off the main thread.
	 */
	public static File downloadImgFromUrl(String url) {
		try {
			// Created in the default temp directory. Nothing here deletes it after a successful
			// download.
			File file = File.createTempFile("img", ".jpg");
			// On failure saveUrl has already deleted the file, so null leaves nothing behind.
			return saveUrl(url, file) ? file : null;
		} catch (IOException e) {
			AndroidLog.e("Utils", "download failed: " + e.getMessage());
			return null;
		}
	}

	/** Saves the URL's reply into the file; false, leaving no file, on any failure. */
	static boolean saveUrl(String url, File file) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// The read timeout applies to each read, so a slow but steady download can take longer
			// than 30 s in total.
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			// Any code other than 200 counts as a failure, including 204 and redirects that were
			// not followed.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				conn.disconnect();
				file.delete();
				return false;
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			out.close();
			in.close();
			conn.disconnect();
			return true;
		} catch (Exception e) {
			AndroidLog.e("Utils", "download failed for " + url + ": " + e.getMessage());
			// A partly written file is removed, so a failed download leaves no ImageLoader cache
			// file.
			file.delete();
			return false;
		}
	}
}
