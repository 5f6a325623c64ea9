/*
 * Binds search result rows through a ViewHolderItem kept in each row's tag: offer label, name,
 * business number, address, category, a URL given a scheme when it lacks one, a one-decimal
 * distance, and a logo variant chosen by screen density. Tapping the call area asks for
 * confirmation before dialing the row's business number. Tapping the web area pushes a
 * SiteURLFragment, built from the URL text the row shows, onto the hosting SearchResultAcitivity.
 * addMoreData and addNewData append to the list the superclass counts and notify, so more results
 * grow the same adapter.
 */
package com.quasatia.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quasatia.R;
import com.quasatia.bean.SearchResultBean;
import com.quasatia.ui.activity.SearchResultAcitivity;
import com.quasatia.ui.fragment.SiteURLFragment;
import com.quasatia.util.ImageLoader;
import com.quasatia.util.Utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class SearchResultAdapterViewHolder extends
		ArrayAdapter<SearchResultBean> {
	private int layout;
	private Activity activity;
	private ArrayList<SearchResultBean> alSRBean;
	private double distance;
	private String strImageUri, business_number;
	private ImageLoader imageLoader;
	private LinearLayout llCall, llWeb;

	public SearchResultAdapterViewHolder(Activity act, int resource,
			ArrayList<SearchResultBean> objects) {
		super(act, resource, objects);
		layout = resource;
		imageLoader = new ImageLoader(act);
		activity = act;
		alSRBean = objects;
	}

	/**
	 * ivOffer and btnOffer are both looked up by R.id.btnOffer, so they refer to the same button.
	 */
	static class ViewHolderItem {
		TextView tvName, tvAddress, tvDistance, tvCategory, tvCategoryData,
				tvOffer, tvRedeem, tvTextNo, tvSearchResultNumber, tvURL;
		Button ivOffer, btnOffer;
		ImageView ivDiscountImage, ivImageSR, imgPin, ivSiteURL;
	}

	@SuppressLint("InflateParams")
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolderItem viewHolder = null;
		// Lookups run only for a new row; a recycled row returns its holder via getTag.
		if (row == null) {
			LayoutInflater inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(layout, null);
			viewHolder = new ViewHolderItem();
			viewHolder.tvName = (TextView) row.findViewById(R.id.tvName);
			viewHolder.tvAddress = (TextView) row.findViewById(R.id.tvAddress);
			viewHolder.tvDistance = (TextView) row.findViewById(R.id.tvDistance);
			viewHolder.ivImageSR = (ImageView) row.findViewById(R.id.ivImageSR);
			viewHolder.tvCategoryData = (TextView) row
					.findViewById(R.id.tvCategoryData);
			viewHolder.ivOffer = (Button) row.findViewById(R.id.btnOffer);
			viewHolder.btnOffer = (Button) row.findViewById(R.id.btnOffer);
			viewHolder.tvURL = (TextView) row.findViewById(R.id.tvSearchURL);
			viewHolder.ivSiteURL = (ImageView) row.findViewById(R.id.ivSiteURL);
			viewHolder.tvSearchResultNumber = (TextView) row
					.findViewById(R.id.tvSRBusinessNumber);
			viewHolder.imgPin = (ImageView) row.findViewById(R.id.imgPin);
			row.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolderItem) row.getTag();
		}
		// Runs on every bind, new or recycled, tinting the pin with the orange color resource.
		Utils.giveTintEffect(viewHolder.imgPin.getContext(), viewHolder.imgPin,
				Utils.getColor(viewHolder.imgPin.getContext(), R.color.orange));

		// An empty or null list binds nothing and returns the row as inflated or recycled.
		if (alSRBean != null && alSRBean.size() > 0) {
			// Any type containing "free" shows as "Free"; a null type shows no text.
			if (alSRBean.get(position).getOf_discount_type() != null
					&& alSRBean.get(position).getOf_discount_type().contains("free")) {
				viewHolder.ivOffer.setText("Free");
			} else {
				viewHolder.ivOffer.setText(alSRBean.get(position)
						.getOf_discount_type());
			}

			viewHolder.tvName.setText(alSRBean.get(position).getName());

			// A null business number shows "-"; the call handler reads the number from the bean
			// again at click time rather than from this text.
			business_number = alSRBean.get(position).getBusiness_number();
			if (business_number != null) {
				viewHolder.tvSearchResultNumber.setText(business_number);
			} else {
				viewHolder.tvSearchResultNumber.setText("-");
			}
			viewHolder.tvAddress.setText(alSRBean.get(position).getAddress()
					.trim()
					+ ",\n"
					+ alSRBean.get(position).getCity()
					+ ", "
					+ alSRBean.get(position).getState()
					+ ", "
					+ alSRBean.get(position).getZip());
			viewHolder.tvCategoryData
					.setText(alSRBean.get(position).getCategory());
			if (alSRBean.get(position).getURL() != null
					&& alSRBean.get(position).getURL().length() > 0) {
				if (alSRBean.get(position).getURL().startsWith("http://")
						|| alSRBean.get(position).getURL()
								.startsWith("https://")) {
					viewHolder.ivSiteURL.setVisibility(ImageView.VISIBLE);
					viewHolder.tvURL.setText(alSRBean.get(position).getURL());
				} else {
					viewHolder.ivSiteURL.setVisibility(ImageView.VISIBLE);
					viewHolder.tvURL.setText("http://"
							+ alSRBean.get(position).getURL());
				}
			} else {
				viewHolder.ivSiteURL.setVisibility(ImageView.GONE);
				viewHolder.tvURL.setText("");
			}

			// Rows with a distance of zero or less show no distance.
			// Example: 12.345 formats to "12.3" and shows as "12.3m", whatever the device's locale.
			if (alSRBean.get(position).getDistance() > 0) {
				distance = alSRBean.get(position).getDistance();
				DecimalFormat df = new DecimalFormat("##.#", DecimalFormatSymbols.getInstance(Locale.US));
				// Example: 5.0 formats to "5" and parses back to 5.0, so it shows "5.0m"; the US
				// symbols keep a '.' decimal point, which parseDouble requires.
				Double dd = Double.parseDouble(df.format(distance));
				viewHolder.tvDistance.setText(dd + "m");
				Bundle bundle = new Bundle();
				bundle.putDouble("distance", dd);
			} else {
				viewHolder.tvDistance.setText("");
			}
			strImageUri = alSRBean.get(position).getLogo();
			if (strImageUri != null && strImageUri != ""
					&& strImageUri.length() > 0) {
				DisplayMetrics metrics = activity.getResources()
						.getDisplayMetrics();
				// Low and medium densities use their own logo fields, high, xhigh and xxhigh all
				// use the hdpi field, and any other density keeps the base logo.
				switch (metrics.densityDpi) {
				case DisplayMetrics.DENSITY_LOW:
					strImageUri = alSRBean.get(position).getLogo_ldpi();
					break;
				case DisplayMetrics.DENSITY_MEDIUM:
					strImageUri = alSRBean.get(position).getLogo_mdpi();
					break;
				case DisplayMetrics.DENSITY_HIGH:
					strImageUri = alSRBean.get(position).getLogo_hdpi();
					break;
				case DisplayMetrics.DENSITY_XHIGH:
					strImageUri = alSRBean.get(position).getLogo_hdpi();
					break;
				case DisplayMetrics.DENSITY_XXHIGH:
					strImageUri = alSRBean.get(position).getLogo_hdpi();
					break;
				default:
					strImageUri = alSRBean.get(position).getLogo();
					break;
				}
				imageLoader.DisplayImage(strImageUri, viewHolder.ivImageSR);
			} else {
				viewHolder.ivImageSR.setImageResource(R.drawable.img_no_logo);
			}

			llCall = (LinearLayout) row.findViewById(R.id.llCall);
			llWeb = (LinearLayout) row.findViewById(R.id.llWeb);

			llCall.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A null number makes the tap do nothing; otherwise only the dialog's positive
					// button opens the dialer with a tel: URI of that number.
					if (alSRBean.get(position).getBusiness_number() != null) {
						AlertDialog.Builder alert = new AlertDialog.Builder(
								activity);
						alert.setTitle(R.string.app_name);
						alert.setMessage(activity.getResources().getString(
								R.string.callConfirem));
						alert.setPositiveButton(
								activity.getResources().getString(R.string.call),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										Intent intent = new Intent(
												Intent.ACTION_DIAL);
										intent.setData(Uri.parse("tel:"
												+ alSRBean.get(position)
														.getBusiness_number()));
										activity.startActivity(intent);

									}
								});
						alert.setNegativeButton(
								activity.getResources().getString(R.string.NO),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
						alert.show();
					}
				}
			});

			// Final copy for the listener; the URL is read from the text view at click time, so it
			// is the scheme-prefixed text this row shows then.
			final ViewHolderItem item = viewHolder;
			llWeb.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					SiteURLFragment siteWebView = new SiteURLFragment();
					bundle.putString("SiteURL", item.tvURL.getText()
							.toString());
					siteWebView.setArguments(bundle);
					// The cast throws unless the hosting activity is a SearchResultAcitivity; the
					// catch then only prints the stack trace and no fragment opens.
					try {
						((SearchResultAcitivity) activity).pushFragments(
								siteWebView);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
		return row;
	}

	/**
	 * Appends to and returns the adapter's own list, not a copy; a null argument makes
	 * ArrayList.addAll throw NullPointerException.
	 */
	public ArrayList<SearchResultBean> addMoreData(
			ArrayList<SearchResultBean> bean) {
		alSRBean.addAll(bean);
		notifyDataSetChanged();
		return alSRBean;
	}

	/**
	 * A null argument adds nothing, but the adapter is still notified.
	 */
	public void addNewData(ArrayList<SearchResultBean> bean) {
		if (bean != null) {
			alSRBean.addAll(bean);
		}
		notifyDataSetChanged();
	}
}
