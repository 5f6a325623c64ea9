/*
 * Loads content-management pages from the server and shows them in a WebView, with three buttons
 * switching between the About, Terms and Contact pages. onCreateView wires the views through
 * findControls and then calls callCMS. When the Retrofit response arrives, callCMS replaces alCms
 * with the parsed list, shows the entry with id 1 and copies the titles for ids 1 to 3 onto the
 * buttons. onClick later searches that same list by id and highlights the pressed button. Until
 * the response arrives, alCms is empty, so a click only changes the highlight.
 */
package com.quasatia.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quasatia.R;
import com.quasatia.bean.CMSBean;
import com.quasatia.network.RetrofitInterface;
import com.quasatia.parsing.ProfileParsing;
import com.quasatia.ui.activity.SearchResultAcitivity;
import com.quasatia.util.AndroidLog;
import com.quasatia.util.Utils;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContactUsFragment extends Fragment implements View.OnClickListener {

	private View view;
	private SearchResultAcitivity srActivity;
	private ImageView imgLeft, imgRight;
	private TextView txtTitle,tvInternet;
	private Button btnAbout, btnContact, btnTerms;
	private WebView wvData;
	private CMSBean cmsBean;
	private ArrayList<CMSBean> alCms;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is kept across onCreateView calls and inflated only the first time, but
		// findControls and callCMS still run on every call, so each recreation fetches the pages
		// again.
		if (view == null) {
			view = inflater.inflate(R.layout.main_menu_layout, null);
		}
		// This must run before the lines below, because every view field stays null until
		// findControls assigns it.
		findControls();
		txtTitle.setText("About US");
		imgLeft.setImageResource(R.drawable.icon_home);
		imgLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getActivity().onBackPressed();
			}
		});
		imgRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (getActivity() instanceof SearchResultAcitivity) {
					((SearchResultAcitivity) getActivity()).toggle();
				}
			}
		});

		// Starting with an empty list makes the onClick loops do nothing until the response
		// replaces it.
		alCms = new ArrayList<>();
		callCMS();
		// About is highlighted at the start because the response handler loads the id 1 page
		// first.
		btnAbout.setBackgroundResource(R.drawable.button_orange);
		btnContact.setBackgroundResource(R.drawable.menu_icon);
		btnTerms.setBackgroundResource(R.drawable.menu_icon);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	public void findControls() {
		srActivity = ((SearchResultAcitivity) getActivity());
		imgLeft = (ImageView) view.findViewById(R.id.imgLeft);
		imgRight = (ImageView) view.findViewById(R.id.imgRight);
		txtTitle = (TextView) view.findViewById(R.id.txtTitle);
		btnAbout = (Button) view.findViewById(R.id.btnAboutUs);
		btnContact = (Button) view.findViewById(R.id.btnContactUs);
		btnTerms = (Button) view.findViewById(R.id.btnTerms);
		wvData = (WebView) view.findViewById(R.id.wvData);
		tvInternet = (TextView) view.findViewById(R.id.tvNoData);

		WebSettings webViewSettings = wvData.getSettings();
		// JavaScript is turned on so that scripts inside the server's HTML can run when the page
		// is shown.
		webViewSettings.setJavaScriptEnabled(true);

		btnAbout.setOnClickListener(this);
		btnContact.setOnClickListener(this);
		btnTerms.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnAboutUs:
			// Scans the whole list, so if two entries share an id, each is loaded in turn and the
			// last one wins. For example, with ids [2, 1], the entry at index 1 is shown.
			for (int i = 0; i < alCms.size(); i++) {
				if (alCms.get(i).getId() == 1) {
					// Wraps the raw content in a minimal html and body page; the null base URL
					// gives relative links no origin.
					String data = "<html><body>" + alCms.get(i).getCms_content().toString() + "</body></html>";
					wvData.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
				}
			}
			btnAbout.setBackgroundResource(R.drawable.button_orange);
			btnContact.setBackgroundResource(R.drawable.menu_icon);
			btnTerms.setBackgroundResource(R.drawable.menu_icon);
			break;
		case R.id.btnContactUs:
			for (int i = 0; i < alCms.size(); i++) {
				// The ids do not follow the button order: Contact uses id 3 and Terms uses id 2.
				if (alCms.get(i).getId() == 3) {
					String data = "<html><body>" + alCms.get(i).getCms_content().toString() + "</body></html>";
					wvData.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
				}
			}
			btnAbout.setBackgroundResource(R.drawable.menu_icon);
			btnContact.setBackgroundResource(R.drawable.button_orange);
			btnTerms.setBackgroundResource(R.drawable.menu_icon);
			break;
		case R.id.btnTerms:
			for (int i = 0; i < alCms.size(); i++) {
				if (alCms.get(i).getId()==2) {
					String data = "<html><body>" + alCms.get(i).getCms_content().toString() + "</body></html>";
					wvData.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
				}
			}
			btnAbout.setBackgroundResource(R.drawable.menu_icon);
			btnContact.setBackgroundResource(R.drawable.menu_icon);
			btnTerms.setBackgroundResource(R.drawable.button_orange);
			break;
		default:
			break;
		}

	}

	public void callCMS() {
		// Checks connectivity before any request; the offline branch at the end hides the WebView
		// instead.
		if (Utils.isOnlines(getActivity())) {
			wvData.setVisibility(View.VISIBLE);
			tvInternet.setVisibility(View.GONE);
			// The progress dialog opened here is closed in both onResponse and onFailure.
			Utils.showProgress(null, getActivity());
			Call<ResponseBody> call = RetrofitInterface.getRestApiMethods().cms();
			call.enqueue(new Callback<ResponseBody>() {
				@Override
				public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
					Utils.cancelProgress();
					try {
						// Reading the body can throw IOException, which shows the error alert, as
						// does a null body from an error status; any other exception is only logged.
						String responseStr = response.body() == null ? null : response.body().string();
						if (!Utils.isValueNull(responseStr)) {
							cmsBean = new CMSBean();
							// The parsed list replaces the empty one, and onClick reads it from
							// then on.
							alCms = ProfileParsing.getCMSData(responseStr);
							if (alCms != null) {

								for (int i = 0; i < alCms.size(); i++) {
									// Only the id 1 page is loaded now; ids 2 and 3 just get their
									// button titles, and their content waits for a click.
									if (alCms.get(i).getId() == 1) {
										String data = "<html><body>" + alCms.get(i).getCms_content().toString()
												+ "</body></html>";
										AndroidLog.v("==", "Str data is " + data);
										wvData.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
										btnAbout.setText(alCms.get(i).getCms_title());
									} else if (alCms.get(i).getId() == 2) {
										AndroidLog.v("==", "Str data is " + alCms.get(i).getCms_content());
										btnTerms.setText(alCms.get(i).getCms_title());
									} else if (alCms.get(i).getId() == 3) {
										AndroidLog.v("==", "Str data is " + alCms.get(i).getCms_content());
										btnContact.setText(alCms.get(i).getCms_title());
									}
								}
							}
						} else {
							// A null or empty body string counts as a bad response and opens the
							// error alert.
							Utils.openAlertDialog(getActivity(), getString(R.string.alert_error_in_response));
						}
					} catch (IOException e) {
						Utils.openAlertDialog(getActivity(), getString(R.string.alert_error_in_response));
						e.printStackTrace();
					}catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(Call<ResponseBody> call, Throwable t) {
					try {
						Utils.cancelProgress();
						// Failure handling is passed to RetrofitInterface; any exception from this
						// or from closing the progress dialog is ignored.
						RetrofitInterface.handleFailerError(getActivity(), t);
					} catch (Exception e) {
					}
				}
			});
		} else {
			// Offline path: the no-data text replaces the WebView and a dialog is shown.
			wvData.setVisibility(View.GONE);
			tvInternet.setVisibility(View.VISIBLE);
			Utils.displayDialog(getActivity());
		}
	}

}
