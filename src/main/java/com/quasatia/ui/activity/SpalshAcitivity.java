/*
 * Shows a splash screen, asks for runtime permissions on Android M and later, then opens
 * SearchActivity. initSplash is where every path continues. It runs directly on older versions, at
 * once when all permissions are already held, or after the permission dialog answers, whatever was
 * granted. It fades in the title after 1.5 seconds, starts SearchActivity from a background thread
 * after TIME_OUT, and starts DeviceIdService when the "Register" preference is not true and the
 * service is not already running. The isDestory flag stops both delayed steps once the activity is
 * destroyed.
 */
package com.quasatia.ui.activity;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import com.quasatia.DeviceIdService;
import com.quasatia.R;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

public class SpalshAcitivity extends Activity {

	Intent intent;
	/**
	 * Set in onDestroy so delayed work does not touch a finished activity. Volatile, because the
	 * splash thread reads it.
	 */
	private volatile boolean isDestory;

	/**
	 * Milliseconds the splash thread sleeps before starting SearchActivity. Counting starts in
	 * initSplash, so time spent in the permission dialog lengthens the splash.
	 */
	int TIME_OUT=5000;
	private static final int PERMISSIONS_REQUEST = 200;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.spalsh_layout);
		init();
	}

	private void init() {
		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			requestMultiplePermissions();
		} else {
			initSplash();
		}

	}

	private void initSplash() {

		generateHashKey();

		getCurrentTimezoneOffset();

		// The Handler is created on the main thread, so this runnable runs there and may touch
		// views; the title appears 1500 ms in, well before the 5000 ms hand-off.
		new Handler().postDelayed(new Runnable() {
			public void run() {

				if (!isDestory) {
					View view = findViewById(R.id.txtTitle);
					view.setVisibility(View.VISIBLE);
					setAlphaAnimation(view);
				}
			}
		}, 1500);

		// Sleeps on its own thread and calls startActivity from it; if interrupted, it prints the
		// stack trace and does not start SearchActivity.
		Thread splashThread = new Thread() {
			@Override
			public void run() {
				try {
					sleep(TIME_OUT);
					if (!isDestory) {
						intent = new Intent(SpalshAcitivity.this,
								SearchActivity.class);
						startActivity(intent);
					}

				} catch (InterruptedException e) {
					e.printStackTrace();

				}
			}
		};
		splashThread.start();

		// "Register" defaults to false, so each launch tries to start the service until that
		// preference holds true.
		if(!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("Register", false)) {
			if(!isMyServiceRunning(DeviceIdService.class))
			{
				startService(new Intent(this, DeviceIdService.class));
			}
		}
	}

	public static void setAlphaAnimation(View v) {
		// Fades the view's alpha from 0 to 1 over 500 ms.
		ObjectAnimator fadeIn = ObjectAnimator.ofFloat(v, "alpha", 0f, 1f);
		fadeIn.setDuration(500);
		fadeIn.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isDestory = true;
	}

	@TargetApi(Build.VERSION_CODES.M)
	public void requestMultiplePermissions() {

		String accessCoarseLocation = android.Manifest.permission.ACCESS_COARSE_LOCATION;
		String callPhone = android.Manifest.permission.CALL_PHONE;
		String camera = android.Manifest.permission.CAMERA;
		String accessFineLocation = android.Manifest.permission.ACCESS_FINE_LOCATION;
		String writeExternalStorage = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
	    // Each permission is checked on its own, so only the missing ones go into the single
	    // request below.
	    int hasWriteExternalPermission = checkSelfPermission(writeExternalStorage);
		int hasCallPhonePermission = checkSelfPermission(callPhone);
		int hascameraPermission = checkSelfPermission(camera);
		int hasFineLocation = checkSelfPermission(accessFineLocation);
		int hasCorseLocation = checkSelfPermission(accessCoarseLocation);

			List<String> permissions = new ArrayList<>();
		if(hasWriteExternalPermission != PackageManager.PERMISSION_GRANTED ) {
			permissions.add(writeExternalStorage);
		}

		if(hasCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
			permissions.add(callPhone);
		}
		if(hascameraPermission != PackageManager.PERMISSION_GRANTED) {
			permissions.add(camera);
		}

	    if(hasCorseLocation != PackageManager.PERMISSION_GRANTED) {
			permissions.add(accessCoarseLocation);
		}
		if(hasFineLocation != PackageManager.PERMISSION_GRANTED) {
			permissions.add(accessFineLocation);
		}

		// With nothing missing no callback will arrive, so the splash is started here directly.
		if (permissions.size() > 0) {
			String[] params = permissions.toArray(new String[permissions.size()]);
			requestPermissions(params, PERMISSIONS_REQUEST);
		}else {
			initSplash();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case PERMISSIONS_REQUEST: {
				boolean permissionGranted = false;
				// Results are only logged, and initSplash runs whatever was granted or denied.
				// With empty arrays, as when the request is cancelled, the loop does nothing and
				// the splash still starts.
				for (int i = 0; i < permissions.length; i++) {
					String permission = permissions[i];
					if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
						Log.d("Permissions", "Permission Granted: " + permission);
						permissionGranted = true;
					} else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
						Log.d("Permissions", "Permission Denied: " + permission);
					}
				}
				initSplash();
			}
			break;
			default: {
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			}
		}
	}

	/**
	 * Formats the default time zone's current offset as a sign plus hh:mm, including any daylight
	 * saving in effect.
	 */
	public static String getCurrentTimezoneOffset() {

		String offset = null;

		TimeZone tz = TimeZone.getDefault();
		Log.v("TAG", tz.getDisplayName());
		Calendar cal = GregorianCalendar.getInstance(tz);
		int offsetInMillis = tz.getOffset(cal.getTimeInMillis());
		// Whole hours and leftover minutes are taken as absolute values and the sign is added
		// separately. Example: -12600000 ms gives -3 hours and -210 % 60 = -30 minutes, so "03:30"
		// becomes "-03:30"; 19800000 ms gives "+05:30".
		offset = String.format("%02d:%02d", Math.abs(offsetInMillis / 3600000), Math.abs((offsetInMillis / 60000) % 60));
		offset = (offsetInMillis >= 0 ? "+" : "-") + offset;
		Log.v("TAG",offset);
		System.out.println("TimeZone   " + tz.getDisplayName(false, TimeZone.SHORT) + " Timezon id :: " +tz.getID());

		return offset;
	}

	/**
	 * For each signing certificate of the app, logs the Base64 of its SHA-1 digest; lookup or
	 * algorithm errors are only logged.
	 */
	private void generateHashKey(){
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				Log.e("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.d("KeyHash:", "KeyHash: " + e);
		} catch (NoSuchAlgorithmException e) {
			Log.d("KeyHash:", "KeyHash: " + e);
		}
	}


	//Checks if background service is already running at another activity or fragment.
	private boolean isMyServiceRunning(Class<?> serviceClass) {
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// Compares the fully qualified class name with each running service's class name;
		// Integer.MAX_VALUE means no cap on how many are listed.
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceClass.getName().equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}
	
}
