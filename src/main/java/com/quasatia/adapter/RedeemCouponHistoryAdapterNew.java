/*
 * Renders each redeem-coupon history row as name, two-line address, offer label and logo, and
 * shows either the redeem button with its prompt text or the redeemed label according to the
 * bean's redeem flag. A tap on the redeem button passes the row's product id, counter and row id
 * to updateRedeemCouponHistory. On a positive result it reloads the rows, hides the button and
 * prompt, shows the redeemed label and opens a confirmation dialog. The holder field only tracks
 * the row being bound, so the click handler reaches its own row through the button's tag.
 */
package com.quasatia.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quasatia.R;
import com.quasatia.bean.RedeemCouponHistoryBean;
import com.quasatia.database.MoseSqliteDataSource;
import com.quasatia.util.AndroidLog;
import com.quasatia.util.ImageLoader;

import java.util.ArrayList;

/**
 * Row adapter for redeem-coupon history; the backing list is the one passed to the constructor,
 * and a successful redeem refills it with a fresh database fetch.
 */
public class RedeemCouponHistoryAdapterNew extends ArrayAdapter<RedeemCouponHistoryBean> {

	private ArrayList<RedeemCouponHistoryBean> alRcHistoryBean;
	private int layout;
	private Activity activity;

	private ImageLoader imageLoader;
	/**
	 * Overwritten on every getView call, so after binding it refers only to the last row bound;
	 * the click handler reads its holder from the clicked view's tag instead.
	 */
	private ViewHolderItems holder;

	/**
	 * A new instance is created and opened on each redeem click and closed at the end of that
	 * click.
	 */
	private MoseSqliteDataSource dataSource;


	public RedeemCouponHistoryAdapterNew(Activity context, int resource,
			ArrayList<RedeemCouponHistoryBean> objects) {
		super(context, resource, objects);
		activity = context;
		alRcHistoryBean = objects;
		layout = resource;
		// One loader built here serves every row's logo.
		imageLoader = new ImageLoader(activity);
	}

	/**
	 * One per inflated row, stored as the row's tag and on the redeem button and prompt text, so a
	 * handler can reach the row's views from the clicked view.
	 */
	static class ViewHolderItems {
		TextView tvName, tvAddress, tvRedeemText, tvRedeem, tvTextNo,
				tvFleagText, tvRedeemURL;
		Button ivRedeemOffer, btnRedeemHistory;
		LinearLayout llCall, llWeb;
		ImageView ivImageRCH;

	}

