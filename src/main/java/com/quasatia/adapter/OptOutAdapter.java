/*
 * Lists businesses on the opt-out email list, each row with a checkbox image that follows the
 * item's checked flag. Tapping a row opens a confirmation dialog. Choosing yes deletes that
 * product's opt-out record through MoseSqliteDataSource and, when the delete reports at least one
 * row, removes the item from the list and redraws. The dialog and the data source are held in
 * fields, so each tap replaces the ones held before.
 */
package com.quasatia.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quasatia.R;
import com.quasatia.bean.OptOutEmailBean;
import com.quasatia.database.MoseSqliteDataSource;

import java.util.ArrayList;

public class OptOutAdapter extends ArrayAdapter<OptOutEmailBean> {

	/**
	 * Replaced by the constructor's list; getItem and getCount read this field, so removals from
	 * it change what the adapter shows.
	 */
	private ArrayList<OptOutEmailBean> alOptOut = new ArrayList<OptOutEmailBean>();
	private Activity activity;
	private int layout;
	private int line;
	private Dialog dialog;
	private MoseSqliteDataSource dataSource;

	public OptOutAdapter(Activity activity, int textViewResourceId,
			ArrayList<OptOutEmailBean> objects) {
		super(activity, textViewResourceId, objects);
		this.activity = activity;
		this.layout = textViewResourceId;
		this.alOptOut = objects;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// New rows get a holder stored as the view's tag; recycled rows fetch it back instead of
		// searching for their views again.
		if (convertView == null) {
			LayoutInflater inflate = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflate.inflate(R.layout.optout_email_raw, null);
			holder = new ViewHolder();
			holder.cbBurgerKing = (ImageView) convertView
					.findViewById(R.id.cbBurgerKing);
			holder.txtBusinessName = (TextView) convertView
					.findViewById(R.id.txtBusinessName);

			convertView.setTag(holder);
		}
		else{
			holder = (ViewHolder) convertView.getTag();
		}

		holder.txtBusinessName.setText(alOptOut.get(position).getProduct_name());
		// The checked flag only selects which checkbox drawable is shown.
		if(alOptOut.get(position).isChecked()){
			holder.cbBurgerKing.setImageResource(R.drawable.checkbox_select);
		}else{
			holder.cbBurgerKing.setImageResource(R.drawable.checkbox_unselect);
		}

		// A new listener is set on every bind, so a recycled row always acts on the position it
		// currently shows.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				line = position;
				dialog = new Dialog(activity);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.custom_dialog);
				// Not cancelable, so only the yes and no buttons close the dialog.
				dialog.setCancelable(false);
				Button btnYes = (Button) dialog.findViewById(R.id.btnYes);
				Button btnNo = (Button) dialog.findViewById(R.id.btnNo);

				btnYes.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// A fresh data source is opened for each confirmation and closed after the
						// delete.
						dataSource = new MoseSqliteDataSource(activity);
						dataSource.open();
						// The delete returns a row count; the item is removed only when it is
						// above 0, while the toast below shows in either case.
						if (dataSource.deleteOptOutEmailItem(alOptOut
								.get(position).getProduct_id()) > 0) {
							// Uses the position captured when the row was bound; later rows shift
							// down by one and are rebound by notifyDataSetChanged.
							alOptOut.remove(position);
							notifyDataSetChanged();
						}
						dataSource.close();
						// Dismissed only while it is still showing.
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
						Toast.makeText(activity,
								"You are opt-out from email..!!",
								Toast.LENGTH_SHORT).show();

						if (alOptOut == null && alOptOut.size() <= 0
								&& alOptOut.isEmpty()) {
							alOptOut = null;
						}

					}
				});

				btnNo.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
					}
				});

				dialog.show();

			}
		});
		notifyDataSetChanged();
		return convertView;
	}

	@Override
	public OptOutEmailBean getItem(int position) {
		return alOptOut.get(position);
	}

	@Override
	public int getCount() {
		// Count follows alOptOut, so a removed item disappears on the next redraw.
		return alOptOut.size();
	}


	/**
	 * Caches a row's two views so that a recycled row does not look them up again.
	 */
	public static class ViewHolder{
		ImageView cbBurgerKing;
		TextView txtBusinessName;
	}

}
