/*
 * Registers this device with a remote service by sending its Android ID. onHandleIntent builds a
 * JSON body holding os_type and device_id and POSTs it. The target URL comes from the system
 * property quasatia.device_url, or a built-in default when that property is unset. A 200 reply
 * whose body reads as a successful or repeated registration sets the "Register" flag in the
 * default shared preferences. convertStreamToString turns the reply stream into text for that
 * check.
 */
package com.quasatia;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.quasatia.util.AndroidLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

/**
 * Runs as an IntentService, so each start intent is handled in turn on a worker thread rather than
 * the main thread.
 */
public class DeviceIdService extends IntentService {

	private static final String TAG = "DeviceService";


	public DeviceIdService() {
		super("");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
	
		try {
			String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
			AndroidLog.e("Android", "Android ID : " + android_id);
			HttpClient httpclient = new DefaultHttpClient();
			// Setting the quasatia.device_url system property switches the endpoint without
			// changing code.
			HttpPost request = new HttpPost(System.getProperty("quasatia.device_url", "http://app-service.example/service/appdownloads"));
			request.setHeader("Content-Type", "application/json");
			JSONObject object = new JSONObject();
			object.put("os_type", "Android");
			object.put("device_id", android_id);
			StringEntity se=new StringEntity(object.toString());
			request.setEntity(se);
			HttpResponse response = httpclient.execute(request);

			int status = response.getStatusLine().getStatusCode();
			// Only status 200 is accepted; any other status skips the preference write and goes
			// straight to stopSelf.
			if (status == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				if (entity != null) {
					InputStream instream = entity.getContent();
					String result = convertStreamToString(instream);
					AndroidLog.e("Response==", result);
					// Both tests are plain substring checks: the body must contain "true" and one
					// of the two messages. A repeat registration that answers "Device already
					// exists on server" therefore also sets the flag.
					if(result.contains("true") && (result.contains("Device stored successfully") || result.contains("Device already exists on server"))){
						AndroidLog.e("Response==", result);
						if (instream != null) {
							instream.close();
						}
						SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
						SharedPreferences.Editor edit = sp.edit();
						edit.putBoolean("Register", true);
						// commit writes synchronously, which blocks only this worker thread.
						edit.commit();
					}
				}
			}
			// Any exception thrown above skips this call and is logged by the catch.
			stopSelf();
		} catch (Exception e) {
			AndroidLog.printStackTrace(TAG, e);
		}

	}

	/**
	 * Reads the stream line by line and appends "\n" after each line, so "a\r\nb" becomes
	 * "a\nb\n". A read error is logged and whatever text was read so far is returned. The stream
	 * is closed in every case.
	 */
	private static String convertStreamToString(InputStream is) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line).append("\n");
			}
		} catch (IOException e) {
			AndroidLog.printStackTrace(TAG, e);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				AndroidLog.printStackTrace(TAG, e);
			}
		}
		return sb.toString();
	}
}
