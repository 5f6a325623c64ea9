package com.quasatia.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * Wraps the activity's content view in a SlidingMenu; subclasses add the menu itself through
 * getSlidingMenu().
 */
public class BaseActivity extends FragmentActivity {

	private int mTitleRes;
	public SlidingMenu sm;

	public BaseActivity(int titleRes) {
		mTitleRes = titleRes;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(mTitleRes);
		sm = new SlidingMenu(this);
		// Calls super because the override below puts layouts inside sm, and sm must itself be the
		// root view.
		super.setContentView(sm);
	}

	/**
	 * The layout goes inside the sliding menu, which stays the activity's content view.
	 */
	@Override
	public void setContentView(int layoutResID) {
		// Calling this before onCreate throws, because sm is still null. Subclasses must call it
		// after super.onCreate.
		sm.setContent(layoutResID);
	}

	public SlidingMenu getSlidingMenu() {
		return sm;
	}

	public void toggle() {
		sm.toggle();
	}
}
