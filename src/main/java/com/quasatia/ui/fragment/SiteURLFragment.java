/*
 * Shows a business web page in an embedded WebView, with the address taken from the SiteURL
 * argument. The progress bar is hidden once a page finishes loading. getBundleData configures the
 * WebView and loads the URL on every onCreateView call. getBundleData, onResume and onPause call
 * setSlidingEnabled on the host activity's sm, so sliding is off while this screen is resumed and
 * back on when it pauses. Leaving the view resets ConstantValues.flag to false. The host must be a
 * SearchResultAcitivity, because several methods cast to it without a check.
 */
package com.quasatia.ui.fragment;

import android.app.ActionBar;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quasatia.R;
import com.quasatia.ui.activity.SearchResultAcitivity;
import com.quasatia.util.ConstantValues;

public class SiteURLFragment extends Fragment {
	private WebView wvSite;
	private ActionBar actionBar;
	private String URL;
	private Bundle bundle;
	private ProgressBar progress;
	private View view;
	private ImageView imgLeft, imgRight;
	private TextView tvHeader;
	private TextView txtTitle;

	public SiteURLFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (view == null) {
			setHasOptionsMenu(true);
			view = inflater.inflate(R.layout.site_url, null);
			wvSite = (WebView) view.findViewById(R.id.wvSite);
			wvSite.setWebViewClient(new MyWebViewClient());
			progress = (ProgressBar) view.findViewById(R.id.progress);
			imgLeft = (ImageView) view.findViewById(R.id.imgLeft);
			imgRight = (ImageView) view.findViewById(R.id.imgRight);
			txtTitle = (TextView) view.findViewById(R.id.txtTitle);
			txtTitle.setText("Business Site");
			imgLeft.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					getActivity().onBackPressed();
				}
			});
			imgRight.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (getActivity() instanceof SearchResultAcitivity) {

						((SearchResultAcitivity) getActivity()).toggle();
					}
				}
			});
			getBundleData();
		} else {
			setHasOptionsMenu(true);
			getBundleData();
		}

		return view;
	}

	private void getBundleData() {
		((SearchResultAcitivity) getActivity()).sm.setSlidingEnabled(false);
		bundle = getArguments();
		URL = bundle.getString("SiteURL");
		// Initial scale 1, overview mode and a wide viewport together start the page zoomed out to
		// its full width; the built-in zoom controls let the user zoom back in.
		wvSite.setInitialScale(1);
		wvSite.getSettings().setJavaScriptEnabled(true);
		wvSite.getSettings().setLoadWithOverviewMode(true);
		wvSite.getSettings().setUseWideViewPort(true);
		wvSite.getSettings().setBuiltInZoomControls(true);
		wvSite.getSettings().setJavaScriptEnabled(true);
		wvSite.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		wvSite.setScrollbarFadingEnabled(false);

		wvSite.setWebViewClient(new MyWebViewClient());
		wvSite.loadUrl(URL);
	}

	public void setHomeButton(boolean home) {
		if (home) {
			actionBar.setIcon(R.drawable.icon_home);
		} else
			actionBar.setIcon(R.drawable.icon_back);

	}

	public void setTitleHeader(String header) {
		tvHeader.setText(header);
	}

	class MyWebViewClient extends WebViewClient {
		/**
		 * Returning true tells WebView the app has handled the navigation, so tapping a link
		 * inside the page loads nothing.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			wvSite.setVisibility(View.VISIBLE);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// The spinner is hidden after a page finishes and this client never shows it again.
			super.onPageFinished(view, url);
			progress.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ConstantValues.flag = false;
	}

	@Override
	public void onPause() {
		super.onPause();
		((SearchResultAcitivity) getActivity()).sm.setSlidingEnabled(true);
	}

	/**
	 * Sliding is switched off again here because onPause turns it back on.
	 */
	@Override
	public void onResume() {
		super.onResume();
		((SearchResultAcitivity) getActivity()).sm.setSlidingEnabled(false);
	}

}
