/*
 * Shows the opt-out email offers stored in the local SQLite database as a list. The header has a
 * home button that goes back and a right button that toggles the host activity. onCreateView
 * builds a fresh list and adapter and reuses the inflated view across recreations. It then binds
 * the header controls and calls setListViewAdapter, which attaches the adapter, reloads the rows
 * and chooses between the list and the no-data text. The host must be a SearchResultAcitivity,
 * because findControls casts to it without a check.
 */
package com.quasatia.ui.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quasatia.R;
import com.quasatia.adapter.OptOutAdapter;
import com.quasatia.bean.OptOutEmailBean;
import com.quasatia.database.MoseSqliteDataSource;
import com.quasatia.ui.activity.SearchResultAcitivity;

import java.util.ArrayList;

public class OptOutEmailOfferFragment extends Fragment {
	private ArrayList<OptOutEmailBean> alOptOut;
	private View view;
	private ListView lvOptOut;
	private OptOutAdapter optOutAdapter;
	private SearchResultAcitivity srActivity;
	private ImageView imgLeft, imgRight;
	private TextView txtTitle, tvNoData;
	private Resources resources;
	private MoseSqliteDataSource dataSource;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The list and adapter are recreated on every call, so the adapter attached in
		// setListViewAdapter always wraps the list that was just filled.
		alOptOut = new ArrayList<OptOutEmailBean>();
		optOutAdapter = new OptOutAdapter(getActivity(),
				R.layout.optout_email_raw, alOptOut);
		if (view == null) {
			view = inflater.inflate(R.layout.optout_listview, null);
		} else {
			// On a reused view this reload runs against the controls found in the earlier pass,
			// before findControls binds them again.
			if (srActivity != null) {
				setListViewAdapter();
			}
		}
		findControls();
		txtTitle.setText("Opt Out-Email Offer");
		imgLeft.setImageResource(R.drawable.icon_home);
		imgRight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (getActivity() instanceof SearchResultAcitivity) {

					((SearchResultAcitivity) getActivity()).toggle();
				}
			}
		});
		imgLeft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();
			}
		});
		setListViewAdapter();
		return view;
	}

	private void setListViewAdapter() {
		lvOptOut.setAdapter(optOutAdapter);
		dataSource = new MoseSqliteDataSource(getActivity());
		dataSource.open();
		// Clearing first stops repeated calls from stacking duplicate rows.
		alOptOut.clear();
		alOptOut.addAll(dataSource.fetchOptOutEmaiItem());
		dataSource.close();
		// With no rows the list is hidden and tvNoData shown directly. Otherwise tvNoData becomes
		// the list's empty view, so the ListView shows it again if the adapter later reports no
		// items.
		if (alOptOut == null || alOptOut.size() <= 0 || alOptOut.isEmpty()) {
			lvOptOut.setVisibility(View.GONE);
			tvNoData.setVisibility(View.VISIBLE);
		} else {
			lvOptOut.setEmptyView(tvNoData);
			optOutAdapter.notifyDataSetChanged();
		}
	}

	private void findControls() {
		srActivity = (SearchResultAcitivity) getActivity();
		imgLeft = (ImageView) view.findViewById(R.id.imgLeft);
		imgRight = (ImageView) view.findViewById(R.id.imgRight);
		txtTitle = (TextView) view.findViewById(R.id.txtTitle);
		lvOptOut = (ListView) view.findViewById(R.id.lvOptOut);
		tvNoData = (TextView) view.findViewById(R.id.tvNoData);
	}

	@Override
	public void onResume() {
		super.onResume();
		optOutAdapter.notifyDataSetChanged();
	}

}
