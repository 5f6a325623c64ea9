/*
 * Shows one offer from a business profile inside SearchResultAcitivity, and lets the user
 * subscribe to or unsubscribe from that business's offer emails. onCreateView inflates the layout
 * once and caches it. It then reads the ProfileBean and OfferDetailBean from the arguments, fills
 * the views, and loads a density-specific offer image. One onClick handles map, web, call, share
 * and opt-out taps, plus the buttons of the email dialog. Subscribing goes from openDialog to
 * bSubmit to callWS.callSubScribers, which stores an OptOutEmailBean in SQLite when the server
 * reports success. Unsubscribing calls callUnSubScribers, which deletes that row. The ibOptIn
 * checkbox reflects whether a stored row matches the profile id.
 */
package com.quasatia.ui.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quasatia.R;
import com.quasatia.bean.OfferDetailBean;
import com.quasatia.bean.OptOutEmailBean;
import com.quasatia.bean.ProfileBean;
import com.quasatia.bean.SubScriberBean;
import com.quasatia.database.MoseSqliteDataSource;
import com.quasatia.fb.FacebookSharing;
import com.quasatia.network.RetrofitInterface;
import com.quasatia.parsing.SubScriberParsing;
import com.quasatia.twitter.TwittSharing;
import com.quasatia.twitter.TwitterHandler;
import com.quasatia.ui.activity.SearchResultAcitivity;
import com.quasatia.util.AndroidLog;
import com.quasatia.util.MoseApplicationLocationFinder;
import com.quasatia.util.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.net.URL;
import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment is its own OnClickListener, so one switch in onClick serves both the layout's views
 * and the email dialog's Submit and Cancel buttons.
 */
public class OfferDetailFragment extends Fragment implements OnClickListener {
	/**
	 * Cached across onCreateView calls, so inflation, binding and argument parsing happen only
	 * once per fragment instance.
	 */
	private View view = null;
	/**
	 * Set in findControls by casting the host activity; used for pushFragments, connectivity
	 * checks and the Facebook interface.
	 */
	private SearchResultAcitivity srActivity;

	private RelativeLayout rlOffer;
	private LinearLayout rlOfferFirst, llCall, llOfferOptOut;
	private TextView tvBusinessName, tvDiscount, tvDiscription,
			tvOfferContactNumber;
	private TextView tvCategoryName, tvAddress, tvDistance;
	private ImageView ivOfferImage;
	private ImageButton ibOptIn;
	/**
	 * Both beans start as empty placeholders in findControls and are replaced by the argument
	 * values in getBundleData.
	 */
	private OfferDetailBean odBean;
	private ProfileBean pBean;
	private ImageView imgLeft, imgRight, ivOfferMap;
	private TextView txtTitle;
	/**
	 * Bound by ButterKnife, which must run before findControls attaches a listener here and before
	 * getBundleData writes tvURL.
	 */
	@BindView(R.id.llWeb)
	protected LinearLayout llWeb;
	@BindView(R.id.tvURL)
	protected TextView tvURL;
	private Location locationResult = null;

	private ImageView ivBusinessLogo;
	private ProgressBar progress;

	// Sqlite
	private MoseSqliteDataSource dataSource;
	/**
	 * The stored opt-out record for this profile, or null when none exists; a match of its product
	 * id with pBean's id means "subscribed".
	 */
	private OptOutEmailBean ooEmailBean;

	private FacebookSharing fbSharing;
	private Button bOfferLink, btnOfferTwitter, btnFbOfferSharing;
	private ImageLoader imageLoader;
	/**
	 * The fragment's own arguments bundle; the map handler adds coordinates to this same bundle
	 * before passing it on.
	 */
	private Bundle data;
	private TextView tvKeyWords;
	private Button btnSubmit, btnCancel;
	/**
	 * The email dialog built by openDialog; the bSubmit and bCancel cases and callSubScribers all
	 * dismiss it, so they rely on openDialog having run.
	 */
	private Dialog dialog;

