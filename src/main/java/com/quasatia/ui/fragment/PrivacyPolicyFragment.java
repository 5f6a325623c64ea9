/*
 * Fetches the privacy policy text from the CMS endpoint over Retrofit and renders it as HTML in a
 * WebView. onCreateView inflates the layout once, wires the header buttons and calls callPolicy on
 * every call. callPolicy checks connectivity first. Offline, it swaps the WebView for the no-data
 * text and shows a dialog. Online, it shows a progress indicator and posts the title as a request
 * field. In the asynchronous callback it parses the body into CMS entries and loads the matching
 * one. Both callbacks dismiss the progress indicator.
 */
package com.quasatia.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quasatia.R;
import com.quasatia.bean.CMSBean;
import com.quasatia.network.RetrofitInterface;
import com.quasatia.parsing.ProfileParsing;
import com.quasatia.ui.activity.SearchResultAcitivity;
import com.quasatia.util.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PrivacyPolicyFragment extends Fragment {
	private ImageView imgLeft, imgRight;
	private TextView txtTitle;

	private SearchResultAcitivity srActivity;
	private WebView wvPolicy;
	private TextView tvInternet;
	private View view;
	private ArrayList<CMSBean> alCms;
	private HashMap<String, Object> values;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.policy_layout, null);
		}
		findControls();
		txtTitle.setText("Privacy and Policy");
		imgLeft.setImageResource(R.drawable.icon_home);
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
		// Replaced by the parsed list when a response arrives; until then it stays empty.
		alCms = new ArrayList<CMSBean>();
		callPolicy();
		return view;
	}

	private void findControls() {
		srActivity = (SearchResultAcitivity) getActivity();
		imgLeft = (ImageView) view.findViewById(R.id.imgLeft);
		imgRight = (ImageView) view.findViewById(R.id.imgRight);
		txtTitle = (TextView) view.findViewById(R.id.txtTitle);
		wvPolicy = (WebView) view.findViewById(R.id.wvPolicy);
		tvInternet = (TextView) view.findViewById(R.id.tvNoData);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	public void callPolicy() {
		if (Utils.isOnlines(getActivity())) {
			wvPolicy.setVisibility(View.VISIBLE);
			tvInternet.setVisibility(View.GONE);
			// The request carries a single field, cms_title, with the same title the response is
			// later filtered on.
			values = new HashMap<String, Object>();
			values.put("cms_title", "Privacy Policy");
			Utils.showProgress(null, getActivity());
			Call<ResponseBody> call = RetrofitInterface.getRestApiMethods()
					.cms(values);
			call.enqueue(new Callback<ResponseBody>() {
				@Override
				public void onResponse(Call<ResponseBody> call,
						Response<ResponseBody> response) {
					Utils.cancelProgress();
					try {
						// A missing body is mapped to null instead of being read, and the result
						// goes through isValueNull; when that reports null, the error alert is
						// shown.
						String responseStr = response.body() == null ? null : response.body().string();
						if (!Utils.isValueNull(responseStr)) {
							alCms = ProfileParsing.getCMSData(responseStr);
							if (alCms != null) {
								for (int i = 0; i < alCms.size(); i++) {
									// Only an entry with id 4 and the exact title "Privacy Policy"
									// is rendered. If several match, each load replaces the
									// previous one, so the last match shows; with no match the
									// WebView keeps what it had.
									if (alCms.get(i).getId() == 4
											&& alCms.get(i).getCms_title()
													.equals("Privacy Policy")) {
										// The content is wrapped in a minimal html/body shell and
										// loaded with a null base URL, so any relative links in it
										// have no page base to resolve against.
										String data = "<html><body>"
												+ alCms.get(i).getCms_content()
														.toString()
												+ "</body></html>";
										wvPolicy.loadDataWithBaseURL(null, data,
												"text/html", "UTF-8", null);
									}
								}
							}
						} else {
							Utils.openAlertDialog(
									getActivity(),
									getString(R.string.alert_error_in_response));
						}
					} catch (IOException e) {
						Utils.openAlertDialog(getActivity(),
								getString(R.string.alert_error_in_response));
						e.printStackTrace();
					} catch (Exception e) {
						// Any exception other than IOException is only printed, and no alert is
						// shown.
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(Call<ResponseBody> call, Throwable t) {
					try {
						Utils.cancelProgress();
						RetrofitInterface
								.handleFailerError(getActivity(), t);
					} catch (Exception e) {
					}
				}
			});
			
		} else {
			wvPolicy.setVisibility(View.GONE);
			tvInternet.setVisibility(View.VISIBLE);
			Utils.displayDialog(getActivity(), R.string.app_name);
		}
	}
}
