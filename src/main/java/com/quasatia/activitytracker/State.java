/*
 * Lifecycle state names stored as the state string of tracked entries.
 */
package com.quasatia.activitytracker;

public interface State {
	String CREATED="Created";
	String START="Start";
	String RESUME="Resume";
	String PAUSE="Pause";
	String STOP="Stop";
	String DESTORY="Destory";
}
