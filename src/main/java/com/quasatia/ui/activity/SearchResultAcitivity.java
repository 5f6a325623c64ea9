/*
 * Hosts the search results screen in a sliding-menu activity, with MoseSideFragment in the
 * secondary menu. pushFragments swaps content fragments into content_frame, adds each to the
 * FragmentManager back stack under its class name and mirrors it in stackFragment, which here is
 * only logged. Back navigation pops one entry at a time. Leaving one of a few menu screens
 * (contact, coupon history, opt-out, privacy policy, loyalty card history) instead closes the
 * whole activity. Activity results are forwarded to the active Facebook session.
 */
package com.quasatia.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.widget.FrameLayout;

import com.facebook.Session;
import com.quasatia.R;
import com.quasatia.ui.fragment.ContactUsFragment;
import com.quasatia.ui.fragment.LoyaltyCardHistoryFragment;
import com.quasatia.ui.fragment.MoseSideFragment;
import com.quasatia.ui.fragment.OptOutEmailOfferFragment;
import com.quasatia.ui.fragment.RedeemCouponHistoryFragment;
import com.quasatia.ui.fragment.SearchResultFragment;
import com.quasatia.util.AndroidLog;
import com.quasatia.util.Utils;

import java.util.Stack;

public class SearchResultAcitivity extends BaseActivity {

	private Bundle bundle;
	private FragmentManager fm;
	private FragmentTransaction ft;
	private String TAG = SearchResultAcitivity.class.getSimpleName();
	private Stack<Fragment> stackFragment = new Stack<Fragment>();

	public static final FBInterface FBInterface = null;
	
	public SearchResultAcitivity() {
		super(R.string.left_and_right);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSlidingMenu().setMode(1);
		getSlidingMenu().setTouchModeAbove(1);
		bundle = savedInstanceState;
		setContentView(R.layout.content_framelayout);

		// The saved-state value stored just above is replaced at once, so bundle ends up holding
		// the intent extras, or null when there are none.
		bundle = getIntent().getExtras();

		// This first push makes the back stack count 1, the level at which onBackPressed and
		// popFragments finish the activity rather than pop.
		pushFragments(new SearchResultFragment());
		
		// set the Behind View
		getSlidingMenu().setSecondaryMenu(R.layout.menu_framelayout_two);

		getSlidingMenu().setSecondaryShadowDrawable(R.drawable.shadowright);

		getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame_two, new MoseSideFragment()).commit();
		
		addMargin();
	}

	public void pushFragments(Fragment fragment) {
		fm = getSupportFragmentManager();
		// For these three screens, a menu screen already on top of the back stack is popped first,
		// so moving between menu screens keeps only one above the results. Example: results, then
		// contact, then coupon history leaves the back stack as results and coupon history. This
		// branch needs at least one back stack entry, because index count - 1 is read.
		if (fragment instanceof ContactUsFragment || fragment instanceof RedeemCouponHistoryFragment || fragment instanceof OptOutEmailOfferFragment) {
			onAttachFragment(fragment);
			FragmentManager.BackStackEntry backEntry = getSupportFragmentManager()
					.getBackStackEntryAt(fm.getBackStackEntryCount() - 1);
			String str = backEntry.getName();
			if (str.equals("com.quasatia.ui.fragment.ContactUsFragment")
					|| str.equals("com.quasatia.ui.fragment.RedeemCouponHistoryFragment") || str.equals("com.quasatia.ui.fragment.OptOutEmailOfferFragment")
							|| str.equals(LoyaltyCardHistoryFragment.class.getName()) 
							) {

				fm.popBackStack();

			}
			ft = fm.beginTransaction();
			ft.replace(R.id.content_frame, fragment);
			ft.addToBackStack(fragment.getClass().getName());
			stackFragment.push(fragment);
			logFragmentStack();
			ft.commit();
		} else {
			ft = fm.beginTransaction();
			ft.replace(R.id.content_frame, fragment);
			ft.addToBackStack(fragment.getClass().getName());
			stackFragment.push(fragment);
			logFragmentStack();
			ft.commit();
		}

	}

	public void logFragmentStack() {
		// Copies the fragments' strings into an array first, then logs each under the tag "==".
		String[] strStack = new String[stackFragment.size()];

		for (int i = 0; i < stackFragment.size(); i++) {
			strStack[i] = stackFragment.get(i).toString();
		}

		for (int i = 0; i < strStack.length; i++) {
			Log.v("==", "Stack fragment is " + strStack[i]);
		}
	}

	/**
	 * Method will pop fragment
	 */
	public void popFragments() {
		fm = getSupportFragmentManager();
		// With more than one entry the top one is popped from both stacks; with one or none the
		// activity finishes rather than leave content_frame empty.
		if (fm.getBackStackEntryCount() > 1) {
			fm.popBackStack();
			stackFragment.pop();
			logFragmentStack();
		} else {
			finish();
		}

	}

	/**
	 * Method will handle back button pressed event
	 */
	@Override
	public void onBackPressed() {
		fm = getSupportFragmentManager();
		if (fm.getBackStackEntryCount() > 1) {
			FragmentManager.BackStackEntry backEntry = getSupportFragmentManager()
					.getBackStackEntryAt(fm.getBackStackEntryCount() - 1);
			String str = backEntry.getName();
			// When the top entry is one of these screens, which also include
			// PrivacyPolicyFragment, back closes the whole activity instead of returning to the
			// results.
			if (str.equals("com.quasatia.ui.fragment.ContactUsFragment")
					|| str.equals("com.quasatia.ui.fragment.RedeemCouponHistoryFragment") || str.equals("com.quasatia.ui.fragment.OptOutEmailOfferFragment")
							|| str.equals("com.quasatia.ui.fragment.PrivacyPolicyFragment") || str.equals(LoyaltyCardHistoryFragment.class.getName())
					) {
				stackFragment.empty();
				stackFragment.clear();

				Log.v(TAG, "" + stackFragment.empty());
				finish();
			} else {
				fm.popBackStack();
				stackFragment.pop();
				logFragmentStack();
			}
		} else {
			finish();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		AndroidLog.v(TAG, "onActivityResult");
		super.onActivityResult(requestCode, resultCode, data);
		// Every result goes on to the active Facebook session so that a login started from this
		// screen can complete.
		Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Overridden without calling super, so nothing is written to outState.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
	}

	public interface FBInterface {
		public void loadFB();
	}

	public FBInterface fbInterface = new FBInterface() {

		public void loadFB() {

		}
	};
	
	/**
	 * On Lollipop and later, when a soft navigation bar exists, the bottom margin in
	 * content_frame's current layout params is set to the bar's height.
	 */
	private void addMargin() {
		if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			if (Utils.hasSoftNavigationBar(this)) {
				FrameLayout frameLayout = (FrameLayout) findViewById(R.id.content_frame);
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) frameLayout.getLayoutParams();
				params.bottomMargin = Utils.getNavigationBarHeight(this);
			}
		}
	}

}
