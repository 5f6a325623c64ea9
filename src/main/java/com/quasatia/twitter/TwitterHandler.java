/*
 * Runs Twitter's OAuth sign-in through twitter4j and keeps the token pair in a private preferences
 * file. authorize gets a request token on a worker thread, then the UI thread shows a dialog whose
 * WebView loads the authorization page; the verifier from the callback redirect is traded for an
 * access token on another worker thread, stored, then reported. Every outcome reaches the listener
 * on the UI thread, so setListener must come before authorize.
 */
package com.quasatia.twitter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

/**
 * Signs in to Twitter (OAuth in a WebView dialog), keeps the access token in the app's preferences and posts
 * statuses with it.
 */
public class TwitterHandler {
	/**
	 * Used both when asking for the request token and when matching redirects, so the two always
	 * agree.
	 */
	private static final String CALLBACK_URL = "twitterapp://connect";
	private static final String PREFS = "TwitterPreference";
	private static final String KEY_TOKEN = "access_token";
	private static final String KEY_SECRET = "access_token_secret";

	private final Activity activity;
	private final String consumerKey, consumerSecret;
	private final SharedPreferences prefs;
	private TwDialogListener listener;

	public interface TwDialogListener {
		void onComplete(String value);

		void onError(String value);
	}

	public TwitterHandler(Activity activity, String consumerKey, String consumerSecret) {
		this.activity = activity;
		this.consumerKey = consumerKey;
		this.consumerSecret = consumerSecret;
		prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public void setListener(TwDialogListener listener) {
		this.listener = listener;
	}

	/**
	 * True only when both the token and the secret are stored; one without the other counts as no
	 * token.
	 */
	public boolean hasAccessToken() {
		return getToken() != null;
	}

	public AccessToken getToken() {
		String token = prefs.getString(KEY_TOKEN, null), secret = prefs.getString(KEY_SECRET, null);
		return token == null || secret == null ? null : new AccessToken(token, secret);
	}

	public void resetAccessToken() {
		// commit writes synchronously, so the next getToken already returns null.
		prefs.edit().remove(KEY_TOKEN).remove(KEY_SECRET).commit();
	}

	/**
	 * Reads the stored pair on each call; with no stored pair, twitter(null) builds a client
	 * holding only the consumer credentials.
	 */
	public void updateStatus(String status) throws TwitterException {
		twitter(getToken()).updateStatus(status);
	}

	/**
	 * Gets a request token in the background, then shows the authorization page; the callback's verifier is
	 * traded for the access token, which is stored before the listener hears of it.
	 */
	public void authorize() {
		final Twitter twitter = twitter(null);
		new Thread(() -> {
			try {
				RequestToken request = twitter.getOAuthRequestToken(CALLBACK_URL);
				activity.runOnUiThread(() -> showLoginDialog(twitter, request));
			} catch (Exception e) {
				fail(e.toString());
			}
		}).start();
	}

	private void showLoginDialog(final Twitter twitter, final RequestToken request) {
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Cancelling the dialog reports onError; dismissing it on the callback below does not
		// trigger this listener.
		dialog.setOnCancelListener(d -> listener.onError("Login cancelled"));
		WebView webView = new WebView(activity);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Ordinary pages load in the WebView; only the callback URL is intercepted.
				if (!url.startsWith(CALLBACK_URL)) {
					return false;
				}
				dialog.dismiss();
				// The verifier comes from the oauth_verifier query parameter of the callback URL.
				final String verifier = Uri.parse(url).getQueryParameter("oauth_verifier");
				// The token exchange is network work, so it runs off the UI thread; only the
				// listener call returns to it.
				new Thread(() -> {
					try {
						AccessToken token = twitter.getOAuthAccessToken(request, verifier);
						prefs.edit().putString(KEY_TOKEN, token.getToken())
								.putString(KEY_SECRET, token.getTokenSecret()).commit();
						activity.runOnUiThread(() -> listener.onComplete(token.getScreenName()));
					} catch (Exception e) {
						fail(e.toString());
					}
				}).start();
				return true;
			}
		});
		dialog.setContentView(webView);
		dialog.show();
		webView.loadUrl(request.getAuthorizationURL());
	}

	private void fail(final String message) {
		activity.runOnUiThread(() -> listener.onError(message));
	}

	private Twitter twitter(AccessToken token) {
		Twitter twitter = new TwitterFactory().getInstance();
		twitter.setOAuthConsumer(consumerKey, consumerSecret);
		if (token != null) {
			twitter.setOAuthAccessToken(token);
		}
		return twitter;
	}
}
