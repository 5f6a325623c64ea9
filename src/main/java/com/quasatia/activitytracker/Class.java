/*
 * Holds one tracked activity: the Activity reference, its simple class name, a state string from
 * State and a foreground flag. StateList matches entries by the same Activity reference together
 * with an equal name.
 */
package com.quasatia.activitytracker;

import android.app.Activity;

/**
 * <p>
 * Program name:Class<br/>
 * <p>
 * Description: Used to access 
 * 1.<b>Activity</b>
 * 2.<b>Activity Name</b>
 * 3.<b>Activity State</b>
 * 4.<b>Is Activity into Front</b>
 */
public class Class {
	private Activity activity;
	/**
	 * Simple class name set by the tracker; lookups by name compare against this.
	 */
	private String activtyName;
	/**
	 * Expected to hold one of the State constants.
	 */
	private String activityState;
	private boolean isForGround;

	public Activity getActivity() {
		return activity;
	}

	/**
	 * Does nothing when no activity has been set.
	 */
	public void finishActivity() {
		if (activity != null)
			activity.finish();
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public String getActivtyName() {
		return activtyName;
	}

	public void setActivtyName(String activtyName) {
		this.activtyName = activtyName;
	}

	public String getActivityState() {
		return activityState;
	}

	public void setActivityState(String activityState) {
		this.activityState = activityState;
	}

	public boolean isForGround() {
		return isForGround;
	}

	public void setForGround(boolean isForGround) {
		this.isForGround = isForGround;
	}
}
