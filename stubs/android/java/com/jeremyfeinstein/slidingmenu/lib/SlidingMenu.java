// Stand-in for the SlidingMenu library's SlidingMenu view (com.jeremyfeinstein.slidingmenu.lib):
// holds the content and the secondary menu, and toggle() shows the menu over the content or hides
// it again. No sliding animation, gestures or shadow.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	private View secondaryMenu;
	private boolean slidingEnabled = true;

	public SlidingMenu(Context context) {
		super(context);
	}

	public void setContent(int res) {
		addView(LayoutInflater.from(getContext()).inflate(res, this, false), 0);
	}

	/** The menu is inflated hidden, above the content. */
	public void setSecondaryMenu(int res) {
		secondaryMenu = LayoutInflater.from(getContext()).inflate(res, this, false);
		secondaryMenu.setVisibility(View.GONE);
		addView(secondaryMenu);
	}

	/** Left or right side: the menu here always covers the content. */
	public void setMode(int mode) {
	}

	/** Touch modes only matter for swiping, which this stand-in has not. */
	public void setTouchModeAbove(int i) {
	}

	public void setSecondaryShadowDrawable(int resId) {
	}

	/** While disabled, the menu can be closed but not opened. */
	public void setSlidingEnabled(boolean b) {
		slidingEnabled = b;
	}

	public void toggle() {
		if (secondaryMenu.getVisibility() == View.VISIBLE) {
			secondaryMenu.setVisibility(View.GONE);
		} else if (slidingEnabled) {
			secondaryMenu.setVisibility(View.VISIBLE);
		}
	}
}
