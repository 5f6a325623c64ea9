/*
 * Shows one coupon, or a mystery prize when the "mysteryWinner" argument is set, inside a
 * SearchResultAcitivity. The first onCreateView does four things in order: it binds the views,
 * lets getBundleData fill the texts from the serialized beans in the arguments, loads the image
 * variant that matches the screen density, and runs createDatabase to set the opt-out checkbox and
 * the redeem button from local SQLite data. Every click goes through onClick. Redeem sends a
 * server request through callWS and writes a local history row through MyAsynTask. The opt-out row
 * drives an email dialog and subscribe or unsubscribe requests, which update the local opt-out
 * table. The arguments Bundle is shared: onPause and several click handlers write into it before
 * passing it to the next fragment.
 */
package com.quasatia.ui.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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
import com.quasatia.bean.CouponDetailBean;
import com.quasatia.bean.MysteryBean;
import com.quasatia.bean.OfferDetailBean;
import com.quasatia.bean.OptOutEmailBean;
import com.quasatia.bean.ProfileBean;
import com.quasatia.bean.RedeemCouponHistoryBean;
import com.quasatia.bean.SubScriberBean;
import com.quasatia.database.MoseSqliteDataSource;
import com.quasatia.fb.FacebookSharing;
import com.quasatia.network.RetrofitInterface;
import com.quasatia.parsing.SubScriberParsing;
import com.quasatia.twitter.TwittSharing;
import com.quasatia.ui.activity.SearchResultAcitivity;
import com.quasatia.util.AndroidLog;
import com.quasatia.util.ConstantValues;
import com.quasatia.util.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements OnClickListener so that one onClick handles both the layout's views and the email
 * dialog's Submit and Cancel buttons, dispatching on the view id.
 */
