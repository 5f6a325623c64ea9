/*
 * Binds a search result row with logo, offer label, name, address, category and URL, then sets
 * call and web handlers on the row. The looked-up views are kept in adapter fields and
 * findViewById runs on every bind, so the fields only match the row most recently returned. Both
 * handlers start activities with targets written in this method rather than read from the row's
 * bean.
 */
package com.quasatia.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import com.quasatia.util.AndroidLog;
import com.quasatia.util.ImageLoader;
import com.quasatia.util.RoundImageView;

import java.util.ArrayList;

/**
 * Search-result row adapter that keeps its views in fields instead of a holder; they are looked up
 * again on every bind, so they refer to the row being returned.
 */
public class SearchResultAdapter2 extends ArrayAdapter<SearchResultBean> {
	int layout;
	Activity activity;
	ImageView ivImageSR;
	/**
	 * The list passed to super, so its size is the adapter's count; getView reads it only through
	 * get(position).
	 */
	ArrayList<SearchResultBean> alSRBean;
	TextView tvName, tvAddress, tvDistance, tvCategory, tvCategoryData, tvOffer,
			tvRedeem, tvURL;
	RoundImageView ivRoundImage;
	Button btnOffer;
	double distance;

	ImageLoader imageLoader;
	Intent intent;
	private LinearLayout llCall, llWeb;
	RoundImageView rImage;

	public SearchResultAdapter2(Activity act, int resource,
			ArrayList<SearchResultBean> objects) {
		super(act, resource, objects);
		layout = resource;
		imageLoader = new ImageLoader(act);
		activity = act;
		alSRBean = objects;
	}

	@SuppressLint("InflateParams")
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			LayoutInflater inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(layout, null);

			ivRoundImage = new RoundImageView(activity);
		}
		// Looked up for a recycled row too, so the fields point at the row that gets filled.
		tvName = (TextView) row.findViewById(R.id.tvName);
		tvAddress = (TextView) row.findViewById(R.id.tvAddress);
		tvURL = (TextView) row.findViewById(R.id.tvSearchURL);
		tvDistance = (TextView) row.findViewById(R.id.tvDistance);
		ivImageSR = (ImageView) row.findViewById(R.id.ivImageSR);
		tvCategoryData = (TextView) row.findViewById(R.id.tvCategoryData);
		btnOffer = (Button) row.findViewById(R.id.btnOffer);

		// Only a null logo uses the placeholder; an empty string is still passed to ImageLoader.
		if(alSRBean.get(position).getLogo()!=null){
			imageLoader.DisplayImage(alSRBean.get(position).getLogo(), ivImageSR);
		}else{
			ivImageSR.setImageResource(R.drawable.img_no_logo);
		}
		if (alSRBean.get(position).getOf_discount_type()!=null) {
			// The check is a case-sensitive substring match, so any type containing "freebies"
			// shows "FREE"; a null type skips both branches.
			if(alSRBean.get(position).getOf_discount_type().contains("freebies")){
				btnOffer.setText("FREE");
			}else{
			btnOffer.setText(alSRBean.get(position).getOf_discount_type());
			}
		}

		rImage = new RoundImageView(activity);
		tvName.setText(alSRBean.get(position).getName());
		// getAddress must not be null since trim is called on it; with address A, city B, state C
		// and zip D the text is "A", a line break, then "B C D".
		tvAddress.setText(alSRBean.get(position).getAddress().trim() + "\n"
				+ alSRBean.get(position).getCity() + " "
				+ alSRBean.get(position).getState() + " "
				+ alSRBean.get(position).getZip());
		if (alSRBean.get(position).getCategory() != null)
			tvCategoryData.setText(alSRBean.get(position).getCategory());
		tvURL.setText(alSRBean.get(position).getURL());

		AndroidLog.v("==",
				"distance " + alSRBean.get(position).getDistance());

		// These two are looked up on each bind as well.
		llCall = (LinearLayout) row.findViewById(R.id.llCall);
		llWeb = (LinearLayout) row.findViewById(R.id.llWeb);

		// Both handlers are replaced on every bind and ignore position, so every row dials the
		// same number and opens the same page.
		llCall.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_DIAL);
				intent.setData(Uri.parse("tel:" + "5550100199"));
				activity.startActivity(intent);

			}
		});
		llWeb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("http://www.google.com"));
				// Starts the viewing activity as a new task.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(intent);
			}
		});

		return row;
	}
}
