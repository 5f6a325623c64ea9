package com.quasatia.activitytracker;

import android.app.Activity;

import java.util.ArrayList;

/**
 * <p>
 * Program name:StateList<br/>
 * <p>
 * Description: list of tracked activities and their states:
 * 		1.<b>Created</b>
 *      2.<b>Start</b>
 *      3.<b>Resume</b>
 *      4.<b>Pause</b>
 *      5.<b>Stop</b>
 */
public class StateList extends ArrayList<Class> {

	/**
	 * Removes only the first matching entry; null is ignored.
	 */
	public void remove(Class clsss) {
		if (clsss != null) {
			for (int i = 0; i < size(); i++) {
				Class cla = get(i);
				if (clsss.getActivity() == cla.getActivity()
						&& clsss.getActivtyName().equals(cla.getActivtyName())) {
					remove(i);
					return;
				}
			}
		}
	}

	/**
	 * Replaces the first entry with the same activity and name, keeping its position.
	 */
	public void update(Class clsss) {
		if (clsss != null) {
			for (int i = 0; i < size(); i++) {
				Class cla = get(i);
				if (clsss.getActivity() == cla.getActivity()
						&& clsss.getActivtyName().equals(cla.getActivtyName())) {
					set(i, clsss);
					return;
				}
			}
		}
	}

	public Class get(Activity activity) {
		if (activity != null) {
			for (int i = 0; i < size(); i++) {
				Class clsss = get(i);
				if (activity == clsss.getActivity()
						&& activity.getClass().getSimpleName()
								.equals(clsss.getActivtyName())) {
					return clsss;
				}
			}
		}
		return null;
	}

	public Class get(String activityName) {
		if (activityName != null) {
			for (int i = 0; i < size(); i++) {
				Class clsss = get(i);
				if (activityName.equals(clsss.getActivtyName())) {
					return clsss;
				}
			}
		}
		return null;
	}

	/**
	 * Counts entries whose state is Pause or Stop.
	 */
	public int totalBackgroundActivity() {
		int n = 0;
		for (int i = 0; i < size(); i++) {
			Class clsss = get(i);
			if (clsss.getActivityState().equals(State.PAUSE)
					|| clsss.getActivityState().equals(State.STOP)) {
				n++;
			}
		}
		return n;
	}

	/**
	 * Returns the index of the first match, or -1 when null or absent.
	 */
	public int getPosition(Class clazz) {
		int n = -1;
		if (clazz != null) {
			for (int i = 0; i < size(); i++) {
				Class cla = get(i);
				if (clazz.getActivity() == cla.getActivity()
						&& clazz.getActivtyName().equals(cla.getActivtyName())) {
					return i;
				}
			}
		}
		return n;
	}

	public Class getTopActivity() {
		return size() < 1 ? null : get(0);
	}

	public Class getSecondActivity() {
		return size() < 2 ? null : get(1);
	}

	public Class getLastActivity() {
		return size() < 1 ? null : get(size() - 1);
	}

	public boolean isApplcationOpen() {
		return size() >= 1 ? true : false;
	}

	/**
	 * True as soon as any entry is Created, Start or Resume; entries that are all paused or
	 * stopped give false.
	 */
	public boolean isApplicationInForeGround() {
		boolean isForeGround = false;
		if (size() >= 1) {
			for (int i = 0; i < size(); i++) {
				Class clsss = get(i);
				if (clsss.getActivityState().equals(State.CREATED)
						|| clsss.getActivityState().equals(State.RESUME)
						|| clsss.getActivityState().equals(State.START)) {
					isForeGround = true;
					break;
				}
			}
		}
		return isForeGround;
	}

	/**
	 * <b>public boolean containActivity(String activityName)</b>
	 * 
	 * @param activityName
	 *            :request for a Activity Name.
	 * @return :return true if Activity Exist and not Destroied and false if
	 *         Activity not Exist or Destroied
	 */

	public boolean containActivity(String activityName) {
		// A null name gives false, since equals never matches null.
		boolean isContain = false;
		for (int i = 0; i < size(); i++) {
			Class clsss = get(i);
			if (clsss.getActivtyName().equals(activityName)
					&& !clsss.getActivityState().equals(State.DESTORY)) {
				isContain = true;
				break;
			}
		}
		return isContain;
	}
}
