package com.quasatia.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;

import com.quasatia.ui.activity.SearchResultAcitivity;

/**
 * <H2>BaseFragment</H2> <br>
 * A base class of all fragment class. Having some common method and
 * instansiation
 * required
 **/

public class BaseFragment extends Fragment {
	/**
	 * Set in onCreate to this fragment's own activity; the cast fails if the host is not
	 * SearchResultAcitivity.
	 */
	public SearchResultAcitivity mActivity;
	private String TAG = BaseFragment.class.getSimpleName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mActivity = (SearchResultAcitivity) getActivity();

	}

	/**
	 * Method to handle key back press.
	 *
	 * @return true if backhandled or false.
	 */
	public boolean onBackPressed() {

		// Default reports the back press as handled; subclasses return false to let the activity
		// handle it.
		return true;
	}

	/** This method is call when region is selected from map area. */
	public void onRegionSelected() {

	}

	/**
	 * this callback method use for notafy fragment as per result.
	 */
	public void onFragmentResult(String string) {

	}

	public boolean onTouchEvent(MotionEvent event) {

		return false;
	}

	/**
	 * Default consumes nothing, so touch handling falls through unless a subclass overrides this.
	 */
	public boolean dispatchTouchEvent(MotionEvent event) {
		return false;

	}

}
