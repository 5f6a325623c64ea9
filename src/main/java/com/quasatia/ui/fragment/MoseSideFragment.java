/*
 * Inflates the side menu, makes this fragment the click listener of each id in MENU_IDS, and on a
 * tap creates the matching fragment and has the host SearchResultAcitivity push it and toggle the
 * menu. A host of any other type fails the cast in onClick.
 */
package com.quasatia.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quasatia.R;
import com.quasatia.ui.activity.SearchResultAcitivity;

/**
 * The side menu of the results screen: each entry pushes its screen and closes the menu.
 * About opens ContactUsFragment, whose tabs switch between About, Terms and Contact us.
 */
public class MoseSideFragment extends Fragment implements View.OnClickListener {

	/**
	 * Every id here must exist in side_menu_layout, or onCreateView throws on the null view that
	 * findViewById returns.
	 */
	private static final int[] MENU_IDS = { R.id.tvMenuAbout, R.id.tvMenuRedeemedCoupons, R.id.tvMenuEmailOptOut,
			R.id.tvMenuLoyaltyCards, R.id.tvMenuPrivacyPolicy };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.side_menu_layout, container, false);
		for (int id : MENU_IDS) {
			view.findViewById(id).setOnClickListener(this);
		}
		return view;
	}

	@Override
	public void onClick(View v) {
		Fragment fragment;
		switch (v.getId()) {
		case R.id.tvMenuRedeemedCoupons:
			fragment = new RedeemCouponHistoryFragment();
			break;
		case R.id.tvMenuEmailOptOut:
			fragment = new OptOutEmailOfferFragment();
			break;
		case R.id.tvMenuLoyaltyCards:
			fragment = new LoyaltyCardHistoryFragment();
			break;
		case R.id.tvMenuPrivacyPolicy:
			fragment = new PrivacyPolicyFragment();
			break;
		default:
			// Reached by tvMenuAbout, and by any id without its own case.
			fragment = new ContactUsFragment();
			break;
		}
		SearchResultAcitivity srActivity = (SearchResultAcitivity) getActivity();
		srActivity.pushFragments(fragment);
		srActivity.toggle();
	}
}