public class CouponDetailFragment extends Fragment implements
		View.OnClickListener {

	/**
	 * Inflated once and then kept. A later onCreateView, for example after coming back from a
	 * pushed fragment, returns the same tree and only refreshes the database-driven state.
	 */
	private View view = null;
	private TextView tvCouponCategoryName, tvCouponAddress,
			tvCouponBusinessName, tvCouponDiscount, tvCouponDescription,
			tvCouponDistance, tvCouponContactNumber;
	private TextView tvMysteryWinnerProductDescription,
			tvMysteryWinnerProductName;
	private TextView tvCouponURL;
	/**
	 * Coupon read from the "cdBean" argument. It can be null; getBundleData then takes the titles
	 * from mBean, and createDatabase shows the placeholder image and no redeem button.
	 */
	private CouponDetailBean cdBean;
	/**
	 * Business profile from the "pBean" argument. Its id is copied to product_id and keys the
	 * redeem history counter. Several paths dereference it without a null check, so the argument
	 * is expected.
	 */
	private ProfileBean pBean;
	private Button btnCancel;
	private ImageView ivCouponImage, ivBusinessLogo, ivCouponMap;
	private ProgressBar progress;
	private RelativeLayout llCouponOptOut;
	private ImageButton ibOptIn;
	/**
	 * Email typed in the dialog, captured on Submit. callSubScribers sends it and stores it with
	 * the local opt-out row.
	 */
	private String strEmailId;
	/**
	 * Logo URL from the "logo" argument. When it is null or empty, the bundled no-logo image is
	 * shown instead.
	 */
	private String strLogo;
	private SearchResultAcitivity srActivity;

	private Dialog dialog;
	private EditText etEmailId;
	private Button bCouponLink;
	private LinearLayout llCall;
	private Button btnFacebook, btnTwitter;

	private Button btnSubmit;

	private FacebookSharing fbSharing;
	private TwittSharing twitter;

	/**
	 * Prize details from the "mBean" argument. Mystery mode reads its names, description and
	 * density-specific image URLs.
	 */
	private MysteryBean mBean;
	private RelativeLayout rlMysteryWinnerCouponDetail, rlMysteryWinner;
	/**
	 * Sent as "business_id" in the redeem request.
	 */
	private String businessId;
	private LinearLayout rlCouponFirst;
	private TextView txtHrs;
	private ImageView imgClock;
	private TextView txtTitle;

	// WS call and callback functionality
	private callWS calWs;
	/**
	 * Request parameters. Each callWS method replaces this with a new map before filling it.
	 */
	private HashMap<String, Object> values;
	/**
	 * Locally stored opt-out for this profile, or null. createDatabase loads it, and the subscribe
	 * and unsubscribe responses replace it. Whether it is set, and its product id, decide whether
	 * the opt-out row offers to unsubscribe or asks for an email.
	 */
	private OptOutEmailBean ooEmailBean;

	private RelativeLayout rlCoupon;
	/**
	 * A new instance is made on every createDatabase and is opened and closed around each use. The
	 * redeem click leaves it open so that MyAsynTask can write, and MyAsynTask closes it.
	 */
	private MoseSqliteDataSource dataSource;

	private Button btnRedeem;
	private RedeemCouponHistoryBean rCHBean;
	/**
	 * Profile id kept from pBean. The dialog's Cancel deletes the stored opt-out row by this id.
	 */
	private int product_id;

	private ImageView imgLeft, imgRight;
	// ImageLoader instance
	private ImageLoader imageLoader;
	private TextView tvShowMessage;
	/**
	 * Raw "discount_type" argument, copied into the redeem history row.
	 */
	private String discount_type;
	/**
	 * The fragment's own arguments Bundle, not a copy. Values put into it change what this
	 * fragment reads later and what the fragments it is handed to receive.
	 */
	private Bundle data;
	private RelativeLayout rlCouponMain;
	/**
	 * A field rather than a local because the Runnable posted to ivCouponImage reads it after
	 * onCreateView has returned.
	 */
	private String strImageUri;
	private String strCouponName;
	/**
	 * Mode captured on the first onCreateView. Later passes, createDatabase, the redeem click and
	 * callWS read this field because onPause resets the argument.
	 */
	private boolean mysteryWinner;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		// The first pass builds and fills everything. A later pass reuses the kept view and only
		// re-runs the database checks and the title and image refresh.
		if (view == null) {
			view = inflater.inflate(R.layout.coupon_detail_modify_colon_layout,
					null);
			// Must come before findControls: llWeb and tvURL are filled only by ButterKnife, and
			// findControls sets a click listener on llWeb.
			ButterKnife.bind(this,view);
			imageLoader = ImageLoader.getInstance();
			// Runs before getBundleData and every setText below, because it assigns all the view
			// fields those calls use.
			findControls();
			Utils.giveTintEffect(getActivity(), tvCouponDistance,Color.parseColor("#F37252"));
			txtHrs.setBackgroundColor(Utils.getColor(getActivity(),
					R.color.coupon_layout));
			imgClock.setBackgroundColor(Utils.getColor(getActivity(),
					R.color.coupon_layout));
			txtTitle.setText("Coupon Details");
			imgLeft.setImageResource(R.drawable.ic_back);
			// The back arrow hands control to the activity's back handling, which pops this
			// fragment if it was pushed.
			imgLeft.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					getActivity().onBackPressed();
				}
			});
			// Toggles the host's menu only when the host really is a SearchResultAcitivity.
			// Otherwise the tap does nothing.
			imgRight.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (getActivity() instanceof SearchResultAcitivity) {
						((SearchResultAcitivity) getActivity()).toggle();
					}
				}
			});

			/**
			 * Get Bundles data and set on view
			 */
			data = getArguments();
			// Fills the texts and switches between the coupon and mystery layouts, so findControls
			// must already have run.
			getBundleData();
			// The screen keeps the mode it opened in: onPause clears the flag in the shared
			// arguments.
			mysteryWinner = data.getBoolean("mysteryWinner");
			
			/*
			 * to set image on ivCouponImage
			 */
			strCouponName = data.getString("name");
			// Mystery mode: the image starts as the placeholder and the redeem button reads "VIEW
			// MY PRIZE", which onClick turns into opening the redeem history.
			if (data.getBoolean("mysteryWinner")) {

				ivCouponImage.setVisibility(View.VISIBLE);
				progress.setVisibility(View.GONE);
				ivCouponImage.setImageResource(R.drawable.noimage_placeholder);
				btnRedeem.setText("VIEW MY PRIZE");
				if (data.getString("business_name") != null) {

					tvCouponCategoryName.setText(data.getString("business_name"));
				}

				strImageUri = mBean.getImage();
				AndroidLog.v("==", "Image from Mystery is " + strImageUri);

				// Mystery images: low density gets the ldpi URL, medium through xxhigh get the
				// mdpi URL, and any other density, such as 640 dpi, gets the full image URL.
				switch (getResources().getDisplayMetrics().densityDpi) {
					case DisplayMetrics.DENSITY_LOW:
						strImageUri = mBean.getImage_ldpi();
						break;
					case DisplayMetrics.DENSITY_MEDIUM:
						strImageUri = mBean.getImage_mdpi();
						break;
					case DisplayMetrics.DENSITY_HIGH:
						strImageUri = mBean.getImage_mdpi();
						break;
					case DisplayMetrics.DENSITY_XHIGH:
						strImageUri = mBean.getImage_mdpi();
						break;
					case DisplayMetrics.DENSITY_XXHIGH:
						strImageUri = mBean.getImage_mdpi();
						break;
					default:
						strImageUri = mBean.getImage();
						break;
				}

				// An empty URL shows the placeholder without calling the loader. Only a non-empty
				// URL is handed to ImageLoader.
				if (strImageUri.equals("")) {

					ivCouponImage.setVisibility(View.VISIBLE);
					progress.setVisibility(View.GONE);
					ivCouponImage
							.setImageResource(R.drawable.noimage_placeholder);
				} else {
					if (strImageUri != null) {

						// Loading is posted to the view's message queue, so it starts after
						// onCreateView returns. The listener swaps the image for the progress bar
						// while it runs.
						ivCouponImage.post(new Runnable() {
							public void run() {

								imageLoader.displayImage(strImageUri,
										ivCouponImage,
										new ImageLoadingListener() {

											@Override
											public void onLoadingStarted(
													String imageUri, View view) {

												// While loading, the image is hidden and the spinner
												// is shown. Each of the three other callbacks
												// restores the image and hides the spinner.
												ivCouponImage
														.setVisibility(View.GONE);
												progress
														.setVisibility(View.VISIBLE);

											}

											@Override
											public void onLoadingFailed(
													String imageUri, View view,
													FailReason failReason) {

												// A failed or cancelled load falls back to the
												// placeholder, so the slot never stays empty.
												ivCouponImage
														.setVisibility(View.VISIBLE);
												progress
														.setVisibility(View.GONE);
												ivCouponImage
														.setImageResource(R.drawable.noimage_placeholder);

											}

											@Override
											public void onLoadingComplete(
													String imageUri, View view,
													Bitmap loadedImage) {

												ivCouponImage
														.setVisibility(View.VISIBLE);
												progress
														.setVisibility(View.GONE);

											}

											@Override
											public void onLoadingCancelled(
													String imageUri, View view) {

												ivCouponImage
														.setVisibility(View.VISIBLE);
												progress
														.setVisibility(View.GONE);
												ivCouponImage
														.setImageResource(R.drawable.noimage_placeholder);

											}
										});

							}
						});

					}
				}

			} else {
				strImageUri = pBean.getImage();
				// The coupon title comes from the "name" argument. It is left untouched when that
				// argument is missing.
				if (strCouponName != null) {
					tvCouponCategoryName.setText(strCouponName);
				}
				// Coupon images: low gets ldpi, medium gets mdpi, and high, xhigh and xxhigh get
				// hdpi. For example, 480 dpi picks the hdpi URL, while 420 or 640 dpi match no
				// case and use the full image.
				switch (getResources().getDisplayMetrics().densityDpi) {
					case DisplayMetrics.DENSITY_LOW:
						strImageUri = cdBean.getCp_image_ldpi();
						break;
					case DisplayMetrics.DENSITY_MEDIUM:
						strImageUri = cdBean.getCp_image_mdpi();
						break;
					case DisplayMetrics.DENSITY_HIGH:
						strImageUri = cdBean.getCp_image_hdpi();
						break;
					case DisplayMetrics.DENSITY_XHIGH:
						strImageUri = cdBean.getCp_image_hdpi();
						break;
					case DisplayMetrics.DENSITY_XXHIGH:
						strImageUri = cdBean.getCp_image_hdpi();
						break;
					default:
						strImageUri = cdBean.getCp_image();
						break;
				}
				// As in mystery mode, an empty URL skips the loader and shows the placeholder.
				if (strImageUri.equals("")) {
					ivCouponImage.setVisibility(View.VISIBLE);
					progress.setVisibility(View.GONE);
					ivCouponImage
							.setImageResource(R.drawable.noimage_placeholder);
				} else {
					ivCouponImage.post(new Runnable() {

						@Override
						public void run() {
							imageLoader.displayImage(strImageUri,
									ivCouponImage,
									new ImageLoadingListener() {

										@Override
										public void onLoadingStarted(
												String imageUri, View view) {

											ivCouponImage
													.setVisibility(View.GONE);
											progress
													.setVisibility(View.VISIBLE);

										}

										@Override
										public void onLoadingFailed(
												String imageUri, View view,
												FailReason failReason) {

											ivCouponImage
													.setVisibility(View.VISIBLE);
											progress
													.setVisibility(View.GONE);
											ivCouponImage
													.setImageResource(R.drawable.noimage_placeholder);

										}

										@Override
										public void onLoadingComplete(
												String imageUri, View view,
												Bitmap loadedImage) {

											ivCouponImage
													.setVisibility(View.VISIBLE);
											progress
													.setVisibility(View.GONE);

										}

										@Override
										public void onLoadingCancelled(
												String imageUri, View view) {

											ivCouponImage
													.setVisibility(View.VISIBLE);
											progress
													.setVisibility(View.GONE);
											ivCouponImage
													.setImageResource(R.drawable.noimage_placeholder);
										}
									});

						}
					});

				}

			}

			AndroidLog.v("==", "is mystery winner " + data.getBoolean("mysteryWinner"));

			/**
			 * Database operation
			 */

			createDatabase();
			/**
			 * WS call initialization
			 */
			calWs = new callWS();
			// Requires pBean. A missing "pBean" argument fails here even if the earlier steps
			// coped.
			product_id = pBean.getId();

			discount_type = data.getString("discount_type");
			AndroidLog.v("==", "Lat long is " + pBean.getDlatitude() + " " + pBean.getDlongitude());
		} else {
			// Returning to the kept view: state that could have changed while away, such as a
			// redeem or an opt-out, is read again from the database.
			if (srActivity != null) {
				/**
				 * Database operation
				 */
				createDatabase();
				// onPause sets "mysteryWinner" to false in this same arguments Bundle, so the mode
				// the screen opened in is read from the field.
				if (mysteryWinner) {

					if (data.getString("business_name") != null) {

						tvCouponCategoryName.setText(data.getString("business_name"));
					}

				} else {
					if (strCouponName != null) {

						tvCouponCategoryName.setText(strCouponName);
					}
					// Coupon mode forces the coupon layouts visible and the mystery layouts
					// hidden, in case a pushed fragment's changes to the shared arguments altered
					// them.
					rlMysteryWinner.setVisibility(View.GONE);
					rlMysteryWinnerCouponDetail.setVisibility(View.GONE);
					rlCoupon.setVisibility(View.VISIBLE);
					rlCouponMain.setVisibility(View.VISIBLE);
					// Without a coupon bean there is no URL to load, so the placeholder is shown
					// directly.
					if (cdBean != null) {
						strImageUri = cdBean.getCp_image();

						AndroidLog.v("==", "Image from Mystery is " + strImageUri);

						switch (getResources().getDisplayMetrics().densityDpi) {
							case DisplayMetrics.DENSITY_LOW:
								strImageUri = cdBean.getCp_image_ldpi();
								break;
							case DisplayMetrics.DENSITY_MEDIUM:
								strImageUri = cdBean.getCp_image_mdpi();
								break;
							case DisplayMetrics.DENSITY_HIGH:
								strImageUri = cdBean.getCp_image_hdpi();
								break;
							case DisplayMetrics.DENSITY_XHIGH:
								strImageUri = cdBean.getCp_image_hdpi();
								break;
							case DisplayMetrics.DENSITY_XXHIGH:
								strImageUri = cdBean.getCp_image_hdpi();
								break;
							default:
								strImageUri = cdBean.getCp_image();
								break;
						}


						// The same empty-URL rule as on the first pass applies.
						if (strImageUri.equals("")) {
							ivCouponImage.setVisibility(View.VISIBLE);
							progress.setVisibility(View.GONE);
							ivCouponImage
									.setImageResource(R.drawable.noimage_placeholder);
						} else {
							ivCouponImage.post(new Runnable() {

								@Override
								public void run() {
									imageLoader.displayImage(strImageUri,
											ivCouponImage,
											new ImageLoadingListener() {

												@Override
												public void onLoadingStarted(
														String imageUri,
														View view) {

													ivCouponImage
															.setVisibility(View.GONE);
													progress
															.setVisibility(View.VISIBLE);

												}

												@Override
												public void onLoadingFailed(
														String imageUri,
														View view,
														FailReason failReason) {

													ivCouponImage
															.setVisibility(View.VISIBLE);
													progress
															.setVisibility(View.GONE);
													ivCouponImage
															.setImageResource(R.drawable.noimage_placeholder);

												}

												@Override
												public void onLoadingComplete(
														String imageUri,
														View view,
														Bitmap loadedImage) {

													ivCouponImage
															.setVisibility(View.VISIBLE);
													progress
															.setVisibility(View.GONE);

												}

												@Override
												public void onLoadingCancelled(
														String imageUri,
														View view) {

													ivCouponImage
															.setVisibility(View.VISIBLE);
													progress
															.setVisibility(View.GONE);
													ivCouponImage
															.setImageResource(R.drawable.noimage_placeholder);
												}
											});

								}
							});

						}
					} else {
						ivCouponImage.setVisibility(View.VISIBLE);
						progress.setVisibility(View.GONE);
						ivCouponImage
								.setImageResource(R.drawable.noimage_placeholder);
					}

				}
			}
		}
		return view;
	}

	/**
	 * Builds the email-entry dialog with centred text. Submit and Cancel are routed to onClick,
	 * and dismissing the dialog by cancelling it unticks the opt-out checkbox.
	 */
	@SuppressWarnings("unused")
	public void openDialog(String strMessage, String strDialogHeader) {

		// Each call replaces dialog, btnSubmit, btnCancel and etEmailId, so onClick always acts on
		// the most recently opened dialog.
		dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.email_dialog);
		btnSubmit = (Button) dialog.findViewById(R.id.bSubmit);
		btnCancel = (Button) dialog.findViewById(R.id.bCancel);
		etEmailId = (EditText) dialog.findViewById(R.id.etEmailId);
		TextView tvText = (TextView) dialog.findViewById(R.id.tvText);
		TextView tvHeader = (TextView) dialog.findViewById(R.id.tvHeader);
		tvHeader.setGravity(Gravity.CENTER_HORIZONTAL);
		tvText.setGravity(Gravity.CENTER_HORIZONTAL);

		// The invalid-email message, matched ignoring case, is shown in red. Any other message
		// keeps the layout's colour.
		if (strMessage.equalsIgnoreCase("Enter valid Email id")) {
			tvText.setTextColor(Color.RED);
			tvText.setText(strMessage);
		} else {
			tvText.setText(strMessage);
		}
		btnSubmit.setOnClickListener(this);
		btnCancel.setOnClickListener(this);

		// Cancelling the dialog, by the back key or by touching outside it, does not reach the
		// Cancel button handler. This listener unticks the checkbox the opt-out click had ticked.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {

				ibOptIn.setImageDrawable(getResources().getDrawable(
						R.drawable.checkbox_unselect));
			}
		});

		dialog.show();
	}

	/**
	 * Database operation to get Opt out data from Database if present or not
	 */
	private void createDatabase() {
		// Ticks the checkbox only when a stored opt-out exists for cdBean's profile id and its
		// product id equals pBean's id. Any exception, including a null cdBean, is swallowed and
		// leaves the checkbox as it was.
		try {

			dataSource = new MoseSqliteDataSource(getActivity());
			ooEmailBean = new OptOutEmailBean();
			dataSource.open();
			// Looked up by cdBean's profile id, the same id callSubScribers stores the opt-out
			// under.
			ooEmailBean = dataSource.fetchOptOutEmaiItem(cdBean
					.getProfile_id());
			if (ooEmailBean != null) {

				if (ooEmailBean.getProduct_id() == pBean.getId()) {
					ibOptIn.setImageResource(R.drawable.checkbox_select);
				} else {
					ibOptIn.setImageResource(R.drawable.checkbox_unselect);
				}
			} else {

				ibOptIn.setImageResource(R.drawable.checkbox_unselect);
			}
		} catch (Exception e) {

		} finally {
			// The data source is closed here and opened again below for the redeem check only. The
			// btnRedeem handler opens it again for itself and MyAsynTask.
			dataSource.close();
		}
		/**
		 * Mystery winner: show the redeem button with the mystery message.
		 */
		if (mysteryWinner) {
			// In mystery mode, the button always shows with the mystery text. No redeem history
			// lookup is made.
			if (data.getString("business_name") != null) {

				tvCouponCategoryName.setText(data.getString("business_name"));
			}

			btnRedeem.setVisibility(View.VISIBLE);
			tvShowMessage.setText(getActivity().getResources().getString(R.string.mystery_text));
			tvShowMessage.setVisibility(View.VISIBLE);
		} else {
			/**
			 * Check whether the coupon was already redeemed
			 */
			dataSource.open();
			// No coupon means no redeem check: only the placeholder image is set, and the redeem
			// button keeps its layout visibility.
			if (cdBean != null) {

				// The redeem lookup uses the coupon's product name, the name MyAsynTask stores,
				// whether or not a title is shown. It must use the same key that the redeem click
				// handler uses.
				if (tvCouponCategoryName.getText() != null
						&& tvCouponCategoryName.getText().length() > 0) {

					// A true result is treated as already redeemed, so both the button and its
					// message are hidden. Otherwise the coupon layouts and a "REDEEM COUPON"
					// button with the redeem text are shown.
					if (dataSource.isCouponAvailable(cdBean.getProfile_id(),
							cdBean.getCp_product_name())) {
						btnRedeem.setVisibility(View.GONE);
						tvShowMessage.setVisibility(View.GONE);

					} else {
						btnRedeem.setText("REDEEM COUPON");

						rlCoupon.setVisibility(View.VISIBLE);
						rlCouponMain.setVisibility(View.VISIBLE);

						btnRedeem.setVisibility(View.VISIBLE);
						tvShowMessage.setText(getActivity().getResources().getString(R.string.redeem_text));
						tvShowMessage.setVisibility(View.VISIBLE);
					}
				} else {

					// The same lookup as above. This branch does not set the message text, so
					// tvShowMessage shows whatever text it already had.
					if (dataSource.isCouponAvailable(cdBean.getProfile_id(),
							cdBean.getCp_product_name())) {
						btnRedeem.setVisibility(View.GONE);
						tvShowMessage.setVisibility(View.GONE);

					} else {
						btnRedeem.setText("REDEEM COUPON");

						rlCoupon.setVisibility(View.VISIBLE);
						rlCouponMain.setVisibility(View.VISIBLE);

						btnRedeem.setVisibility(View.VISIBLE);
						tvShowMessage.setVisibility(View.VISIBLE);
					}

				}
			} else {
				ivCouponImage.setVisibility(View.VISIBLE);
				progress.setVisibility(View.GONE);
				ivCouponImage
						.setImageResource(R.drawable.noimage_placeholder);
			}
			// Closes the connection opened for the redeem lookup. The mystery path never opens it
			// here.
			dataSource.close();
		}
	}

	/**
	 * Get values from Bundle and set on text view, like Discount, business
	 * Name, Distance
	 */
	private void getBundleData() {
		// Reads the same arguments again, so this method also works when called on its own. Any of
		// the four beans may be null.
		data = getArguments();

		cdBean = (CouponDetailBean) data
				.getSerializable("cdBean");

		pBean = (ProfileBean) data.getSerializable("pBean");
		mBean = (MysteryBean) data
				.getSerializable("mBean");
		odBean = (OfferDetailBean) data
				.getSerializable("odBean");

		strLogo = data.getString("logo");
		businessId = data.getString("business_id");

		AndroidLog.v("==", "logo is " + strLogo);

		// Mystery mode shows the mystery layouts and hides the coupon ones before anything is
		// filled, so they switch even when mBean is null.
		if (data.getBoolean("mysteryWinner")) {

			rlMysteryWinner.setBackgroundColor(getResources().getColor(R.color.coupon_layout));
			rlCoupon.setVisibility(View.GONE);
			rlCouponMain.setVisibility(View.GONE);
			rlMysteryWinner.setVisibility(View.VISIBLE);
			rlMysteryWinnerCouponDetail.setVisibility(View.VISIBLE);

			// Only with a prize bean are the prize name, description, business name, web link,
			// address and hours filled in.
			if (mBean != null) {

				rlCoupon.setVisibility(View.GONE);
				rlCouponMain.setVisibility(View.GONE);
				rlMysteryWinner.setVisibility(View.VISIBLE);
				rlMysteryWinnerCouponDetail.setVisibility(View.VISIBLE);

				tvMysteryWinnerProductDescription.setText(mBean
						.getProduct_desc());
				tvMysteryWinnerProductName.setText(mBean.getProduct_name());

				tvCouponCategoryName.setText(data
						.getString("business_name"));
				if (pBean != null) {
					URL = pBean.getUrl();
					if (URL != null && URL.length() > 0) {
						if (!URL.startsWith("http://")
								&& !URL.startsWith("https://")) {

							tvURL.setText("http://" + URL);
						} else {

							tvURL.setText(URL);
						}
					} else {
						llWeb.setVisibility(View.GONE);
					}
					// Address text is the street, a comma and a line break, then the city, state
					// and zip separated by commas.
					tvCouponAddress.setText(pBean.getAddress() + ",\n"
							+ pBean.getCity() + ", " + pBean.getState() + ", "
							+ pBean.getZip());
					txtHrs.setText(pBean.getHours());
				}
			}

		} else {

			// In coupon mode without a coupon bean, the method stops here, so contact, hours,
			// distance and logo keep the layout's defaults.
			if(cdBean==null){
				return;
			}
			tvCouponBusinessName.setText(cdBean.getCp_product_name());
			tvCouponCategoryName.setText(data.getString("name"));
			rlMysteryWinner.setVisibility(View.GONE);
			rlMysteryWinnerCouponDetail.setVisibility(View.GONE);

			rlCoupon.setVisibility(View.VISIBLE);
			rlCouponMain.setVisibility(View.VISIBLE);
		}

		// Coupon fields come from cdBean. The else branch is reached only in mystery mode, because
		// coupon mode returned above, and it needs mBean to be non-null.
		if (cdBean != null) {

			tvCouponBusinessName.setText(cdBean.getCp_product_name());
			tvCouponDiscount.setText(cdBean.getCp_discount_title());
			tvCouponDescription.setText(cdBean.getCp_product_description());

		} else {

			ivCouponImage.setVisibility(View.VISIBLE);
			ivCouponImage
					.setImageResource(R.drawable.noimage_placeholder);

			progress.setVisibility(View.GONE);

			tvCouponBusinessName.setText(mBean.getProduct_name());

			tvCouponCategoryName.setText(mBean.getProduct_name());
		}

		// The contact number is set only when the argument is present. It is also the number the
		// call confirmation dials.
		if (data.getString("business_number") != null) {
			tvCouponContactNumber.setText(data
					.getString("business_number"));
		}

		// Hours come from pBean, so this line needs the "pBean" argument in every mode that gets
		// this far.
		txtHrs.setText(pBean.getHours());
		// A "distance" string is shown as it is. Otherwise the double under the same key is
		// rounded to one decimal place and given an "m" suffix. For example, 3.456 is formatted as
		// "3.5", parsed back to 3.5, and shown as "3.5m", with a decimal point in any locale. A
		// missing double reads as 0.0 and shows "0.0m".
		if (data.getString("distance") != null) {

			tvCouponDistance.setText(data.getString("distance"));

		} else {

			double distance = data.getDouble("distance");
			DecimalFormat newFormat = new DecimalFormat("##.#", DecimalFormatSymbols.getInstance(Locale.US));
			double dd = Double.parseDouble(newFormat.format(distance));
			tvCouponDistance.setText(dd + "m");
		}

		// A missing or empty logo shows the bundled no-logo image. Otherwise ImageLoader fetches
		// it.
		if (strLogo == null || strLogo.length() == 0) {
			ivBusinessLogo.setImageResource(R.drawable.img_no_logo);
		} else {
			imageLoader.displayImage(strLogo, ivBusinessLogo);
		}

		// With a coupon present, the first section is shown and the contact, web link, address and
		// logo are set again from the same sources, using the same rules as the mystery branch.
		if (data != null && data.size() > 0 && cdBean != null) {
			rlCouponFirst.setVisibility(View.VISIBLE);
			if (data.getString("business_number") != null) {
				tvCouponContactNumber.setText(data
						.getString("business_number"));
			}

			if (pBean != null) {
				URL = pBean.getUrl();
				if (URL != null && URL.length() > 0) {
					if (!URL.startsWith("http://")
							&& !URL.startsWith("https://")) {
						tvURL.setText("http://" + URL);
					} else {

						tvURL.setText(URL);
					}
				} else {
					llWeb.setVisibility(View.GONE);
				}
				tvCouponAddress.setText(pBean.getAddress() + ",\n"
						+ pBean.getCity() + ", " + pBean.getState() + ", "
						+ pBean.getZip());

			}

			// An empty logo shows the no-logo image, as above.
			if (strLogo != null && strLogo.length() > 0) {
				imageLoader.displayImage(strLogo, ivBusinessLogo);
			} else {
				ivBusinessLogo.setImageResource(R.drawable.img_no_logo);
			}
		}
	}

	/**
	 * Looks up every view field from the inflated view, connects the click listeners, and hides
	 * the mystery layouts by default for getBundleData to reveal. Casting the host makes
	 * SearchResultAcitivity the required host, since another activity fails the cast.
	 */
	public void findControls() {

		// Kept for pushing fragments and for the online checks. The later onCreateView pass only
		// refreshes when it is set.
		srActivity = (SearchResultAcitivity) getActivity();
		twitter = new TwittSharing(getActivity());
		imgRight = (ImageView) view.findViewById(R.id.imgRight);
		imgClock = (ImageView) view.findViewById(R.id.imgClock);
		imgLeft = (ImageView) view.findViewById(R.id.imgLeft);
		txtTitle = (TextView) view.findViewById(R.id.txtTitle);
		btnRedeem = (Button) view.findViewById(R.id.btnRedeem);
		btnFacebook = (Button) view.findViewById(R.id.bCouponFacebook);

		btnTwitter = (Button) view.findViewById(R.id.bCouponTwitter);
		rlCoupon = (RelativeLayout) view.findViewById(R.id.rlCoupon);
		rlCouponFirst = (LinearLayout) view.findViewById(R.id.rlCouponFirst);
		ivCouponImage = (ImageView) view.findViewById(R.id.ivCouponImage);
		tvCouponCategoryName = (TextView) view
				.findViewById(R.id.tvCouponCategoryName);
		tvCouponAddress = (TextView) view.findViewById(R.id.tvCouponAddress);
		tvCouponDiscount = (TextView) view.findViewById(R.id.tvCouponDiscount);
		tvCouponBusinessName = (TextView) view
				.findViewById(R.id.tvCouponBusinessName);
		tvCouponDescription = (TextView) view
				.findViewById(R.id.tvCouponDescription);
		tvCouponDistance = (TextView) view
				.findViewById(R.id.tvCouponDistance);
		ivBusinessLogo = (ImageView) view.findViewById(R.id.ivBusinessLogo);
		tvMysteryWinnerProductDescription = (TextView) view
				.findViewById(R.id.tvMysteryWinnerProductDescription);
		tvMysteryWinnerProductName = (TextView) view
				.findViewById(R.id.tvMysteryWinnerProductName);
		ibOptIn = (ImageButton) view.findViewById(R.id.ibCopunOutOut);

		ivCouponMap = (ImageView) view.findViewById(R.id.ivCouponMap);
		bCouponLink = (Button) view.findViewById(R.id.bCouponLink);
		rlMysteryWinner = (RelativeLayout) view
				.findViewById(R.id.rlMysteryWinnre);

		progress = (ProgressBar) view.findViewById(R.id.progress);
		rlMysteryWinnerCouponDetail = (RelativeLayout) view
				.findViewById(R.id.rlMysteryWinnerCouponDetail);
		tvCouponContactNumber = (TextView) view.findViewById(R.id.tvCouponContactNumber);
		llCouponOptOut = (RelativeLayout) view
				.findViewById(R.id.llCouponOptOut);

		txtHrs = (TextView) view
				.findViewById(R.id.tvCouponHours);

		rlCouponMain = (RelativeLayout) view.findViewById(R.id.rlCouponMain);

		llCall = (LinearLayout)view.findViewById(R.id.llCall);
		// The coupon body uses the coupon_layout colour, the same colour onCreateView gives the
		// hours row and clock.
		rlCouponMain.setBackgroundColor(getResources().getColor(R.color.coupon_layout));

		tvShowMessage = (TextView) view.findViewById(R.id.tvShowMessage);

		// A scrolling movement method lets long descriptions scroll inside their fixed-size
		// TextViews.
		tvCouponDescription.setMovementMethod(new ScrollingMovementMethod());
		tvMysteryWinnerProductDescription
				.setMovementMethod(new ScrollingMovementMethod());
		// Set OnClick Listener on all respective buttons
		llCouponOptOut.setOnClickListener(this);
		btnRedeem.setOnClickListener(this);
		btnFacebook.setOnClickListener(this);
		btnTwitter.setOnClickListener(this);
		ivCouponMap.setOnClickListener(this);
		bCouponLink.setOnClickListener(this);
		llCall.setOnClickListener(this);
		// llWeb comes from ButterKnife, which is why the bind call in onCreateView must come
		// first.
		llWeb.setOnClickListener(this);

		// Set mystery winner layout to Gone
		rlMysteryWinner.setVisibility(View.GONE);
		rlMysteryWinnerCouponDetail.setVisibility(View.GONE);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

			// Redeem: in mystery mode it opens the history. Otherwise it checks the local redeem
			// record for this coupon's profile id and product name.
			case R.id.btnRedeem:

				// The mode comes from the field, not the argument, because onPause may already
				// have cleared the argument.
				if(mysteryWinner){

					srActivity.pushFragments(new RedeemCouponHistoryFragment());

				}else{
					try {
						/**
						 * Check whether the coupon was already redeemed
						 */
						dataSource.open();
						RedeemCouponFragment rcFragment;
						// Both branches behave the same. The title check does not change which key
						// is looked up.
						if (tvCouponCategoryName.getText() != null&& tvCouponCategoryName.getText().length() > 0) {

							// An existing redeem record means there is nothing to redeem. Only
							// when the mystery layout is visible does this open the prize's Redeem
							// Coupon screen, with the current arguments plus distance, image and beans.
							if (dataSource.isCouponAvailable(cdBean.getProfile_id(),cdBean.getCp_product_name())) {
								dataSource.close();

								// Opens the prize screen only when the mystery layout is visible.
								// An already redeemed coupon in coupon mode does nothing further.
								if (rlMysteryWinner.getVisibility() == View.VISIBLE){
									rcFragment = new RedeemCouponFragment();
									// These values go into the shared arguments Bundle, which is
									// then handed to RedeemCouponFragment, so this fragment's own
									// arguments gain them too.
									data.putString("distance",tvCouponDistance.getText().toString());
									data.putString("imageIcon",mBean.getImage());
										if(pBean != null){
											data.putSerializable("pBean", pBean);
										}else{
											AndroidLog.v("==", "profile bean is null..!!");
											}

									data.putSerializable("mBean", mBean);
									data.putSerializable("pBean", pBean);

									rcFragment.setArguments(data);
									srActivity.pushFragments(rcFragment);
								}

							} else {
								// The server call is queued asynchronously. Whether it succeeds
								// does not affect the local history row or the hidden button that
								// follow.
								try {

									calWs.callRedeemWs();
								} catch (Exception e) {
									Log.e("WS ERR", "" + e);
								}
								// The data source opened above is still open. MyAsynTask writes
								// through it and closes it in onPostExecute.
								myTask = new MyAsynTask();
								myTask.execute();

								// Hidden at once, so a second tap cannot redeem again before the
								// lookup would report it.
								btnRedeem.setVisibility(View.GONE);
								tvShowMessage.setVisibility(View.GONE);

							}
						} else {

							if (dataSource.isCouponAvailable(cdBean.getProfile_id(),
									cdBean.getCp_product_name())) {
								dataSource.close();

								if (rlMysteryWinner.getVisibility() == View.VISIBLE){
									rcFragment = new RedeemCouponFragment();
									data.putString("distance",tvCouponDistance.getText().toString());
									data.putString("imageIcon",mBean.getImage());
										if(pBean != null){
											data.putSerializable("pBean", pBean);
										}else{
											AndroidLog.v("==", "profile bean is null..!!");
											}
									data.putSerializable("mBean", mBean);
									data.putSerializable("pBean", pBean);

									rcFragment.setArguments(data);
									srActivity.pushFragments(rcFragment);
								}

							} else {
								try {

									calWs.callRedeemWs();
								} catch (Exception e) {
									Log.e("WS ERR", "" + e);
								}
								myTask = new MyAsynTask();
								myTask.execute();

								btnRedeem.setVisibility(View.GONE);
								tvShowMessage.setVisibility(View.GONE);

							}

						}

					} catch (Exception e) {

						e.printStackTrace();
					}

				}

				break;

			/**
			 * Click event of twitter, post coupon name, discount and image
			 */
			case R.id.bCouponTwitter:

				try {

					// Shares only when online; otherwise the app's offline dialog is shown.
					if (Utils.isOnlines(srActivity)) {
						// With no discount title, the text ends at "Discount:". Otherwise the
						// title follows it. Both versions send the coupon's full image URL.
						if (cdBean.getCp_discount_title() == null
								|| cdBean.getCp_discount_title().length() == 0) {

							twitter.shareToTwitter("Name:"
											+ tvCouponBusinessName.getText()
											.toString() + ",\n" + "Discount:", cdBean
											.getCp_image()
							);
						} else {

							twitter.shareToTwitter("Name:"
											+ tvCouponBusinessName.getText()
											.toString()
											+ ",\n"
											+ "Discount:"
											+ cdBean.getCp_discount_title(),
									cdBean.getCp_image()
							);
						}

					} else {
						Utils.displayDialog(srActivity, R.string.app_name);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			// Submit: reads the email, hides the keyboard, and closes the dialog before validating
			// it.
			case R.id.bSubmit:
				strEmailId = etEmailId.getText().toString();
				InputMethodManager manager = (InputMethodManager) getActivity()
						.getSystemService(getActivity().INPUT_METHOD_SERVICE);
				manager.hideSoftInputFromWindow(btnSubmit.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				// A valid address starts the subscribe request. An invalid one reopens the dialog
				// with the red error text.
				if (Utils.validEmailId(strEmailId)) {

					calWs.callSubScribers();

				} else {

					openDialog("Enter valid Email id", "");
				}
				break;

			// Map: a stored latitude or longitude of 0.0 is treated as missing. For example, 0.0
			// and 12.5 shows the toast instead of the map.
			case R.id.ivCouponMap:

				double lat = pBean.getDlatitude();
				double lon = pBean.getDlongitude();
				MapFragmentUsingChildFragment mapFragment = new MapFragmentUsingChildFragment();
				if(lat != 0.0 && lon != 0.0){
					// The coordinates and name are written into the shared arguments, and that
					// same Bundle becomes the map fragment's arguments.
					data.putDouble("latitude",lat);
					data.putDouble("longitude",lon);
					data.putString("name",pBean.getName());
					mapFragment.setArguments(data);
					srActivity.pushFragments(mapFragment);
				}else{
					Toast.makeText(getActivity(), "LatLong not found",Toast.LENGTH_SHORT).show();
				}

				break;

			case R.id.bCouponLink: {
				// Needs an offer bean with a non-empty URL. The local Bundle shadows the field, so
				// this fragment's arguments are left alone.
				if (odBean != null && odBean.getOf_url() != null && odBean.getOf_url().length() > 0) {

					Bundle data = new Bundle();
					SiteURLFragment siteWebView = new SiteURLFragment();
					String URL = odBean.getOf_url();

					if (URL.startsWith("http://") || URL.startsWith("https://")) {
						data.putString("SiteURL", URL);
						AndroidLog.v("==", "Url of coupon is http://" + odBean.getOf_url());
					} else {
						data.putString("SiteURL","http://" + odBean.getOf_url());
						AndroidLog.v("==", "Url of coupon is " + URL);
					}

					siteWebView.setArguments(data);
					srActivity.pushFragments(siteWebView);
				} else {
					Toast.makeText(getActivity(), "URL not found..!!",Toast.LENGTH_SHORT).show();
				}

				break;
			}

			/**
			 * Click event of facebook, share coupon description and image
			 */
			case R.id.bCouponFacebook:
				// Facebook sharing needs to be online. The coupon description text and its full
				// image URL go to FacebookSharing along with the activity's interface.
				if (Utils.isOnlines(srActivity)) {

					String strImgURL = cdBean.getCp_image();
					fbSharing = new FacebookSharing(getActivity(),
							srActivity.fbInterface, getParentFragment(),
							tvCouponDescription.getText().toString(), strImgURL
					);
				} else {
					Utils.displayDialog(srActivity, R.string.app_name);
				}
				break;

			/**
			 * Confirm, then dial the business number
			 */
			case R.id.llCall:
				// The confirmation dialog guards against a stray tap on the call row.
				final AlertDialog.Builder alert = new AlertDialog.Builder(
						getActivity());
				alert.setTitle(R.string.app_name);
				alert.setMessage(getResources().getString(R.string.callConfirem));
				alert.setPositiveButton(getResources().getString(R.string.call), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// ACTION_DIAL opens the dialer with the shown number filled in and leaves
						// placing the call to the user.
						Intent intent = new Intent(Intent.ACTION_DIAL);
						intent.setData(Uri.parse("tel:"
								+ tvCouponContactNumber.getText().toString()));

						startActivity(intent);
					}
				});
				alert.setNegativeButton(getResources().getString(R.string.NO), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

					}
				});
				alert.show();

				break;
			// Opt-out row: with a matching stored opt-out it offers to unsubscribe. Otherwise it
			// ticks the box and asks for an email.
			case R.id.llCouponOptOut:

				// Compares against cdBean's profile id, the same id callSubScribers stores as the
				// product id.
				if (ooEmailBean != null
						&& ooEmailBean.getProduct_id() == cdBean.getProfile_id()) {
					// Unsubscribe

					final AlertDialog.Builder alertUnsubscribe = new AlertDialog.Builder(getActivity());
					alertUnsubscribe.setTitle(R.string.app_name);
					alertUnsubscribe.setMessage(getResources().getString(R.string.unsubscribeConfiramation));
					alertUnsubscribe.setPositiveButton(getResources().getString(R.string.YES), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							calWs.callUnSubScribers();

						}
					});
					alertUnsubscribe.setNegativeButton(getResources().getString(R.string.NO), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();

						}
					});
					alertUnsubscribe.show();

				} else {
					// The tick shows only while the dialog is open. Cancel and the dialog's cancel
					// listener clear it, and callSubScribers ticks it again only after the row is
					// stored.
					ibOptIn.setImageDrawable(getResources().getDrawable(
							R.drawable.checkbox_select));
					openDialog(getResources().getString(R.string.optoutEmail), getResources().getString(R.string.app_name));
				}
				break;

			// Cancel unticks the box, deletes any stored opt-out under product_id, and closes the
			// dialog.
			case R.id.bCancel:
				ibOptIn.setImageDrawable(getResources().getDrawable(
						R.drawable.checkbox_unselect));
				// Delete it in database
				if (ooEmailBean != null) {

					// This opens and closes its own connection, so it does not depend on the
					// connection state left by other handlers.
					dataSource.open();
					dataSource.deleteOptOutEmailItem(product_id);
					dataSource.close();
				}

				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				break;
			// Opens whatever tvURL shows, which getBundleData has already given a scheme.
			case R.id.llWeb: {

				if (Utils.isOnlines(getActivity())) {
					Bundle data = new Bundle();
					SiteURLFragment siteWebView = new SiteURLFragment();

					data.putString("SiteURL", tvURL.getText()
							.toString());
					siteWebView.setArguments(data);
					((SearchResultAcitivity) getActivity()).pushFragments(siteWebView);
				} else {
					Utils.displayDialog(getActivity());
				}

				break;
			}
			default:
				break;
		}
	}

	/**
	 * Used after a redeem, with the thank-you title.
	 */
	private void openRedeemCouponDialog(String string) {
		Utils.openAlertDialogWithTitle(getActivity(), "Thank you!", string);
	}

	/**
	 * A plain alert with one OK button, used for subscribe and unsubscribe results.
	 */
	private void openSubscribeDialog(String string) {

		final AlertDialog.Builder alert = new AlertDialog.Builder(
				getActivity());
		alert.setTitle(R.string.app_name);
		alert.setMessage(string);

		alert.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		});
		alert.show();
	}

	/**
	 * A lighter version of the email dialog: no centring, no red error colour and no cancel
	 * listener. It replaces the same dialog and view fields.
	 */
	public void openDialog(String str) {

		dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.email_dialog);
		TextView tvText = (TextView) dialog.findViewById(R.id.tvText);
		btnSubmit = (Button) dialog.findViewById(R.id.bSubmit);
		btnCancel = (Button) dialog.findViewById(R.id.bCancel);
		etEmailId = (EditText) dialog.findViewById(R.id.etEmailId);
		tvText.setText(str);
		btnSubmit.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		dialog.show();
	}

	/**
	 * Twitter class to post photo on Twitter
	 */
	public class twitterPost extends AsyncTask<Void, Void, File> {

		/**
		 * Holds the downloaded image. onPostExecute checks this field rather than its parameter.
		 */
		File file = null;
		String strBusinessName = null;

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
		}

		@Override
		protected File doInBackground(Void... params) {

			// The download of pBean's image runs off the UI thread.
			file = Utils.downloadImgFromUrl(CouponDetailFragment.this.pBean
					.getImage());
			return file;
		}

		@Override
		protected void onPostExecute(File result) {

			super.onPostExecute(result);

			File myFile = new File(Environment.getExternalStorageDirectory()
					+ "/" + "test.jpg");

			// Shares only when the download produced an existing file. The text carries the
			// business name and the "discount_type" argument, and the image URL is pBean's.
			if (file.exists()) {

				if (CouponDetailFragment.this.data
						.getString("discount_type") == null
						&& CouponDetailFragment.this.data.getString(
						"discount_type").length() < 0) {

					twitter.shareToTwitter(
							"Name:"
									+ CouponDetailFragment.this.tvCouponBusinessName
									.getText().toString() + ",\n"
									+ "Discount:",
							CouponDetailFragment.this.pBean.getImage());
				} else {

					twitter.shareToTwitter(
							"Name:"
									+ CouponDetailFragment.this.tvCouponBusinessName
									.getText().toString() + ",\n"
									+ "Discount:"
									+ CouponDetailFragment.this.data
									.getString("discount_type"),
							CouponDetailFragment.this.pBean.getImage());
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();

		// Clears the mystery flag in the shared arguments Bundle, so a coupon screen opened later
		// from them shows the coupon. This screen keeps its own mode in mysteryWinner.
		data.putBoolean("mysteryWinner",false);

	}

	/**
	 * WS call operation
	 */
	public class callWS {

		/**
		 * Redeem request: sends the business id, the coupon id and the device id. The progress
		 * indicator is shown before the call and cancelled by both callbacks.
		 */
		public void callRedeemWs() {

			if (Utils.isOnlines(getActivity())) {
				// A new map is made for every request, so earlier parameters never carry over.
				values = new HashMap<String, Object>();
				values.put("business_id", businessId);
				values.put("coupon_id", cdBean.getId());
				values.put("device_id", ConstantValues.getDeviceId(getActivity()));

				Utils.showProgress(null,getActivity());
				Call<ResponseBody> call = RetrofitInterface.getRestApiMethods().redemecoupon(values);
				call.enqueue(new Callback<ResponseBody>() {
					@Override
					public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
						Utils.cancelProgress();
						try {
							// The body is read only to check whether it is empty. An empty body
							// ends the callback without any message.
							String responseStr = response.body().string();
							if (Utils.isValueNull(responseStr)) {
								return;
							}

						} catch (Exception e) {
							// A failed read, or an error status that leaves no body to read.
							Utils.openAlertDialog(getActivity(),getString(R.string.alert_error_in_response));
							e.printStackTrace();
						}
					}

					// Network failures are passed to the shared Retrofit error handler. Any
					// exception while doing so is swallowed.
					@Override
					public void onFailure(Call<ResponseBody> call, Throwable t) {
						try {
							Utils.cancelProgress();
							RetrofitInterface.handleFailerError(getActivity(), t);
						}catch (Exception e){

						}
					}
				});

			}else {
				Utils.displayDialog(getActivity(), R.string.app_name);
			}



		}

		/**
		 * Unsubscribe: sends the profile id and the stored email. When no opt-out is stored, the
		 * map is sent empty.
		 */
		public void callUnSubScribers() {

			if (Utils.isOnlines(getActivity())) {

				values = new HashMap<String, Object>();
				if (ooEmailBean != null) {
					values.put("id", cdBean.getProfile_id());
					values.put("email", ooEmailBean.getEmailId());
				}

				Utils.showProgress(null,getActivity());
				Call<ResponseBody> call = RetrofitInterface.getRestApiMethods().unsubscribers(values);
				call.enqueue(new Callback<ResponseBody>() {
					@Override
					public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
						Utils.cancelProgress();
						try {
							String responseStr = response.body().string();
							if (Utils.isValueNull(responseStr)) {
								Utils.openAlertDialog(getActivity(),getString(R.string.alert_error_in_response));
								return;
							}

							SubScriberBean ssBean = SubScriberParsing.getSubScriberData(responseStr);
							if (ssBean == null) {

								return;
							} else {

								// Only a true status changes local state. A false status or an
								// unparsable reply ends silently.
								if (ssBean.isStatus()) {
									// Remove from database
									try {

										dataSource.open();
										// The row is deleted by cdBean's profile id. Only when a
										// row was actually deleted are the bean reset, the box
										// unticked and the success dialog shown.
										boolean result = dataSource.deleteOptOutEmailItem(cdBean.getProfile_id())> 0;
										if (result) {
											// Replacing the bean with a new, unfilled one drops
											// the stored email and product id that the opt-out
											// click compares against.
											ooEmailBean = new OptOutEmailBean();
											ibOptIn.setImageResource(R.drawable.checkbox_unselect);
											openSubscribeDialog(getResources().getString(R.string.unsubscribeSuccess));
										}
									} catch (Exception e) {
									} finally {
										try {
											dataSource.close();
										} catch (Exception e) {
										}
									}
								}

							}

						} catch (Exception e) {
							// A failed read, or an error status that leaves no body to read.
							Utils.openAlertDialog(getActivity(),getString(R.string.alert_error_in_response));
							e.printStackTrace();
						}
					}
					@Override
					public void onFailure(Call<ResponseBody> call, Throwable t) {
						try {
							Utils.cancelProgress();
							RetrofitInterface.handleFailerError(getActivity(), t);
						}catch (Exception e){

						}
					}
				});


			}else {
				Utils.displayDialog(getActivity(), R.string.app_name);
			}





		}

		/**
		 * Sends the profile id with type "1". The email is included only when it is non-empty. On
		 * success the opt-out is stored locally under the profile id so that later opt-out clicks
		 * are treated as unsubscribe. The checkbox that the opt-out click ticked is cleared here
		 * and ticked again only once the opt-out is stored.
		 */
		public void callSubScribers() {
			ibOptIn.setImageResource(R.drawable.checkbox_unselect);
			if (Utils.isOnlines(getActivity())) {

				values = new HashMap<String, Object>();

				values.put("id", cdBean.getProfile_id());
				// Type "1" is sent unchanged on every subscribe request.
				values.put("type", "1");

				if (strEmailId != null && strEmailId.length() > 0) {
					values.put("email", strEmailId);
				}

				Utils.showProgress(null,getActivity());
				Call<ResponseBody> call = RetrofitInterface.getRestApiMethods().subscribers(values);
				call.enqueue(new Callback<ResponseBody>() {
					@Override
					public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
						Utils.cancelProgress();
						try {
							String responseStr = response.body().string();
							if (Utils.isValueNull(responseStr)) {
								Utils.openAlertDialog(getActivity(),getString(R.string.alert_error_in_response));
								return;
							}
							SubScriberBean ssBean = SubScriberParsing.getSubScriberData(responseStr);
							if (ssBean == null) {
								AndroidLog.v("==", "array list Sub Scriber is null..!!");
								Utils.openAlertDialog(getActivity(),getString(R.string.alert_error_in_response));
								return;
							} else {

								// Only a true status stores the opt-out. A false status closes the
								// dialog and reopens it with the invalid-email message.
								if (ssBean.isStatus()) {
									// Create ooEmailBean object
									ooEmailBean = new OptOutEmailBean();
									ooEmailBean.setProduct_name(tvCouponBusinessName.getText().toString());
									ooEmailBean.setEmailId(strEmailId);
									ooEmailBean.setProduct_id(cdBean.getProfile_id());
									try {

										dataSource.open();
										long result = dataSource.addOptOutEmailItem(ooEmailBean);
										// A positive row id means the insert succeeded: the
										// server's message is shown and the box is ticked.
										if (result > 0) {
											dialog.dismiss();
											openSubscribeDialog(ssBean.getMessage().toString());
											ibOptIn.setImageResource(R.drawable.checkbox_select);
										} else {

											dialog.dismiss();
										}
									} catch (Exception e) {
									} finally {
										try {
											dataSource.close();
											// The dialog is dismissed here as well, so it closes
											// even when the insert throws.
											dialog.dismiss();
										} catch (Exception e) {
										}

									}
								} else {

									if(dialog.isShowing()){
										dialog.dismiss();
									}
									openDialog(getResources().getString(R.string.optoutInValidEmail), getResources().getString(R.string.app_name));
								}
							}
						} catch (Exception e) {
							// A failed read, or an error status that leaves no body to read.
							Utils.openAlertDialog(getActivity(),getString(R.string.alert_error_in_response));
							e.printStackTrace();
						}
					}
					@Override
					public void onFailure(Call<ResponseBody> call, Throwable t) {
						try {
							Utils.cancelProgress();
							RetrofitInterface.handleFailerError(getActivity(), t);
						}catch (Exception e){

						}
					}
				});


			}else {
				Utils.displayDialog(getActivity(), R.string.app_name);
			}





		}

	}

	/**
	 * Offer from the "odBean" argument. Only the coupon link button reads its URL.
	 */
	private OfferDetailBean odBean;
	/**
	 * Profile URL, kept so that the mystery and coupon sections of getBundleData normalise it the
	 * same way.
	 */
	private String URL;
	/**
	 * llWeb and tvURL are the only ButterKnife-bound views; every other view is looked up in
	 * findControls.
	 */
	@BindView(R.id.llWeb)
	protected LinearLayout llWeb;
	@BindView(R.id.tvURL)
	protected TextView tvURL;


	/**
	 * Class to save redeem coupon history
	 */
	private MyAsynTask myTask;

	/**
	 * Writes the redeem history row in the background, then shows the thank-you dialog and, in
	 * mystery layout, opens the history. It expects the data source to be already open.
	 */
	@SuppressWarnings("unused")
	public class MyAsynTask extends AsyncTask<Void, Void, String> {

		ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(Void... params) {
			String str = "";
			long result = 0;

			rCHBean = new RedeemCouponHistoryBean();
			// The row is written only when the arguments are non-empty. Otherwise an empty string
			// comes back and nothing is stored.
			if (data != null && data.size() > 0) {
				rCHBean.setAddress(pBean.getAddress());
				rCHBean.setCity(pBean.getCity());
				rCHBean.setState(pBean.getState());
				rCHBean.setZip(pBean.getZip());
				// The name stored here is the coupon's product name, the key later redeem checks
				// look up.
				rCHBean.setName(cdBean.getCp_product_name());
				rCHBean.setLogo(data.getString("logoCommon"));
				rCHBean.setProduct_id(pBean.getId());
				rCHBean.setOffer_discount_type(discount_type);
				rCHBean.setRedeem_coupon("true");

				// The new counter is one more than the stored count for this profile. For example,
				// a stored 0 gives 1 and a stored 2 gives 3.
				int counterNo = dataSource.getRedeemHistoryCounter(pBean
						.getId());
				if (counterNo == 0) {

					rCHBean.setCounter(1);
				} else {

					rCHBean.setCounter(counterNo + 1);

				}
				rCHBean.setRedeem(true);

				// A positive row id marks success. onPostExecute does not inspect the returned
				// string.
				result = dataSource.addRedeemCouponHistoryItem(rCHBean);
				if (result > 0) {

					str = "Insert Successfully..!!";
				}
			}
			return str;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The data source is closed whether or not the insert succeeded. The thank-you dialog
			// is shown either way.
			dataSource.close();

			openRedeemCouponDialog(getResources().getString(R.string.redeemsuccess));
			RedeemCouponHistoryFragment frag = null;
			// Only a visible mystery layout continues to the history screen. In coupon mode the
			// user stays on this screen.
			if(rlMysteryWinner.getVisibility() == View.VISIBLE){
				frag = new RedeemCouponHistoryFragment();
				Bundle bundle = new Bundle();

				// The beans are reloaded from the shared arguments, which the redeem click may
				// have refreshed, before being passed on.
				cdBean = (CouponDetailBean) data
						.getSerializable("cdBean");
				pBean = (ProfileBean) data
						.getSerializable("pBean");
				mBean = (MysteryBean) data
						.getSerializable("mBean");

				bundle.putString("distance",tvCouponDistance.getText().toString());
				// The new Bundle carries only the distance, logo and the two beans, not the whole
				// shared arguments.
				bundle.putString("logo", data.getString("logo").toString());
				bundle.putSerializable("pBean",pBean);
				bundle.putSerializable("mBean",mBean);
				frag.setArguments(bundle);
				srActivity.pushFragments(frag);

			}
		}
	}


}
