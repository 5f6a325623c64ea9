/*
 * Obtains one device location per request and hands it to a LocationResult callback. getLocation
 * listens to one provider, shows a cancelable progress dialog and schedules the shared runnable
 * for five seconds later. The first fix from either listener, the timeout, or the dialog's
 * dismissal leads to that runnable. The runnable closes the dialog, stops both listeners and
 * reports the fix, or falls back to the last known GPS location when none came. Request state
 * lives in fields, so a new call on the same instance replaces the callback and fix of a request
 * still running.
 */
package com.quasatia.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;

import com.quasatia.MoseApplication;
import com.quasatia.R;
import com.quasatia.ui.activity.SearchActivity;

public class MoseApplicationLocationFinder {

	private static final String TAG = "MersanLocationFinder";
	private static final String IS_DISCLAIMER_SHOWN = "IS_DISCLAIMER_SHOWN";
	/**
	 * Fetched from the activity on the first getLocation call and kept for later requests;
	 * removeUpdates does nothing while it is still null.
	 */
	private LocationManager locationManager = null;

	// callback
	private LocationResult locationResult = null;

	private Location location = null;

	// Flags for provider status
	boolean isNetworkEnabled = false;
	/**
	 * Both flags are set from isProviderEnabled on each request; a thrown exception leaves the
	 * previous request's value in place.
	 */
	boolean isGpsenabled = false;

	private boolean okFalg = false;

	/**
	 * Created with no looper argument, so it is tied to the looper of the thread that constructs
	 * the finder, and the timeout and all listener posts run there.
	 */
	private Handler handler = new Handler();

	// activity context
	private Activity context = null;

	private String gpsProvider = LocationManager.GPS_PROVIDER;
	private String networkProvider = LocationManager.NETWORK_PROVIDER;

	/**
	 * Provider for the fallback lookup in the runnable; it stays GPS even when only the network
	 * provider was asked for updates.
	 */
	private String provider = LocationManager.GPS_PROVIDER;
	private MoseApplication myApp;

	private ProgressDialog dialogGettingLocation = null;
	/**
	 * Start of the current request, used only for the elapsed-time log lines.
	 */
	long currentTime = 0;

	public boolean isFromonCreate = false;

	/**
	 * Set by the first listener fix and cleared by each getLocation; the dismiss listener reads it
	 * to decide whether to run the fallback.
	 */
	public boolean isLocationFound = false;

	/**
	 * Single completion step for a request, reached from the five-second timeout, from a listener
	 * fix, or from the dialog's dismiss listener.
	 */
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			AndroidLog.e("ON RUnnable called ", "ON runnable called ");
			AndroidLog.e("Time==", "totla time== ruunable " + (System.currentTimeMillis() - currentTime) + "");

			// The dialog is closed without its dismiss listener, which would post this runnable a
			// second time, and the listeners stop so no later fix answers again.
			if (dialogGettingLocation != null && dialogGettingLocation.isShowing()) {
				dialogGettingLocation.setOnDismissListener(null);
				dialogGettingLocation.dismiss();
			}
			removeUpdates();

