/*
 * Obtains one location per request and passes it to a LocationResult callback, with no runtime
 * permission checks. getLocation listens to the network provider, or to GPS when network is off,
 * shows a cancelable progress dialog and schedules the shared runnable for five seconds later. The
 * first listener fix, the timeout, or the dialog's dismissal reaches that runnable. The runnable
 * closes the dialog, stops both listeners and reports the fix or the last known GPS location.
 * Request state lives in fields, so a new call on the same instance replaces the callback and fix
 * of a request still running.
 */
package com.quasatia.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;

import com.quasatia.MoseApplication;
import com.quasatia.R;

public class MoseApplicationLocationFinderMy {

	private static final String TAG = "MersanLocationFinder";
	private static final String IS_DISCLAIMER_SHOWN = "IS_DISCLAIMER_SHOWN";
	private LocationManager locationManager = null;

	// callback
	private LocationResult locationResult = null;

	/**
	 * Fix for the current request; cleared by getLocation and filled by whichever listener fires
	 * first.
	 */
	private Location location = null;

	// Flags for provider status
	boolean isNetworkEnabled = false;
	boolean isGpsenabled = false;

	private boolean okFalg = false;

	/**
	 * Tied to the looper of the constructing thread, so the timeout, listener posts and callback
	 * run there.
	 */
	private Handler handler = new Handler();

	// activity context
	private Activity context = null;

	private String gpsProvider = LocationManager.GPS_PROVIDER;
	private String networkProvider = LocationManager.NETWORK_PROVIDER;

	/**
	 * The fallback lookup always uses GPS, even when only the network provider was registered.
	 */
	private String provider = LocationManager.GPS_PROVIDER;
	private MoseApplication myApp;

	private ProgressDialog dialogGettingLocation = null;
	long currentTime = 0;

	public boolean isFromonCreate = false;

	/**
	 * Set by the first fix and cleared per request; the dismiss listener reads it to decide
	 * whether to run the fallback.
	 */
	public boolean isLocationFound = false;

	/**
	 * Completion step for a request, reached from the 5000 ms timeout, from a listener fix, or
	 * from the dialog's dismiss listener.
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

			if (location == null) {
				// Example: no fix within 5000 ms, so the last known GPS location is read here and
				// passed on, and it can be null.
				location = locationManager.getLastKnownLocation(provider);
				locationResult.gotLocation(location);
			} else {
				locationResult.gotLocation(location);
			}
		}
	};

	/**
	 * Always returns true. When both providers are off it shows the settings prompt and sets no
	 * listener or timeout, so the callback never runs for that request.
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

		if (isNetworkEnabled) {
			// Network updates come at most every 1000 ms and 100 m; GPS is asked with 100 ms and
			// 100 m only when network is off.
			locationManager.requestLocationUpdates(networkProvider, 1000, 100, locationListenerNetwork);
		} else if (isGpsenabled) { // only if gps is enabled
			locationManager.requestLocationUpdates(gpsProvider, 100, 100, locationListenerGps);
		}

		if (!isNetworkEnabled && !isGpsenabled) {
			new AlertDialog.Builder(context).setTitle(R.string.strDialogLocationError).setCancelable(false)
					.setMessage("Please enable location service to access near by offers")
					.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Sets the static flag only when setisFromHomeScreen(true) was called
							// earlier.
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
			// Indeterminate and cancelable, shown whenever either provider is on.
			dialogGettingLocation = ProgressDialog.show(context, "", context.getString(R.string.waiting_for_location), true, true);

			// Timeout: without a fix in 5000 ms the runnable reports the last known location.
			handler.postDelayed(runnable, 5000);
			dialogGettingLocation.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					// Cancelling also dismisses the dialog, so the dismiss listener then runs the
					// runnable at once.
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

	public MoseApplicationLocationFinderMy(Activity context) {
		super();
		this.context = context;

		this.myApp = MoseApplication.getInstance();

	}

	//  for checking there is location avilable
	private LocationListener locationListenerGps = new LocationListener() {
		// Only the first fix of each request is kept, and any later updates are ignored.
		public void onLocationChanged(Location location) {
			if (!isLocationFound) {

				isLocationFound = true;
				AndroidLog.e("Time==", "GpsstnerNetwork totla time==" + (System.currentTimeMillis() - currentTime) + "");
				MoseApplicationLocationFinderMy.this.location = location;
				// The timeout is removed before the post, so one run remains and it reads the fix
				// stored above.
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
				// Same steps as the GPS listener, with the timeout removed first.
				handler.removeCallbacks(runnable);
				AndroidLog.e("Time==", "locationListenerNetwork totla time==" + (System.currentTimeMillis() - currentTime) + "");
				MoseApplicationLocationFinderMy.this.location = location;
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
	 * Caller-supplied callback; it may receive null when no fix and no last known GPS location
	 * exist.
	 */
	public static abstract class LocationResult {
		public abstract void gotLocation(Location location);
	}

	/** Stops both location listeners. */
	public void removeUpdates() {
		AndroidLog.e("Time==", "removeUpdates totla time==" + System.currentTimeMillis() + "");
		if (locationManager != null) {
			// Unregistering both listeners covers whichever one getLocation registered.
			locationManager.removeUpdates(locationListenerNetwork);
			locationManager.removeUpdates(locationListenerGps);
		}
	}


	public void setisFromHomeScreen(boolean isFrom) {
		isFromonCreate = isFrom;
	}

	/**
	 * Static, so it is shared by every instance; this class only ever sets it to true.
	 */
	public static boolean isLoactionScreen = false;

}
