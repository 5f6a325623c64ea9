/*
 * Posts a message to Twitter, with an image downloaded from a URL when the download gives a file.
 * shareToTwitter stores the text and image URL, then either posts at once with a stored access
 * token or starts authorization through TwitterHandler, whose listener posts once login completes.
 * Posting runs in PostTwittTask, which downloads the image off the UI thread and hands the file to
 * ShareImageText. Outcomes reach the user as toasts posted back to the UI thread. The token,
 * message and key fields are static, so every instance shares them.
 */
package com.quasatia.twitter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.quasatia.util.Utils;

import java.io.File;
import java.util.Calendar;

import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.auth.AccessToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;
import twitter4j.media.ImageUpload;
import twitter4j.media.ImageUploadFactory;
import twitter4j.media.MediaProvider;

public class TwittSharing {
	private static final String CONSUMER_KEY = "YOUR_TWITTER_CONSUMER_KEY";
	private static final String CONSUMER_SECRET = "YOUR_TWITTER_CONSUMER_SECRET";
	private static String TAG = TwittSharing.class.getSimpleName();
	private final TwitterHandler mTwitter;
	private static AccessToken token;
	/**
	 * Set by shareToTwitter and read later by ShareImageText on the background thread.
	 */
	private static String twitt_msg;
	private final Activity activity;
	private String image_path;
	private static String consumerKey, secretKey;
	private boolean isVideo = false;

	public TwittSharing(Activity act) {
		activity = act;
		mTwitter = new TwitterHandler(activity, CONSUMER_KEY, CONSUMER_SECRET);
		consumerKey = CONSUMER_KEY;
	    secretKey = CONSUMER_SECRET;
	}

	public void shareToTwitter(String msg, String Image_url) {
		twitt_msg = msg;
		image_path = Image_url;
		this.isVideo = isVideo;
		// The listener must be set before authorize(), because its onComplete is what continues to
		// the post after login.
		mTwitter.setListener(mTwLoginDialogListener);
		if (mTwitter.hasAccessToken()) {
			token = mTwitter.getToken();
			showTwittDialog();
		} else {
			mTwitter.authorize();
		}
	}

	private final TwitterHandler.TwDialogListener mTwLoginDialogListener = new TwitterHandler.TwDialogListener() {

		@Override
		public void onError(String value) {
			// On a login error the handler's access token is reset on the UI thread and nothing is
			// posted.
			activity.runOnUiThread(new Runnable() {
				public void run() {
					mTwitter.resetAccessToken();
				}
			});
		}

		public void onComplete(String value) {
			// Login finished, so the token is now read from the handler; ShareImageText needs it
			// to build its configuration.
			token = mTwitter.getToken();
			showTwittDialog();
		}

	};

	
	public void Authorize_UserDetail() 
	{
	}

	private void showTwittDialog() {
		new PostTwittTask().execute(twitt_msg);
	}

	class PostTwittTask extends AsyncTask<String, Void, String> {

		private ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			pDialog = new ProgressDialog(activity);
			pDialog.setMessage("Posting Tweet...");
			pDialog.setCancelable(false);
			pDialog.show();
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... twitt) {
			String s;
			try {
				// The download runs here, off the UI thread. An exception from it becomes "Posting
				// Failed!!!", which onPostExecute toasts; ShareImageText catches its own errors
				// and returns "fail" instead.
				File f = Utils.downloadImgFromUrl(image_path);
				s = ShareImageText(f);
			} catch (Exception e) {
				
				e.printStackTrace();
				s= "Posting Failed!!!";
			}
			return s;
		}

		@Override
		protected void onPostExecute(String result) 
		{
			super.onPostExecute(result);
			// ShareImageText shows its own toasts; a failure before it got to post shows here.
			if (pDialog.isShowing()) {
				pDialog.dismiss();
				pDialog = null;
			}
			if ("Posting Failed!!!".equals(result)) {
				Toast.makeText(activity, result, Toast.LENGTH_SHORT).show();
			}
		}
	}

	void showToast(final String msg) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
			}
		});

	}
	
	/**
	 * Posts the message as a plain status through the given Twitter client and returns "success"
	 * or "fail". The outcome is also toasted on the UI thread.
	 */
	public String ShareVideo(File image_path, String message, Twitter twitter) throws Exception {
		String Status="";
		try {
	      StatusUpdate st = new StatusUpdate(message);
	      twitter.updateStatus(st);
	      activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(activity, "Tweet sent successfully...", Toast.LENGTH_SHORT).show();
				}
			});

	      Status = "success";
	    } catch (final TwitterException e) {
	      Status = "fail";
	      Log.v("log_tag", "Pic Upload error" + e);
	      
	      activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
				      // An exception whose text contains 403 is reported as a repeated tweet; any
				      // other failure gets the generic message.
				      if(e.toString().contains("403"))
				    	  Toast.makeText(activity, "Unable to post same tweet again.", Toast.LENGTH_SHORT).show();
				      else
				    	  Toast.makeText(activity, "Ooopss..!!! Failed to update on Twitter.", Toast.LENGTH_SHORT).show();
				}
			});
	      
	    }
		return Status;
		
	}

	/**
	 * Builds a new configuration from the consumer keys and the stored token, so token must
	 * already be set by shareToTwitter or the login listener. With a file it uploads the image
	 * plus message through Twitter's media provider; with null it posts text only through
	 * TwitterHandler. It toasts the outcome itself and returns "success" or "fail".
	 */
	public String ShareImageText(File filePath) {
		// build configuration
		
		 Configuration conf = new ConfigurationBuilder()
			.setOAuthConsumerKey(consumerKey)
			.setOAuthConsumerSecret(secretKey)
			.setOAuthAccessToken(token.getToken())
			.setUseSSL(true)
			.setOAuthAccessTokenSecret(token.getTokenSecret()).build();
		 
		// Only logged; the time has no effect on the upload.
		Calendar calendar = Calendar.getInstance();
		Log.v(TAG, "Date Format : "+calendar.getTimeInMillis());
		ImageUploadFactory factory = new ImageUploadFactory(conf);
		ImageUpload upload = factory.getInstance(MediaProvider.TWITTER);
		
		try {
			if(filePath!=null)
			{
				upload.upload(filePath, twitt_msg);
			}
			else
			{
				mTwitter.updateStatus(twitt_msg);	
			}
			       
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(activity, "Tweet sent successfully...", Toast.LENGTH_SHORT).show();
				}
			});
			return "success";
		} catch (final Exception e) {
			e.printStackTrace();
			Log.e(TAG, "Failed to send image");
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
				      if(e.toString().contains("403"))
				    	  Toast.makeText(activity, "Unable to post same tweet again.", Toast.LENGTH_SHORT).show();
				      else
				    	  Toast.makeText(activity, "Ooopss..!!! Failed to update on Twitter.", Toast.LENGTH_SHORT).show();
				}
			});
			return "fail";
		}
	}
}