			// Example: no fix within 5000 ms leaves location null here, so the last known GPS
			// location, possibly null, goes to the callback. Without either location permission on
			// Android 6.0 or later the callback is not called at all.
			if (location == null) {
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
						|| ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
						|| ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

					location = locationManager.getLastKnownLocation(provider);
					locationResult.gotLocation(location);
				}
			} else {
				locationResult.gotLocation(location);
			}
		}
	};

	/**
	 * Starts listening with the network provider if it is enabled, and with GPS only when network
	 * is off. It returns false when a location request lacks permission or when the activity is
	 * gone or destroyed. Otherwise it returns true, including when both providers are off and only
	 * the settings prompt appears.
	 */
	public boolean getLocation(LocationResult result) {
		AndroidLog.e("getLocation ", "getLocation == iiiiiiii");

		currentTime = System.currentTimeMillis();

		locationResult = result;
		// Each request waits for a fix of its own.
		isLocationFound = false;
		location = null;
		if (locationManager == null) {
			locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		}
		try {
			isNetworkEnabled = locationManager.isProviderEnabled(networkProvider);
		} catch (Exception ex) {
		}

		try {
			isGpsenabled = locationManager.isProviderEnabled(gpsProvider);
		} catch (Exception ex) {
		}

		// Without location permission neither provider is asked.
		if ((isNetworkEnabled || isGpsenabled) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
				&& ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
				&& ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			return false;
		}

		if (isNetworkEnabled) {

			// Network updates come at most every 1000 ms and 100 m of movement; GPS is not also
			// asked, so a device with both on waits on network alone.
			locationManager.requestLocationUpdates(networkProvider, 1000, 100, locationListenerNetwork);
		} else if (isGpsenabled) { // only if gps is enabled
			// GPS asks for a minimum interval of 100 ms and a minimum distance of 100 m.
			locationManager.requestLocationUpdates(gpsProvider, 100, 100, locationListenerGps);
		}

		// With both providers off no listener or timeout is set, so the callback is never called
		// for this request, yet the method still returns true.
		if (!isNetworkEnabled && !isGpsenabled) {
			new AlertDialog.Builder(context).setTitle(R.string.strDialogLocationError).setCancelable(false)
					.setMessage("Please enable location service to access near by offers")
					.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Sets the static flag only when the caller set isFromonCreate through
							// setisFromHomeScreen.
							if (isFromonCreate) isLoactionScreen = true;
							dialog.dismiss();
							context.startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
						}
					}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).show();

		} else {
			if (context == null) return false;

			if (context instanceof SearchActivity && ((SearchActivity) context).isDestory == true) return false;

			// Indeterminate and cancelable, so a back press can end the wait early.
			dialogGettingLocation = ProgressDialog.show(context, "", context.getString(R.string.waiting_for_location), true, true);
			// Timeout: if no fix arrives within 5000 ms the runnable reports the fallback.
			handler.postDelayed(runnable, 5000);
			dialogGettingLocation.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					// Cancelling also dismisses the dialog, so the dismiss listener below then
					// runs the runnable at once; cancelling ends the wait early rather than
					// dropping the result.
					handler.removeCallbacks(runnable);
				}
			});
			dialogGettingLocation.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {

					AndroidLog.e("TAG", "onDismiss");
					// Skipped after a fix, since the listener has already posted the runnable.
					if (!isLocationFound) {
						handler.removeCallbacks(runnable);
						handler.post(runnable);
					}

				}
			});

		}

		return true;
	}

	/**
	 * getLocation uses this activity for the location service, the permission checks and both
	 * dialogs.
	 */
	public MoseApplicationLocationFinder(Activity context) {
		super();
		this.context = context;

		this.myApp = MoseApplication.getInstance();

	}

	//  for checking there is location avilable
	private LocationListener locationListenerGps = new LocationListener() {
		// Only the first fix of each request is used. Updates are stopped and the pending timeout is
		// replaced with an immediate run.
		public void onLocationChanged(Location location) {

			if (!isLocationFound) {

				isLocationFound = true;

				AndroidLog.e("Time==", "GpsstnerNetwork totla time==" + (System.currentTimeMillis() - currentTime) + "");
				MoseApplicationLocationFinder.this.location = location;
				// Removing the timeout before posting leaves one pending run, which reads the fix
				// stored just above.
				handler.removeCallbacks(runnable);
				removeUpdates();
				handler.post(runnable);
			}
		}

		public void onProviderDisabled(String provider) {
		}

		public void onProviderEnabled(String provider) {
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	};

	//  for checking there is location avilable
	private LocationListener locationListenerNetwork = new LocationListener() {
		public void onLocationChanged(Location location) {
			if (!isLocationFound) {

				isLocationFound = true;

				// Same order as the GPS listener: set the flag, cancel the timeout, store the fix,
				// stop updates, then post the runnable.
				handler.removeCallbacks(runnable);
				AndroidLog.e("Time==", "locationListenerNetwork totla time==" + (System.currentTimeMillis() - currentTime) + "");
				MoseApplicationLocationFinder.this.location = location;
				removeUpdates();
				handler.post(runnable);
			}
		}

		public void onProviderDisabled(String provider) {
		}

		public void onProviderEnabled(String provider) {
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	};

	/**
	 * Caller-supplied callback; gotLocation runs on the handler's thread and can receive null when
	 * no fix came and no last known GPS location exists.
	 */
	public static abstract class LocationResult {
		public abstract void gotLocation(Location location);
	}

	/** Stops both location listeners. */
	public void removeUpdates() {
		AndroidLog.e("Time==", "removeUpdates totla time==" + System.currentTimeMillis() + "");
		if (locationManager != null) {

			// Uses the same permission test as the fallback lookup, so without permission on
			// Android 6.0 or later nothing is unregistered.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
					|| ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
					|| ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
				locationManager.removeUpdates(locationListenerNetwork);
				locationManager.removeUpdates(locationListenerGps);
			}
		}
	}


	public void setisFromHomeScreen(boolean isFrom) {
		isFromonCreate = isFrom;
	}

	/**
	 * Static, so every finder shares it; this class sets it only from the Settings button and
	 * never resets it.
	 */
	public static boolean isLoactionScreen = false;

}
