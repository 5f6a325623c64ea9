/*
 * Keeps the tracked activity entries in an ArrayList. Because the tracker inserts at index 0, the
 * newest entry comes first and the oldest last. remove, update, get(Activity) and getPosition
 * match an entry only when it holds the same Activity reference and an equal name. The summary
 * queries scan the state strings of all entries.
 */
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
	 * Removes only the first match. A null argument or no match leaves the list unchanged.
	 */
	public void remove(Class clazz) {
		if (clazz != null) {
			for (int i = 0; i < size(); i++) {
				Class entry = get(i);
				if (clazz.getActivity() == entry.getActivity()
						&& clazz.getActivtyName().equals(entry.getActivtyName())) {
					// The int argument resolves to ArrayList's remove(int), not to this method.
					remove(i);
					return;
				}
			}
		}
	}

	public void update(Class clazz) {
		if (clazz != null) {
			for (int i = 0; i < size(); i++) {
				Class entry = get(i);
				if (clazz.getActivity() == entry.getActivity()
						&& clazz.getActivtyName().equals(entry.getActivtyName())) {
					set(i, clazz);
					return;
				}
			}
		}
	}

	public Class get(Activity activity) {
		if (activity != null) {
			for (int i = 0; i < size(); i++) {
				Class entry = get(i);
				// The class name test guards the reference test, so both must agree.
				if (activity == entry.getActivity()
						&& activity.getClass().getSimpleName()
								.equals(entry.getActivtyName())) {
					return entry;
				}
			}
		}
		return null;
	}

	public Class get(String activityName) {
		if (activityName != null) {
			for (int i = 0; i < size(); i++) {
				Class entry = get(i);
				// With several entries of the same activity class, returns the one nearest index
				// 0, the most recently added.
				if (activityName.equals(entry.getActivtyName())) {
					return entry;
				}
			}
		}
		return null;
	}

	/**
	 * Counts Pause and Stop entries; for example, states [Resume, Pause, Stop] give 2.
	 */
	public int totalBackgroundActivity() {
		int n = 0;
		for (int i = 0; i < size(); i++) {
			Class entry = get(i);
			if (entry.getActivityState().equals(State.PAUSE)
					|| entry.getActivityState().equals(State.STOP)) {
				n++;
			}
		}
		return n;
	}

	public int getPosition(Class clazz) {
		// Returns -1 for a null argument or when nothing matches.
		int n = -1;
		if (clazz != null) {
			for (int i = 0; i < size(); i++) {
				Class entry = get(i);
				if (clazz.getActivity() == entry.getActivity()
						&& clazz.getActivtyName().equals(entry.getActivtyName())) {
					return i;
				}
			}
		}
		return n;
	}

	public Class getTopActivity() {
		// Index 0 holds the newest entry because the tracker inserts there.
		return size() < 1 ? null : get(0);
	}

	public Class getSecondActivity() {
		return size() < 2 ? null : get(1);
	}

	public Class getLastActivity() {
		// The last index holds the oldest entry.
		return size() < 1 ? null : get(size() - 1);
	}

	public boolean isApplcationOpen() {
		return size() >= 1 ? true : false;
	}

	/**
	 * True if any entry is Created, Start or Resume; [Pause, Stop] gives false, [Pause, Resume]
	 * gives true.
	 */
	public boolean isApplicationInForeGround() {
		boolean isForeGround = false;
		if (size() >= 1) {
			for (int i = 0; i < size(); i++) {
				Class entry = get(i);
				if (entry.getActivityState().equals(State.CREATED)
						|| entry.getActivityState().equals(State.RESUME)
						|| entry.getActivityState().equals(State.START)) {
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
		// Matches by name only, excluding entries whose state is DESTORY.
		boolean isContain = false;
		for (int i = 0; i < size(); i++) {
			Class entry = get(i);
			if (entry.getActivtyName().equals(activityName)
					&& !entry.getActivityState().equals(State.DESTORY)) {
				isContain = true;
				break;
			}
		}
		return isContain;
	}
}