	private callWS calWs;
	private MoseApplicationLocationFinder mLocationFinder;
	private EditText etEmailId;
	/**
	 * Captured when Submit is tapped, then sent to the server and stored by callSubScribers.
	 */
	private String strEmailId;
	private String strLogo;
	/**
	 * Request parameters, rebuilt from scratch on each subscribe or unsubscribe call.
	 */
	private HashMap<String, Object> values;
	private TextView txtHrs;
	private TwittSharing twitter;
	private String strImage;
	private TwitterHandler twitterHandler;
	private Bundle bundle;
	
	
	/**
	 * Kept as a field because the anonymous Runnable below reads the density-specific URL chosen
	 * here.
	 */
	private String strImageUri;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A returning view skips all setup; only the else branch re-reads the opt-in state, since
		// a subscribe or unsubscribe may have changed the stored row.
		if (view == null) {
			view = inflater.inflate(R.layout.offer_detail_layout, null);
			ButterKnife.bind(this, view);
			imageLoader = ImageLoader.getInstance();
			
			bundle = savedInstanceState;			
			// This order is required: findControls creates placeholder beans, getBundleData
			// overwrites them, and createDatabase needs the real pBean id.
			findControls();
			
			
			getBundleData();
			calWs = new callWS();

			createDatabase();
			Utils.giveTintEffect(getActivity(), tvDistance,
					Color.parseColor("#25AAE1"));

			
			txtTitle.setText("Special Announcement");
			
			imgLeft.setImageResource(R.drawable.ic_back);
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

			 if (odBean != null) {
			 strImageUri = odBean.getOf_image();
			 
			 
			 // For example, a DENSITY_MEDIUM screen gets of_image_mdpi, and XHIGH and XXHIGH both
			 // get the hdpi URL. A density matching no case falls to of_image.
			 switch (getResources().getDisplayMetrics().densityDpi) {
			  
			 case DisplayMetrics.DENSITY_LOW:
			  strImageUri = odBean.getOf_image_ldpi();
			  break;
			 case DisplayMetrics.DENSITY_MEDIUM:
			  strImageUri = odBean.getOf_image_mdpi();
			  break;
			 case DisplayMetrics.DENSITY_HIGH:
			  strImageUri = odBean.getOf_image_hdpi();
			  break;
			 case DisplayMetrics.DENSITY_XHIGH:
			  strImageUri = odBean.getOf_image_hdpi();
			  break;
			 case DisplayMetrics.DENSITY_XXHIGH:
			  strImageUri = odBean.getOf_image_hdpi();
			  break;
			 default:
			  strImageUri = odBean.getOf_image();
			  break;
			 
			 }

			 // An empty URL skips the loader entirely and shows the placeholder.
			 if (strImageUri.equals("")) {
			  ivOfferImage.setVisibility(View.VISIBLE);
			  ivOfferImage
			    .setImageResource(R.drawable.noimage_placeholder);
			 } else {
			  // Posting queues the load on the view's message queue, so it starts after
			  // onCreateView has returned.
			  ivOfferImage.post(new Runnable() {
			    @Override
			    public void run() {
			     imageLoader.displayImage(strImageUri,
			       ivOfferImage,
			       new ImageLoadingListener() {

			        @Override
			        public void onLoadingStarted(
			          String imageUri,
			          View view) {
			         // While loading, the image is hidden and the spinner shown; each of the three
			         // end callbacks reverses this.
			         ivOfferImage
			           .setVisibility(View.GONE);
			         progress.setVisibility(View.VISIBLE);

			        }

			        @Override
			        public void onLoadingFailed(
			          String imageUri,
			          View view,
			          FailReason failReason) {
			         // On failure or cancel the progress bar is hidden and the placeholder is
			         // shown.
			         ivOfferImage
			           .setVisibility(View.VISIBLE);
			         progress.setVisibility(View.GONE);
			         ivOfferImage
			           .setImageResource(R.drawable.noimage_placeholder);

			        }

			        // On success the loader has already put the bitmap into ivOfferImage, so only
			        // visibility needs restoring.
			        @Override
			        public void onLoadingComplete(
			          String imageUri,
			          View view,
			          Bitmap loadedImage) {
			         ivOfferImage
			           .setVisibility(View.VISIBLE);
			         progress.setVisibility(View.GONE);

			        }

			        @Override
			        public void onLoadingCancelled(
			          String imageUri,
			          View view) {
			         ivOfferImage
			           .setVisibility(View.VISIBLE);
			         progress.setVisibility(View.GONE);
			         ivOfferImage
			           .setImageResource(R.drawable.noimage_placeholder);

			        }
			       });
			    }
			   });

			 }

			 }
			
			

			
		}
		else if(srActivity != null) {
			// srActivity is non-null here only if findControls ran on an earlier call, so this
			// refreshes the checkbox for the cached view.
			createDatabase();
		}
		
