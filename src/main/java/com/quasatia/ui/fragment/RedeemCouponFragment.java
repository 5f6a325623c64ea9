/*
 * Shows one coupon's redeem screen: business name, address, distance, logo, a coupon image and a
 * map button. It reads a ProfileBean and a MysteryBean from the fragment arguments and fills the
 * text and logo in getBundleData. It then picks a density-specific coupon image URL and loads it
 * through Universal Image Loader with a spinner. All setup happens only when the view is first
 * inflated; later calls just fetch the loader singleton again and return the cached view. Tapping
 * the map image hands the profile's coordinates to a map fragment that the host activity pushes.
 */
package com.quasatia.ui.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quasatia.R;
import com.quasatia.bean.MysteryBean;
import com.quasatia.bean.ProfileBean;
import com.quasatia.ui.activity.SearchResultAcitivity;
import com.quasatia.util.AndroidLog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class RedeemCouponFragment extends Fragment implements OnClickListener {
	private View view;
	private ImageView imgLeft, imgRight;
	private TextView txtTitle;
	private MysteryBean mBean;
	private ProfileBean pBean;
	/**
	 * The arguments bundle; onClick adds coordinates to this same bundle and passes it on as the
	 * map fragment's arguments.
	 */
	private Bundle data;
	private TextView tvCategoryName, tvAddress, tvDistance, tvRedeemURL;
	private LinearLayout llCall, llWeb;
	private ImageView ivIcon, ivBusinessLogo, ivCouponMap;
	private SearchResultAcitivity srActivity;
	private String strImageUri;
	private ImageLoader loader;
	private ProgressBar progress;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.reddem_layout, null);
			loader = ImageLoader.getInstance();
			// findControls must run before getBundleData, which writes into the views it binds;
			// the placeholder beans it creates are then replaced by the argument values.
			findControls();
			getBundleData();
			txtTitle.setText("Redeem Coupon");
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

			// The image selection runs only when mBean exists and its base image is non-empty;
			// otherwise ivIcon keeps whatever the layout gives it.
			if (mBean != null && mBean.getImage().length() > 0) {
				strImageUri = mBean.getImage();
				// pick the image variant that matches the screen density
				switch (getResources().getDisplayMetrics().densityDpi) {
				// Only low and medium densities have their own variants. High and every other
				// density, listed or not, use the hdpi URL, so densityDpi 320 (xhigh) and 480
				// (xxhigh) both load getImage_hdpi().
				case DisplayMetrics.DENSITY_LOW:
					strImageUri = mBean.getImage_ldpi();
					break;
				case DisplayMetrics.DENSITY_MEDIUM:
					strImageUri = mBean.getImage_mdpi();
					break;
				case DisplayMetrics.DENSITY_HIGH:
					strImageUri = mBean.getImage_hdpi();
					break;
				case DisplayMetrics.DENSITY_XHIGH:
					strImageUri = mBean.getImage_hdpi();
					break;
				case DisplayMetrics.DENSITY_XXHIGH:
					strImageUri = mBean.getImage_hdpi();
					break;
				default:
					strImageUri = mBean.getImage_hdpi();
					break;
				}
				if (strImageUri != null && strImageUri.length() >= 0) {
					// Posting queues the load on the UI thread, so it runs after onCreateView has
					// returned.
					ivIcon.post(new Runnable() {

						@Override
						public void run() {
							loader.displayImage(strImageUri, ivIcon,
									new ImageLoadingListener() {
										@Override
										public void onLoadingStarted(
												String imageUri, View view) {
											// The icon is hidden and the spinner shown while
											// loading; every finishing callback swaps them back.
											ivIcon.setVisibility(View.GONE);
											progress
													.setVisibility(View.VISIBLE);
										}

										// Failure and cancellation both restore the icon with the
										// placeholder image; only completion keeps the downloaded
										// bitmap.
										@Override
										public void onLoadingFailed(
												String imageUri, View view,
												FailReason failReason) {
											ivIcon.setVisibility(View.VISIBLE);
											progress.setVisibility(View.GONE);
											ivIcon.setImageResource(R.drawable.noimage_placeholder);
										}

										@Override
										public void onLoadingComplete(
												String imageUri, View view,
												Bitmap loadedImage) {
											ivIcon.setVisibility(View.VISIBLE);
											progress.setVisibility(View.GONE);
										}

										@Override
										public void onLoadingCancelled(
												String imageUri, View view) {
											ivIcon.setVisibility(View.VISIBLE);
											progress.setVisibility(View.GONE);
											ivIcon.setImageResource(R.drawable.noimage_placeholder);
										}
									});
						}
					});
				}

				else {
					ivIcon.setImageResource(R.drawable.noimage_placeholder);
				}
			}
		} else {
			loader = ImageLoader.getInstance();
		}

		return view;
	}

	private void getBundleData() {
		data = getArguments();
		pBean = (ProfileBean) data.getSerializable("pBean");
		mBean = (MysteryBean) data.getSerializable("mBean");
		// Every field below depends on pBean; when the argument is absent, the header views keep
		// their layout contents.
		if (pBean != null) {
			AndroidLog.v("==", "MBEAN data are " + mBean.getImage());
			AndroidLog.v("==", "MBEAN data are " + pBean.getImage());
			tvCategoryName.setText(pBean.getName());
			// This first pass shows the distance text as given and a multi-line address.
			tvDistance.setText(data.getString("distance"));
			tvAddress.setText(pBean.getAddress() + "\n" + pBean.getCity() + " "
					+ pBean.getState() + " " + pBean.getZip());
			// The logo argument is shown when present and non-empty; otherwise a fixed no-logo
			// image is used.
			if (data.getString("logo") != null
					&& data.getString("logo").length() > 0) {
				loader.displayImage(data.getString("logo"), ivBusinessLogo);
			} else {
				ivBusinessLogo.setImageResource(R.drawable.img_no_logo);
			}
			// With a non-empty coupon image the same fields are written again, this time with a
			// one-line, comma-separated address: address "12 Elm", city "X", state "Y", zip "100"
			// shows as "12 Elm,X,Y,100".
			if (mBean.getImage() != null && mBean.getImage().length() > 0) {
				tvCategoryName.setText(pBean.getName());
				tvDistance.setText(data.getString("distance"));
				tvAddress.setText(pBean.getAddress() + "," + pBean.getCity()
						+ "," + pBean.getState() + "," + pBean.getZip());
				if (data.getString("logo") != null
						&& data.getString("logo").length() > 0) {
					loader.displayImage(data.getString("logo"), ivBusinessLogo);
				} else {
					ivBusinessLogo.setImageResource(R.drawable.img_no_logo);
				}
			}

		}
	}

	private void findControls() {
		srActivity = (SearchResultAcitivity) getActivity();
		imgLeft = (ImageView) view.findViewById(R.id.imgLeft);
		imgRight = (ImageView) view.findViewById(R.id.imgRight);
		txtTitle = (TextView) view.findViewById(R.id.txtTitle);
		tvCategoryName = (TextView) view.findViewById(R.id.tvCategoryName);
		tvAddress = (TextView) view.findViewById(R.id.tvAddress);
		ivBusinessLogo = (ImageView) view.findViewById(R.id.ivBusinessLogo);
		tvDistance = (TextView) view.findViewById(R.id.tvDistance);
		ivIcon = (ImageView) view.findViewById(R.id.ivRedeemIcon);
		ivCouponMap = (ImageView) view.findViewById(R.id.ivCouponMap);
		progress = (ProgressBar) view.findViewById(R.id.progress);
		mBean = new MysteryBean();
		pBean = new ProfileBean();
		ivCouponMap.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == ivCouponMap) {
			double lat = pBean.getDlatitude();
			double lon = pBean.getDlongitude();
			MapFragmentUsingChildFragment mapFragment = new MapFragmentUsingChildFragment();
			// Both coordinates must be non-zero. A profile at lat 12.5, lon 0.0 gets the toast
			// instead of the map.
			if (lat != 0.0 && lon != 0.0) {
				data.putDouble("latitude", lat);
				data.putDouble("longitude", lon);
				data.putString("name", pBean.getName());
				mapFragment.setArguments(data);
				srActivity.pushFragments(mapFragment);
			} else {
				Toast.makeText(getActivity(), "LatLong not found",
						Toast.LENGTH_SHORT).show();
			}

		}
	}
}
