/*
 * Fills a grid of categories, each cell showing a name, a background colour and a logo loaded by
 * ImageLoader. getView reuses a recycled cell when one is given and looks its views up again on
 * every call. The logo address is a fixed upload path followed by the category's image file name.
 */
package com.quasatia.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quasatia.R;
import com.quasatia.bean.CategoryBean;
import com.quasatia.util.ImageLoader;

import java.util.ArrayList;

public class GridViewAdapter extends ArrayAdapter<CategoryBean> {
	private Activity activity;
	private int layout;
	private ArrayList<CategoryBean> alCBean;
	/**
	 * Overwritten on each getView call, so it only ever holds the most recent cell's text view.
	 */
	private TextView tvCategory;
	private ImageLoader imageLoader;

	public GridViewAdapter(Activity act, int resource,
						   ArrayList<CategoryBean> objects) {
		super(act, resource, objects);
		layout = resource;
		activity = act;
		alCBean = objects;
		imageLoader = new ImageLoader(act);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated without a parent, so the root's layout attributes from the XML are not
			// applied against the grid.
			convertView = inflater.inflate(layout, null);
		}

		tvCategory = (TextView) convertView.findViewById(R.id.tvCategory);
		LinearLayout llCategoryrow = (LinearLayout) convertView
				.findViewById(R.id.llCategoryrow);

		ImageView catImages = (ImageView) convertView
				.findViewById(R.id.catImages);

		// getColorString must be hex digits without the leading '#'; e.g. "FF8800" becomes
		// "#FF8800". Color.parseColor throws IllegalArgumentException for anything it cannot
		// parse.
		llCategoryrow.setBackgroundColor(Color.parseColor("#"
				+ alCBean.get(position).getColorString()));

		// The category's image file name is appended directly to a fixed upload path.
		imageLoader.DisplayImage(
				"http://catalog.example/uploads/category_logo/"
						+ alCBean.get(position).getImageUrl(), catImages);

		tvCategory.setText(alCBean.get(position).getName());

		return convertView;
	}
}