	@SuppressLint("InflateParams")
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Only a new row is inflated and searched; a recycled row brings its holder back through
		// getTag.
		if (convertView == null) {

			LayoutInflater inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(layout, null);

			holder = new ViewHolderItems();
			holder.tvName = (TextView) convertView
					.findViewById(R.id.tvReddeemName);
			holder.tvAddress = (TextView) convertView
					.findViewById(R.id.tvRedeemAddress);
			holder.tvRedeemText = (TextView) convertView
					.findViewById(R.id.tvRedeemText);
			holder.tvRedeem = (TextView) convertView
					.findViewById(R.id.tvRedeemed);

			holder.ivImageRCH = (ImageView) convertView
					.findViewById(R.id.ivRedeemHistoryLogo);
			holder.ivRedeemOffer = (Button) convertView
					.findViewById(R.id.ivRedeemOffer);

			holder.btnRedeemHistory = (Button) convertView
					.findViewById(R.id.btnRedeemHistory);

			// This tag is what the click handler casts back to ViewHolderItems, keeping it tied to
			// this row after the holder field moves on.
			holder.btnRedeemHistory.setTag(holder);
			holder.tvRedeemText.setTag(holder);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolderItems) convertView.getTag();
		}

		// A new listener replaces the row's old one on each bind, so the captured position is the
		// one this bind used.
		holder.btnRedeemHistory.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ViewHolderItems vh = (ViewHolderItems) v.getTag();

				// Looked up at click time, so a list refilled by an earlier redeem can give
				// different data for the same position.
				int id = alRcHistoryBean.get(position).getProduct_id();
				int row_id = alRcHistoryBean.get(position).getId();
				int counter = alRcHistoryBean.get(position).getCounter();
				String s_redeem_coupon = alRcHistoryBean.get(position).getRedeem_coupon();
				AndroidLog.v("==", "id to update is " + id);
				dataSource = new MoseSqliteDataSource(activity);
				dataSource.open();
				// Only a result above zero counts as success; zero or less restores the button and
				// prompt and hides the redeemed label.
				if (dataSource.updateRedeemCouponHistory(id,counter,row_id) > 0) {
					AndroidLog.v("==", "Update successfully....!!");
					// The fetch refills the list that ArrayAdapter counts, so rows and count agree.
					alRcHistoryBean.clear();
					alRcHistoryBean.addAll(dataSource.fetchRedeemCouponHistory());
					// Rebinds the visible rows from the reloaded list; the visibility changes that
					// follow act on the clicked row's views directly.
					notifyDataSetChanged();
					vh.btnRedeemHistory.setVisibility(Button.GONE);
					vh.tvRedeemText.setVisibility(TextView.GONE);
					vh.tvRedeem.setVisibility(TextView.VISIBLE);
					AlertDialog.Builder alert = new AlertDialog.Builder(
							activity);
					alert.setTitle(R.string.app_name);
					alert.setMessage("Coupon Redeemed successfully");
					alert.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(
										DialogInterface dialog,
										int which) {
									dialog.dismiss();

								}
							});
					alert.show();

				} else {
					AndroidLog.v("==", "Sorry not Update....!!");
					vh.btnRedeemHistory.setVisibility(Button.VISIBLE);
					vh.tvRedeemText.setVisibility(TextView.VISIBLE);

					vh.tvRedeem.setVisibility(TextView.GONE);
				}
				dataSource.close();
			}
		});
		if (alRcHistoryBean != null && alRcHistoryBean.size() > 0
				&& !alRcHistoryBean.isEmpty()) {

			holder.tvName.setText(alRcHistoryBean.get(position).getName());
			// With address A, city B, state C and zip D the text is "A," then a line break and "B,
			// C, D".
			holder.tvAddress.setText(alRcHistoryBean.get(position)
					.getAddress() + ",\n"
					+ alRcHistoryBean.get(position).getCity() + ", "
					+ alRcHistoryBean.get(position).getState() + ", "
					+ alRcHistoryBean.get(position).getZip());

			// A null discount type shows no text.
			if ("freebies".equalsIgnoreCase(alRcHistoryBean.get(position)
					.getOffer_discount_type())) {
				holder.ivRedeemOffer.setText("Free");
			} else {
				holder.ivRedeemOffer.setText(alRcHistoryBean.get(position)
						.getOffer_discount_type());
			}

			// A null redeem flag shows the row as not yet redeemed.
			if ("true".equalsIgnoreCase(alRcHistoryBean.get(position).getRedeem_coupon())) {
				holder.btnRedeemHistory.setVisibility(Button.GONE);
				holder.tvRedeemText.setVisibility(TextView.GONE);
				holder.tvRedeem.setVisibility(TextView.VISIBLE);
				notifyDataSetChanged();
			} else {
				holder.btnRedeemHistory.setVisibility(Button.VISIBLE);
				holder.tvRedeemText.setVisibility(TextView.VISIBLE);
				holder.tvRedeem.setVisibility(TextView.GONE);
			}
			// A null or empty logo shows the placeholder drawable; any other value goes to
			// ImageLoader.
			if (alRcHistoryBean.get(position).getLogo() != null
					&& alRcHistoryBean.get(position).getLogo().length() > 0) {
				imageLoader.DisplayImage(alRcHistoryBean.get(position)
						.getLogo(), holder.ivImageRCH );

			} else {
				holder.ivImageRCH.setImageResource(R.drawable.img_no_logo);
			}
		} else {
			alRcHistoryBean = null;

		}
		return convertView;
	}
}
