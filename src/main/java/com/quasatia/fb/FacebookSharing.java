/*
 * Logs in to Facebook and posts a stored description and picture URL to the user's feed. A
 * constructor saves the activity and share data in static fields. FBLogin then reuses or opens a
 * session using SessionStatusCallback. Once the session is open, the callback fetches the current
 * user and calls performPublish, which either asks for publish_actions or posts to me/feed and
 * shows the outcome in a dialog. Because the state is static, the instance built most recently
 * decides the activity, text and picture for every later call.
 */
package com.quasatia.fb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionLoginBehavior;
import com.facebook.SessionState;
import com.facebook.model.GraphPlace;
import com.facebook.model.GraphUser;
import com.facebook.widget.FacebookDialog;
import com.quasatia.R;
import com.quasatia.ui.activity.SearchResultAcitivity;

import java.util.Arrays;
import java.util.List;

public class FacebookSharing {

	/**
	 * Each constructor overwrites these static fields, so the static methods act on whichever
	 * instance was built last.
	 */
	public static Activity activity;
	public static Session.StatusCallback statusCallback;
	public static boolean canPresentShareDialog;
	private static String TAG = FacebookSharing.class.getSimpleName();
	/**
	 * Read permissions asked for at first login. The publish permission is requested separately in
	 * performPublish.
	 */
	public static final List<String> LOGIN_PERMISSIONS = Arrays.asList("email", "user_location", "user_birthday","user_likes", "user_relationship_details","user_about_me", "user_photos");
	private static final String PERMISSION = "publish_actions";
	/**
	 * Action waiting until publish permission and user data are available.
	 */
	private static PendingAction pendingAction = PendingAction.NONE;
	private static Fragment currentFragment ;
	private static Session session ;
	private static  String imgUrl ="";
	private static String description = "";
	private static ProgressDialog pd;
	private static GraphUser fbUserObj;
	private String strFBID = "";
	private static GraphPlace place;
	private static List<GraphUser> tags;
	private static boolean isVideo;
	private SearchResultAcitivity.FBInterface fbInterface;

	/**
	 * act must be a SearchResultAcitivity because it is cast below. This constructor runs loadFB
	 * on the calling thread, shows the dialog at once and does not start a login.
	 */
	public FacebookSharing(Activity act,SearchResultAcitivity.FBInterface fbInterface , Fragment fragment){

		activity = act;
		statusCallback = new SessionStatusCallback();
		this.fbInterface = fbInterface;
		fbInterface.loadFB();

		canPresentShareDialog = FacebookDialog.canPresentShareDialog(act,FacebookDialog.ShareDialogFeature.SHARE_DIALOG);
		currentFragment = ((SearchResultAcitivity)act).getSupportFragmentManager().findFragmentById(R.id.content_frame);
		pd = new ProgressDialog(activity);
		pd.setMessage(activity.getString(R.string.loading_label));
		pd.setCancelable(false);
		pd.show();
		Log.v(TAG, currentFragment.getClass().getName());
	}

	public FacebookSharing(Activity act,SearchResultAcitivity.FBInterface fbInterface , Fragment fragment, final String desc,final String imageUrl){

		activity = act;
		statusCallback = new SessionStatusCallback();
		this.fbInterface = fbInterface;

		canPresentShareDialog = FacebookDialog.canPresentShareDialog(act,FacebookDialog.ShareDialogFeature.SHARE_DIALOG);
		imgUrl = imageUrl;
		description= desc;
		currentFragment = ((SearchResultAcitivity)act).getSupportFragmentManager().findFragmentById(R.id.content_frame);
		// The handler is a field initializer, so it exists before this thread starts. Its message
		// brings FBLogin back onto the thread that constructed this object.
		new Thread(new Runnable() {
			@Override
			public void run() {

				fbInterface.loadFB();
				handler.sendEmptyMessage(0);

			}
		}).start();
		// The dialog is created here but not shown; SessionStatusCallback shows it once the
		// session opens.
		pd = new ProgressDialog(activity);
		pd.setMessage(activity.getString(R.string.loading_label));
		pd.setCancelable(false);
		Log.v(TAG, currentFragment.getClass().getName());
	}