		return view;

	}

	/**
	 * Builds a new dialog on each call and replaces the field. Its Submit and Cancel buttons route
	 * back to this fragment's onClick.
	 */
	public void openDialog(String text) {

		dialog = new Dialog(getActivity());

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setContentView(R.layout.email_dialog);
		btnSubmit = (Button) dialog.findViewById(R.id.bSubmit);
		btnCancel = (Button) dialog.findViewById(R.id.bCancel);
		etEmailId = (EditText) dialog.findViewById(R.id.etEmailId);
		TextView tvText = (TextView) dialog.findViewById(R.id.tvText);

		// bSubmit passes exactly this text after a failed validation, and it is then shown in red;
		// the comparison ignores case.
		if (text.equalsIgnoreCase("Enter valid Email id")) {
			tvText.setTextColor(Color.RED);
			tvText.setText(text);
		} else
			tvText.setText(text);

		btnSubmit.setOnClickListener(this);
		btnCancel.setOnClickListener(this);

		dialog.setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				// Cancelling by back press or touch outside only unticks the checkbox. Unlike
				// bCancel, it does not touch the database.
				ibOptIn.setImageDrawable(getResources().getDrawable(
						R.drawable.checkbox_unselect));

			}
		});

		dialog.show();
	}

	@SuppressWarnings("deprecation")
	private void createDatabase() {
		try {

			dataSource = new MoseSqliteDataSource(getActivity());
			dataSource.open();

			ooEmailBean = new OptOutEmailBean();
			ooEmailBean = dataSource.fetchOptOutEmaiItem(pBean.getId());
			if (ooEmailBean != null) {

				if (ooEmailBean.getProduct_id() == pBean.getId()) {
					ibOptIn.setImageResource(R.drawable.checkbox_select);
				} else
					ibOptIn.setImageResource(R.drawable.checkbox_unselect);

			} else {

				ibOptIn.setImageResource(R.drawable.checkbox_unselect);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dataSource.close();
		}

	}

	private void getBundleData() {
		// Expected argument keys are "pBean", "odBean", "name", "logoCommon", "business_number"
		// and "distance".
		data = getArguments();
		pBean = (ProfileBean) data.getSerializable("pBean");
		odBean = (OfferDetailBean) data.getSerializable("odBean");

		// The views are filled only when both beans were supplied; otherwise they keep their
		// layout defaults.
		if (data != null && data.size() > 0 && pBean != null
				&& odBean != null) {
			rlOffer.setVisibility(View.VISIBLE);
			rlOfferFirst.setVisibility(View.VISIBLE);
			tvBusinessName.setText(data.getString("name"));

			strLogo = data.getString("logoCommon");

			Log.v("TAG", data.getString("name"));

			tvDiscount.setText(odBean.getOf_discount_title());

			if (pBean != null) {

				String URL = pBean.getUrl();
				if (URL != null && URL.length() > 0) {
					if (URL.startsWith("http://")
							|| URL.startsWith("https://")) {
						tvURL.setText(URL);
					} else {
						tvURL.setText("http://" + URL);
					}
				} else
					llWeb.setVisibility(View.GONE);
				// Produces two lines, e.g. "5 Oak Rd,\nDover, DE, 19901".
				tvAddress.setText(pBean.getAddress() + ",\n"
						+ pBean.getCity() + ", " + pBean.getState() + ", "
						+ pBean.getZip());
			}
			tvOfferContactNumber.setText(data.getString("business_number"));

			tvCategoryName.setText(odBean.getOf_product_name());
			tvKeyWords.setText(odBean.getOf_other_keyword());
			// If the layout gives tvKeyWords marquee ellipsizing, being selected is what lets the
			// text scroll.
			tvKeyWords.setSelected(true);
			tvDiscription.setText(odBean.getOf_product_description());



			tvDistance.setText(data.getString("distance"));
			txtHrs.setText(pBean.getHours());
			// The logo comes from the "logoCommon" argument; when it is empty or absent, the
			// no-logo drawable is shown.
			if (strLogo != null && strLogo.length() > 0) {
				imageLoader.displayImage(strLogo, ivBusinessLogo);
			} else
				ivBusinessLogo.setImageResource(R.drawable.img_no_logo);

		}

	}

	private void findControls() {

		// The cast requires the host to be a SearchResultAcitivity.
		srActivity = (SearchResultAcitivity) getActivity();

		imgLeft = (ImageView) view.findViewById(R.id.imgLeft);
		imgRight = (ImageView) view.findViewById(R.id.imgRight);

		txtTitle = (TextView) view.findViewById(R.id.txtTitle);
		llCall = (LinearLayout) view.findViewById(R.id.llCall);

		rlOfferFirst = (LinearLayout) view.findViewById(R.id.rlOfferFirst);
		rlOffer = (RelativeLayout) view.findViewById(R.id.rlOffer);
		tvBusinessName = (TextView) view.findViewById(R.id.tvOfferBusinessName);
		tvDiscount = (TextView) view.findViewById(R.id.tvOfferDiscount);
		tvDiscription = (TextView) view.findViewById(R.id.tvOfferDiscription);
		tvCategoryName = (TextView) view.findViewById(R.id.tvOfferCategoryName);
		tvAddress = (TextView) view.findViewById(R.id.tvOfferAddress);
		ivOfferImage = (ImageView) view.findViewById(R.id.ivOfferImage);
		tvDistance = (TextView) view.findViewById(R.id.tvOfferDistance);
		ivBusinessLogo = (ImageView) view.findViewById(R.id.ivBusinessLogo);
		ibOptIn = (ImageButton) view.findViewById(R.id.ibOfferOptOut);
		ivOfferMap = (ImageView) view.findViewById(R.id.ivOfferMap);
		bOfferLink = (Button) view.findViewById(R.id.bOfferLink);
		tvKeyWords = (TextView) view.findViewById(R.id.tvKeyWords);
		tvOfferContactNumber = (TextView) view
				.findViewById(R.id.tvOfferContactNumber);
		btnOfferTwitter = (Button) view.findViewById(R.id.btnOfferTwitter);
		btnFbOfferSharing = (Button) view.findViewById(R.id.btnOfferFacebook);
		llOfferOptOut = (LinearLayout) view.findViewById(R.id.llOfferOptOut);
		progress = (ProgressBar) view.findViewById(R.id.progress);
		txtHrs = (TextView) view.findViewById(R.id.tvOfferHours);

		odBean = new OfferDetailBean();
		pBean = new ProfileBean();
		twitter = new TwittSharing(getActivity());
		
		// Lets a long description scroll within its own bounds instead of growing the layout.
		tvDiscription.setMovementMethod(new ScrollingMovementMethod());

		// The dialog's Submit and Cancel buttons are registered separately, in openDialog.
		btnOfferTwitter.setOnClickListener(this);
		llCall.setOnClickListener(this);
		bOfferLink.setOnClickListener(this);
		llOfferOptOut.setOnClickListener(this);
		ivOfferMap.setOnClickListener(this);
		btnFbOfferSharing.setOnClickListener(this);
		llWeb.setOnClickListener(this);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	// ==========================================================================
	// on Click Event
	// ==========================================================================
	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.ivOfferMap:
			if (Utils.isOnlines(getActivity())) {

				
				// A coordinate of exactly 0.0 is treated as missing. For example, lat 0.0 with lon
				// 72.8 shows the toast instead of opening the map.
				double lat = pBean.getDlatitude();
				double lon = pBean.getDlongitude();
				Fragment myFrag = new MapFragmentUsingChildFragment();

				AndroidLog.v("==", "lat long is " + lat + " " + lon);
				
				if (lat != 0.0 && lon != 0.0) {
					// These keys are added to the fragment's own argument bundle, which then
					// becomes the map fragment's arguments.
					data.putDouble("latitude", lat);
					data.putDouble("longitude", lon);
					data.putString("name", pBean.getName());

					myFrag.setArguments(data);
					srActivity.pushFragments(myFrag);
				}
				else
					Toast.makeText(getActivity(), "LatLong not found",Toast.LENGTH_SHORT ).show();
				
			} else {
				Utils.displayDialog(getActivity());
			}
			break;
		case R.id.llWeb:
			if (Utils.isOnlines(getActivity())) {
				Bundle data = new Bundle();
				SiteURLFragment siteWebView = new SiteURLFragment();
				// Opens whatever tvURL shows, which getBundleData has already given an http or
				// https prefix.
				data.putString("SiteURL", tvURL.getText().toString());
				siteWebView.setArguments(data);
				((SearchResultAcitivity) getActivity())
						.pushFragments(siteWebView);

			} else
				Utils.displayDialog(getActivity());
			break;

		case R.id.bCancel:
			// Unticks the checkbox and, if a record was loaded, deletes the stored row for this
			// profile id.
			ibOptIn.setImageDrawable(getResources().getDrawable(
					R.drawable.checkbox_unselect));
			if (ooEmailBean != null) {
				dataSource.open();
				dataSource.deleteOptOutEmailItem(pBean.getId());
				dataSource.close();
			}
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			break;
		case R.id.bOfferLink:
			if (Utils.isOnlines(srActivity)) {

				if (odBean.getOf_url() != null
						&& odBean.getOf_url().length() > 0) {
					Bundle data = new Bundle();

					SiteURLFragment siteWebView = new SiteURLFragment();
					String URL = odBean.getOf_url();
					if (URL.startsWith("http://")
							|| URL.startsWith("https://")) {
						AndroidLog.v("==", "Url of offer is " + URL);
						data.putString("SiteURL", URL);
					} else {
						AndroidLog.v("==", "Url of offer is " + URL);
						data.putString("SiteURL",
								"http://" + odBean.getOf_url());
					}
					siteWebView.setArguments(data);

					srActivity.pushFragments(siteWebView);
				} else
					Toast.makeText(getActivity(), "URL not found..!!", Toast.LENGTH_SHORT).show();
			} else {
				Utils.displayDialog(srActivity);
			}
			break;

		case R.id.bSubmit:

			// The dialog is dismissed before validation. An invalid address reopens a fresh dialog
			// with the red prompt, and a valid one starts callSubScribers if online.
			strEmailId = etEmailId.getText().toString();
			InputMethodManager imm = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);

			imm.hideSoftInputFromWindow(btnSubmit.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);

			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			if (Utils.validEmailId(strEmailId)) {
				if (Utils.isOnlines(srActivity)) {

					calWs.callSubScribers();
				} else {
					Utils.displayDialog(srActivity);
				}
			} else {
				openDialog("Enter valid Email id");
			}

			break;

		case R.id.btnOfferFacebook:

			if (Utils.isOnlines(srActivity)) {
				// Sharing is handed to a new FacebookSharing, built from the description text and
				// the full-size offer image URL.
				String strImgURL = odBean.getOf_image();
				fbSharing = new FacebookSharing(getActivity(),
						srActivity.fbInterface, getParentFragment(), tvDiscription
								.getText().toString(), strImgURL);
			} else {
				Utils.displayDialog(srActivity);
			}

			break;

		case R.id.btnOfferTwitter:
			// Any exception during sharing is caught and dropped without a message.
			try {
				if (Utils.isOnlines(srActivity)) {

					
					AndroidLog.v("==", "data for twitter is name is  " + tvCategoryName.getText().toString() +" Discount is : "+odBean.getOf_discount_type());
					
					if (odBean.getOf_discount_type().toString() == null && odBean.getOf_discount_type().length() < 0) {
						twitter.shareToTwitter("Name:" + tvCategoryName.getText()
								+ ",\nDiscount:$", odBean.getOf_image());
						
					} else	{
					
					
						// The tweet text is built from the category view and the discount title,
						// e.g. "Name:Pizza,\nDiscount:20% off", and sent with the full-size image
						// URL.
						twitter.shareToTwitter("Name:" + tvCategoryName.getText()
								+ ",\nDiscount:"+ odBean.getOf_discount_title(), odBean.getOf_image());
					}
				} else {
					Utils.displayDialog(srActivity);
				}
			} catch (Exception e) {
			}

			break;

		case R.id.llCall:

			AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());

			alert.setTitle(R.string.app_name);

			// Setting Dialog Message
			alert.setMessage(getResources().getString(R.string.callConfirem));

			alert.setPositiveButton(getResources().getString(R.string.call),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							// ACTION_DIAL only opens the dialer with the number filled in; the
							// user still places the call.
							Intent callIntent = new Intent(Intent.ACTION_DIAL);

							callIntent.setData(Uri.parse("tel:"
									+ tvOfferContactNumber.getText()));

							startActivity(callIntent);

						}
					});

			alert.setNegativeButton(getResources().getString(R.string.NO),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();

						}
					});
			alert.show();

			break;

		case R.id.llOfferOptOut:

			if (Utils.isOnlines(srActivity)) {

				// A matching stored record means the user is subscribed, so the tap asks to
				// unsubscribe. Otherwise the checkbox is ticked and the email dialog opens.
				if (ooEmailBean != null
						&& ooEmailBean.getProduct_id() == pBean.getId()) {

					AlertDialog.Builder alertUnsubscribe = new AlertDialog.Builder(
							getActivity());

					alertUnsubscribe.setTitle(R.string.app_name);

					// Setting Dialog Message
					alertUnsubscribe.setMessage(getResources().getString(
							R.string.unsubscribeConfiramation));

					alertUnsubscribe.setPositiveButton(getResources()
							.getString(R.string.YES),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									calWs.callUnSubScribers();

								}
							});

					alertUnsubscribe.setNegativeButton(getResources()
							.getString(R.string.NO),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									dialog.dismiss();

								}
							});

					alertUnsubscribe.show();

				} else {

					// This tick is provisional: callSubScribers clears it first and sets it again
					// only after the row is stored.
					ibOptIn.setImageResource(R.drawable.checkbox_select);
					openDialog(getResources().getString(R.string.optoutEmail));
				}

			} else {
				Utils.displayDialog(srActivity);
			}
			break;

		default:
			break;
		}

	}

	/**
	 * A plain alert with one OK button, used to report subscribe or unsubscribe success.
	 */
	private void openSubscribeDialog(String message) {

		AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());

		alert.setTitle(R.string.app_name);

		// Setting Dialog Message
		alert.setMessage(message);

		alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				dialog.dismiss();

			}
		});

		alert.show();

	}

	// ==========================================================================
	// Web call
	// ==========================================================================
	public class callWS {

		/**
		 * Sends the profile id and the stored email. If ooEmailBean is null, the map is sent
		 * empty.
		 */
		@SuppressWarnings("deprecation")
		public void callUnSubScribers() {

			if (Utils.isOnlines(getActivity())) {

				values = new HashMap<String, Object>();

				if (ooEmailBean != null) {
					values.put("id", pBean.getId());
					values.put("email", ooEmailBean.getEmailId());
				}

				// The progress indicator shown here is cancelled at the start of both callbacks.
				Utils.showProgress(null, getActivity());
				Call<ResponseBody> call = RetrofitInterface.getRestApiMethods()
						.unsubscribers(values);

				// Retrofit runs the request off the main thread and, on Android, delivers these
				// callbacks on the main thread, so the views can be touched directly.
				call.enqueue(new Callback<ResponseBody>() {
					@Override
					public void onResponse(Call<ResponseBody> call,
							Response<ResponseBody> response) {
						Utils.cancelProgress();
						try {
							String responseStr = response.body().string();

							if (Utils.isValueNull(responseStr)) {
								Utils.openAlertDialog(
										getActivity(),
										getString(R.string.alert_error_in_response));
								return;

							}

							SubScriberBean ssBean = SubScriberParsing
									.getSubScriberData(responseStr);

							// A response that parses to null ends silently here, unlike the
							// subscribe path, which shows an alert.
							if (ssBean == null)
								return;

							if (ssBean.isStatus()) {

								try {
									dataSource.open();

									// Deletes by profile id and returns the number of rows
									// removed. Only a count above zero updates the bean, shows
									// success and unticks the checkbox.
									long flag = dataSource.deleteOptOutEmailItem(pBean.getId());
									if (flag > 0) { 
									// The loaded record is replaced by a new bean rather than
									// kept.
									ooEmailBean = new OptOutEmailBean();
									openSubscribeDialog(getResources()
											.getString(
													R.string.unsubscribeSuccess));

									
									ibOptIn.setImageResource(R.drawable.checkbox_unselect);
									  }

								} catch (Exception e) {
								} finally {
									try {
										dataSource.close();
									} catch (Exception e) {

									}
								}
							}

						} catch (Exception e) {
							// A failed read, or an error status that leaves no body to read.
							Utils.openAlertDialog(
									getActivity(),
									getString(R.string.alert_error_in_response));
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(Call<ResponseBody> call, Throwable t) {
						// Network failures are passed to the shared handler, and any exception it
						// throws is swallowed.
						try {
							Utils.cancelProgress();
							RetrofitInterface.handleFailerError(getActivity(),
									t);
						} catch (Exception e) {
						}
					}
				});

			} else {
				Utils.displayDialog(getActivity());
			}
		}

		/**
		 * The checkbox that the opt-out click ticked is cleared here and ticked again only once the
		 * opt-out is stored.
		 */
		@SuppressWarnings({ "deprecation", "rawtypes" })
		public void callSubScribers() {

			ibOptIn.setImageResource(R.drawable.checkbox_unselect);
			if (Utils.isOnlines(getActivity())) {

				// Sends id, type "1", and the email only when one was entered.
				values = new HashMap<String, Object>();

				values.put("id", pBean.getId());
				values.put("type", "1");
				if (strEmailId != null && strEmailId.length() > 0)
					values.put("email", strEmailId);

				Utils.showProgress(null, getActivity());
				Call<ResponseBody> call = RetrofitInterface.getRestApiMethods()
						.subscribers(values);

				call.enqueue(new Callback<ResponseBody>() {
					@Override
					public void onResponse(Call<ResponseBody> call,
							Response<ResponseBody> response) {
						Utils.cancelProgress();
						try {
							String responseStr = response.body().string();

							if (Utils.isValueNull(responseStr)) {
								Utils.openAlertDialog(
										getActivity(),
										getString(R.string.alert_error_in_response));
								return;

							}

							SubScriberBean ssBean = SubScriberParsing
									.getSubScriberData(responseStr);

							if (ssBean == null) {
								AndroidLog.v("==",
										"array list Sub Scriber is null..!!");
								Utils.openAlertDialog(
										getActivity(),
										getString(R.string.alert_error_in_response));
								return;
							}

							// A false status dismisses any open dialog and reopens the email
							// dialog with the invalid-email message, returning before anything is
							// stored.
							if (ssBean.isStatus()) {

							} else {
								if (dialog.isShowing()) {
									dialog.dismiss();
								}
								openDialog(getResources().getString(
										R.string.optoutInValidEmail));
								return;
							}
							// The stored record holds the business name, the entered email and the
							// profile id. createDatabase later matches on that id.
							ooEmailBean = new OptOutEmailBean();
							ooEmailBean.setProduct_name(tvBusinessName.getText()
									.toString());
							ooEmailBean.setEmailId(strEmailId);
							ooEmailBean.setProduct_id(pBean.getId());

							try {
								dataSource.open();

								// The insert returns the new row position. Only a value above zero
								// ticks the checkbox and shows the success alert; otherwise the
								// checkbox stays unticked.
								long rowpos = dataSource
										.addOptOutEmailItem(ooEmailBean);
								dataSource.close();
								AndroidLog.v("==",
										"result of add data from offer is "
												+ rowpos);
								if (rowpos > 0) {
									AndroidLog.v("==",
											"Successfullyy Added Offer..!!"
													+ rowpos);
									dialog.dismiss();

									ibOptIn.setImageResource(R.drawable.checkbox_select);
									
									openSubscribeDialog(getResources()
											.getString(
													R.string.SubscribeSuccess));
									if (dialog.isShowing()) {
										dialog.dismiss();
									}
								} else {

									dialog.dismiss();
								}
							} catch (Exception e) {

							} finally {
								// Closes the data source and dismisses the dialog whatever
								// happened above, swallowing any exception from either.
								try {

									dataSource.close();
									dialog.dismiss();
								} catch (Exception e) {

								}
							}
						} catch (Exception e) {
							// A failed read, or an error status that leaves no body to read.
							Utils.openAlertDialog(
									getActivity(),
									getString(R.string.alert_error_in_response));
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(Call<ResponseBody> call, Throwable t) {
						try {
							Utils.cancelProgress();
							RetrofitInterface.handleFailerError(getActivity(),
									t);
						} catch (Exception e) {
						}
					}
				});
			} else {
				Utils.displayDialog(getActivity());
			}
		}

		/**
		 * Downloads the offer image in the background, then, on the UI thread, shares a tweet
		 * whose text uses the discount type.
		 */
		public class twitterPost extends AsyncTask<Void, Void, File> {

			File file = null;
			String strBusinessName = null;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected File doInBackground(Void... params) {
				try {

					// A malformed image URL or a failed download is caught and makes the task
					// return null.
					URL url = new URL(odBean.getOf_image());
					if (url != null)
						file = Utils.downloadImgFromUrl(url.toString());

				} catch (Exception e) {
					return null;
				}
				return file;
			}

			@Override
			protected void onPostExecute(File result) {
				super.onPostExecute(result);
				
				
				AndroidLog.v("==", "data for twitter is name is  " + tvCategoryName.getText().toString() +" Discount is : "+odBean.getOf_discount_type());
				
				if (odBean.getOf_discount_type().toString() == null && odBean.getOf_discount_type().length() < 0) {
					twitter.shareToTwitter("Name:" + tvCategoryName.getText()
							+ ",\nDiscount:$", odBean.getOf_image());
					
				} else	{
				
				
					// The text format matches the button handler's, e.g. "Name:Pizza,\nDiscount:"
					// followed by the discount type; shareToTwitter gets the image URL string.
					twitter.shareToTwitter("Name:" + tvCategoryName.getText()
							+ ",\nDiscount:"+ odBean.getOf_discount_type(), odBean.getOf_image());
				}
			}
		}
	}
}
