/*
 * Lists redeemed-coupon history rows read from the local SQLite database, under the same home and
 * toggle header as the other screens. The inflated view is kept across recreations. The controls
 * are bound and the rows loaded only on the first inflate; later calls only set the header text
 * and listeners again. An empty result hides the list and shows the no-data text.
 */
package com.quasatia.ui.fragment;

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
import com.quasatia.adapter.RedeemCouponHistoryAdapterNew;
import com.quasatia.bean.RedeemCouponHistoryBean;
import com.quasatia.database.MoseSqliteDataSource;
import com.quasatia.ui.activity.SearchResultAcitivity;

import java.util.ArrayList;

public class RedeemCouponHistoryFragment extends Fragment {

	private View view;
	private ArrayList<RedeemCouponHistoryBean> alRCHistory;
	private ListView lvCouponHistory;
	private RedeemCouponHistoryAdapterNew rCHAdapternew;
	private RedeemCouponHistoryBean rCHBean;
	private SearchResultAcitivity srActivity;
	private ImageView imgLeft, imgRight;
	private TextView txtTitle, tvNoData;
	private MoseSqliteDataSource dataSource;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// These are rebuilt on every call, but only the pair created during the first inflate is
		// attached to the list and filled.
		alRCHistory = new ArrayList<RedeemCouponHistoryBean>();
		rCHAdapternew = new RedeemCouponHistoryAdapterNew(getActivity(),
				R.layout.redeem_coupon_history_list_row, alRCHistory);

		if (view == null) {
			view = inflater.inflate(R.layout.redeem_coupon_history_list_view,
					null);
			findControls();
			setListviewAdapter();
		}
		// Runs on every call; it relies on the views that findControls bound during the first
		// inflate, since the same view is reused.
		txtTitle.setText("Coupons");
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
		return view;
	}

	private void deleteRedeemHistory() {
		
		dataSource = new MoseSqliteDataSource(getActivity());
		dataSource.open();	
		dataSource.deleteRedeemCouponHistory();
		dataSource.close();
	}
	
	/**
	 * Rows are appended without clearing; this runs only on the first inflate of the view.
	 */
	private void setListviewAdapter() {
		lvCouponHistory.setAdapter(rCHAdapternew);
		dataSource = new MoseSqliteDataSource(getActivity());
		dataSource.open();
		alRCHistory.addAll(dataSource.fetchRedeemCouponHistory());
		dataSource.close();
		 // With no rows the list is hidden and tvNoData shown. With rows, tvNoData becomes the
		 // list's empty view, so it appears if the adapter later reports no items.
		 if (alRCHistory == null || alRCHistory.size() <= 0
                   || alRCHistory.isEmpty()) {
               lvCouponHistory.setVisibility(View.GONE);
               tvNoData.setVisibility(View.VISIBLE);
           } else {
               lvCouponHistory.setEmptyView(tvNoData);
               rCHAdapternew.notifyDataSetChanged();
           }
	}
	
	private void findControls() {
		srActivity = (SearchResultAcitivity) getActivity();
		imgLeft = (ImageView) view.findViewById(R.id.imgLeft);
		imgRight = (ImageView) view.findViewById(R.id.imgRight);
		txtTitle = (TextView) view.findViewById(R.id.txtTitle);
		lvCouponHistory = (ListView) view.findViewById(R.id.lvReedemCoupon);
		tvNoData = (TextView) view.findViewById(R.id.tvNoData);
	
	}
}