	/**
	 * A Handler built without a Looper runs handleMessage on the constructing thread's looper. Any
	 * message at all starts FBLogin with the stored text and picture.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
			FBLogin(description,imgUrl);

		}
	};

	public static void FBLogin(String desc, String mediaImg){

		description = desc;
		imgUrl = mediaImg;
		// This local variable hides the static session field.
		Session session = Session.getActiveSession();
		if (session == null) {
			session = Session.openActiveSessionFromCache(activity);
		}

		// A session that is already open can't be opened again, so its status callback runs at
		// once, as after a login. SUPPRESS_SSO below keeps login inside the app's web dialog instead
		// of a single sign-on app.
		if(session != null && session.isOpened()){

			statusCallback.call(session, session.getState(), null);

		}else {

			// With login UI disabled, this returns null when no cached token can open silently. In
			// that case a new session is opened for read with LOGIN_PERMISSIONS. Otherwise the
			// call is repeated with UI allowed.
			Session session1 = Session.openActiveSession(activity, false, statusCallback);
			if(session1 == null){

				session1 = new Session(activity);
				Session.setActiveSession(session1);
				session1.openForRead(new Session.OpenRequest(activity).setCallback(statusCallback).setPermissions(LOGIN_PERMISSIONS).setLoginBehavior(SessionLoginBehavior.SUPPRESS_SSO));

			}else{

				Session.openActiveSession(activity, true,statusCallback);
			}
		}
	}

	/**
	 * allowNoSession receives canPresentShareDialog. When it is true, the action is handled even
	 * without a session or permission, but postSuggestion then only marks SHARE as pending again.
	 */
	public static void performPublish(PendingAction action, boolean allowNoSession) {

		Session session = Session.getActiveSession();
		if (session != null) {
			pendingAction = action;
			if (hasPublishPermission()) {
				// We can do the action right away.
				handlePendingAction();
				return;
			} else if (session.isOpened()) {

				// The result of this permission request comes back through the session's status
				// callback, which then tries the share again.
				session.requestNewPublishPermissions(new Session.NewPermissionsRequest(activity, PERMISSION).setLoginBehavior(SessionLoginBehavior.SUPPRESS_SSO));
				return;
			}
		}
		if (allowNoSession) {
			pendingAction = action;
			handlePendingAction();
		}
	}

	private static boolean hasPublishPermission() {
		Session session = Session.getActiveSession();

		return session != null && session.getPermissions().contains(PERMISSION);
	}

	private static void handlePendingAction() {
		// The reset happens before the switch so that postSuggestion can set SHARE again when it
		// cannot post yet, instead of having its value cleared.
		PendingAction previouslyPendingAction = pendingAction;
		pendingAction = PendingAction.NONE;
		switch (previouslyPendingAction) {

			case SHARE:
				postSuggestion();
				break;
		}
	}

	private static void postSuggestion() {

		// Posts only once the user has been fetched and publish permission has been granted.
		// Otherwise the share stays pending.
		if (fbUserObj != null && hasPublishPermission()) {
			publishStory();
		} else {
			pendingAction = PendingAction.SHARE;
		}
	}

	@SuppressLint("SdCardPath")
	private static FacebookDialog.ShareDialogBuilder createShareDialogBuilderForLink() {

		return new FacebookDialog.ShareDialogBuilder(activity).setName(activity.getString(R.string.app_name)).setDescription(description).setPicture(imgUrl);
	}

	private static void publishStory() {

		Session session = Session.getActiveSession();
		if (session != null) {

			// Only description and picture are sent to me/feed; no message or link is included.
			Bundle postParams = new Bundle();

			postParams.putString("description", description);
			postParams.putString("picture", imgUrl);

			// Make the request
			Request.Callback callback = new Request.Callback() {

				// The dialog tells whether the post went through or came back with an error.
				public void onCompleted(Response response) {

					if (pd != null && pd.isShowing()) {
						pd.dismiss();
					}

					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setTitle(activity.getString(R.string.app_name));
					// The result is judged only by whether response.getError() is null.
					builder.setMessage(response.getError() == null ? "Successfully posted on Facebook." : "Failed to post on Facebook.").setCancelable(false).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();

						}
					});
					AlertDialog alert = builder.create();

					alert.show();
				}
			};

			Request request = new Request(session, "me/feed", postParams, HttpMethod.POST, callback);

			RequestAsyncTask task = new RequestAsyncTask(request);
			task.execute();
		}
	}

	private enum PendingAction {
		NONE, 
		SHARE
	}

	/**
	 * This is an inner class so it can set strFBID on its outer instance, which means the static
	 * statusCallback keeps that instance reachable.
	 */
	class SessionStatusCallback implements Session.StatusCallback {

		@Override
		public void call(Session session,SessionState state, Exception exception) {

			// Each time the session reports it is open without an error, the current user is
			// fetched again and a share is attempted. A declined or failed permission request
			// reports an error, so it is not asked again.
			if (session.isOpened() && exception == null) {

				// Stays shown while the user is fetched. It is dismissed by a null user, an error,
				// the post's result, or the handler.
				if (pd != null && !pd.isShowing()) {
					pd.show();
				}
				Request.newMeRequest(session, new Request.GraphUserCallback() {
					@Override
					public void onCompleted(GraphUser user, Response response) {
						if(user != null){
							Log.e("User Json", " User Json >>> "+user.getInnerJSONObject());
							strFBID = user.getId();
							fbUserObj = user;
							Log.e(TAG, "FB ID >>> " + strFBID);
							performPublish(PendingAction.SHARE, canPresentShareDialog);
						} else if (pd != null && pd.isShowing()) {
							pd.dismiss();
						}
					}
				}).executeAsync();
			}
			if (exception != null) {
				Log.e("exception", "exception");
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				exception.printStackTrace();
			}
		}
	}
}
