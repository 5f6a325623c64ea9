/*
 * Receives GCM registration results and push messages and turns each message into a system
 * notification. onRegistered hands the new registration id to the single static listener that
 * setGCMRegListener installed. onMessage takes the "message" extra and passes it to
 * showNotification. showNotification builds an intent for SearchActivity, marks it as coming from
 * a notification, wraps it in a PendingIntent and posts it through the NotificationManager. The
 * static notificationIntent and manager fields are overwritten by each posted notification.
 */
package com.quasatia;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.quasatia.ui.activity.SearchActivity;
import com.quasatia.util.AndroidLog;

public class GCMIntentService extends GCMBaseIntentService {

	private static final String TAG = "GCMIntentService";

	public static final String ACTION_ACTIVITY = "com.quasatia.notification";
	int notificationId = 0;
	int userId = 0;

	/**
	 * A single listener is shared by all instances. A later setGCMRegListener call replaces the
	 * earlier one, and passing null stops forwarding.
	 */
	private static GCMRegistrationResultListener regResultListener = null;

	public static void setGCMRegListener(GCMRegistrationResultListener regListner) {
		regResultListener = regListner;
	}

	public GCMIntentService() {
		// Passes the sender id that GCM registration uses to the base service.
		super("YOUR_GCM_SENDER_ID");
	}

	public static Intent notificationIntent;
	public static NotificationManager manager;
	public int pendingNotificationsCount;


	@Override
	protected void onRegistered(Context context, String regId) {
		AndroidLog.e(TAG, "GCMIntentService-----------------------------" + " 1");
		AndroidLog.e(TAG, "onRegistered    " + "Device registered: regId = " + regId);
		// Without a listener, the id is only logged.
		if (regResultListener != null) {
			regResultListener.gotRegId(regId);
		}
	}

	@Override
	protected void onUnregistered(Context context, String regId) {
		Log.i(TAG, "Device unregistered");
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		Bundle extras = intent.getExtras();
		Log.e(TAG, "Messsage from GCM: >>>>>> " + extras.toString());
		// onMessage always passes false for all three flags, so the text always gets the count
		// prefix.
		showNotification(context, extras.getString("message"), false, false, false);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void showNotification(Context context, String body, boolean isSuggestion, boolean isFriendReq, boolean isUpdateNotification) {

		Bundle bundle = new Bundle();
		bundle.putString("notification_id", "" + notificationId);
		bundle.putString("user_id", "" + userId);
		bundle.putBoolean("isNotification", true);
		bundle.putBoolean("isSuggestion", isSuggestion);
		bundle.putBoolean("isFriendReq", isFriendReq);

		// The extras carry the ids as strings plus the flags that SearchActivity can read to tell
		// a notification launch apart.
		notificationIntent = new Intent(context, SearchActivity.class);
		notificationIntent.putExtras(bundle);

		// The launch flags depend on API level: Honeycomb and later use FLAG_ACTIVITY_CLEAR_TASK,
		// older versions use NEW_TASK with CLEAR_TOP.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		else
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its extras
		// with this call's bundle.
		PendingIntent mPendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationCompat.Builder mNotification = new NotificationCompat.Builder(context)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(getString(R.string.app_name))
				.setDefaults(Notification.DEFAULT_ALL);
		mNotification.setContentIntent(mPendingIntent);

		// For example, a count of 3 and the body "Hi" give "3 Hi"; friend requests show the body
		// alone.
		if (!isFriendReq)
			mNotification.setContentText(pendingNotificationsCount + (" ") + body);
		else
			mNotification.setContentText(body);

		manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// While notificationId stays at its initial 0, each new notification replaces the one
		// shown before.
		manager.notify(notificationId, mNotification.build());
	}

	@Override
	protected void onDeletedMessages(Context context, int total) {
		Log.i(TAG, "Received deleted messages notification");
	}

	@Override
	public void onError(Context context, String errorId) {
		Log.i(TAG, "Received error: " + errorId);
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		// log message
		Log.i(TAG, "Received recoverable error: " + errorId);
		// The superclass decides whether the failed operation is retried.
		return super.onRecoverableError(context, errorId);
	}

	/**
	 * Callback that receives the registration id from onRegistered.
	 */
	public abstract static class GCMRegistrationResultListener {
		public abstract void gotRegId(String regId);
	}
}
