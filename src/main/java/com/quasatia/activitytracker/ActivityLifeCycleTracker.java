package com.quasatia.activitytracker;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * <p>Program name:ActivityLifeCycleTracker<br/>
 * <p>Description: tracks the state of every activity of the application. The state is:
 * <B>Created,Start,Resume,Pause,Stop</B>
 */
public class ActivityLifeCycleTracker implements Application.ActivityLifecycleCallbacks, State{
	/**
	 * Keeps one Class entry per live activity, newest first, in step with the lifecycle callbacks.
	 */
	private Application application=null;
	private StateList stateList=null;

	public ActivityLifeCycleTracker(Application application) {
		this.application=application;
		this.application.registerActivityLifecycleCallbacks(this);
		stateList=new StateList();
	}

	/**
	 * <b>public void onActivityCreated(Activity activity, Bundle
	 * savedInstanceState)</b>
	 * <p>
	 * This method recive the notification when Activity Created
	 *
	 * @param activity :which cause the creation
	 * @param savedInstanceState: Reference of bundle used to restore
	 */
	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		// New activities go to index 0, so index 0 is always the most recently created one.
		stateList.add(0,createClass(activity,CREATED,true));
		showLog();
	}

	/**
	 * <b>public void onActivityStarted(Activity activity)</b>
	 * <p>
	 * This method recive the notification when Activity Started
	 *
	 * @param activity :which cause the start
	 */
	@Override
	public void onActivityStarted(Activity activity) {
		updateClassState(activity,START);
		showLog();
	}

	/**
	 * <b>public void onActivityResumed(Activity activity)</b>
	 * <p>
	 * This method recive the notification when Activity Resumed
	 *
	 * @param activity :which cause the resum
	 */
	@Override
	public void onActivityResumed(Activity activity) {
		updateClassState(activity,RESUME);
		showLog();
	}

	/**
	 * <b>public void onActivityPaused(Activity activity)</b>
	 * <p>
	 * This method recive the notification when Activity Pause
	 *
	 * @param activity :which cause the pause
	 */
	@Override
	public void onActivityPaused(Activity activity) {
		updateClassState(activity,PAUSE);
		showLog();
	}

	/**
	 * <b>public void onActivityStopped(Activity activity)</b>
	 * <p>
	 * This method recive the notification when Activity Stoped
	 *
	 * @param activity :which cause the stop
	 */
	@Override
	public void onActivityStopped(Activity activity) {
		updateClassState(activity,STOP);
		showLog();
	}
	
	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		
	}

	/**
	 * <b>public void onActivityDestroyed(Activity activity)</b>
	 * <p>
	 * This method recive the notification when Activity Destroyed and removes it from the list
	 *
	 * @param activity :which cause the destroy
	 */
	@Override
	public void onActivityDestroyed(Activity activity) {
		// The entry is removed on destroy, so DESTORY is never stored and destroyed activities
		// simply leave the list.
		stateList.remove(stateList.get(activity));
		showLog();
	}

	/**
	 * <b>private Class createClass(Activity activity,String state,boolean isForGround)</b>
	 * <p>
	 * This method createClass
	 *
	 * @param activity :which cause to create class object
	 * @param state; :State type of state
	 * @param isForGround :state Activity in foreground or noly visible
	 * @return :return crated class object
	 */
	private Class createClass(Activity activity,String state,boolean isForGround){
		Class clazz=new Class();
		clazz.setActivity(activity);
		clazz.setActivityState(state);
		clazz.setActivtyName(activity.getClass().getSimpleName());
		clazz.setForGround(isForGround);
		return clazz;
	}

	/**
	 * <b>private void updateClassState(Activity activity,String state)</b>
	 * <p>
	 * This method updates the state of the tracked activity
	 *
	 * @param activity :activity whose state changed
	 * @param state; :State type of state
	 */
	private void updateClassState(Activity activity,String state){
		// Assumes the activity was added in onActivityCreated; an activity created before this
		// tracker was registered gives null here and an exception.
		Class clazz=stateList.get(activity);
		clazz.setActivityState(state);
		stateList.update(clazz);
	}

	/**
	 * @return number of activities in Pause or Stop state
	 */
	public int totalNumberOfActivityCurrentlyInBackGround(){
		return isStackEmpty()?0:stateList.totalBackgroundActivity();
	}

	/**
	 * @param clazz :tracked activity
	 * @return position in the list, or -1 if not found
	 */
	public int getPosition(Class clazz){
		return isStackEmpty()?-1:stateList.getPosition(clazz);
	}

	/**
	 * @return most recently created activity, or null if none
	 */
	public Class getTopActivity(){
		return isStackEmpty()?null:stateList.getTopActivity();
	}
	/**
	 * Returns the second most recently created activity, or null if fewer than two are tracked.
	 */
	public Class getSecondActivity(){
		return isStackEmpty()?null:stateList.getSecondActivity();
	}

	/**
	 * @return oldest tracked activity, or null if none
	 */
	public Class getLastActivity(){
		return isStackEmpty()?null:stateList.getLastActivity();
	}
	
	/**
	 * @return list of tracked activities, or null if empty
	 */
	public StateList getActivityStateList(){
		return isStackEmpty()?null:stateList;
	}

	/**
	 * Returns the first, that is newest, entry with this simple class name, or null.
	 */
	public Class get(String activityName){
		return isStackEmpty()? null:stateList.get(activityName);
	}

	/**
	 * @param activityName :Name of a Activity Requested
	 * @return true if requested activity in stack and not destroyed state
	 */
	public boolean contain(String activityName){
		return isStackEmpty()?false:stateList.containActivity(activityName);
	}

	/**
	 * @return true if application open
	 */
	public boolean isApplicationOpen(){
		return isStackEmpty()?false:stateList.isApplcationOpen();
	}

	/**
	 * @return true if application is on front of any other application
	 */
	public boolean isApplicationInForeGround(){
		return isStackEmpty()?false:stateList.isApplicationInForeGround();
	}

	/**
	 * @return true if no activity is tracked
	 */
	private boolean isStackEmpty(){
		// The null test covers calls made before the constructor has built the list.
		return stateList==null||stateList.size()<1;
	}

	/**
	 * Only returns on an empty list; it logs nothing.
	 */
	private void showLog(){
		if(isStackEmpty()){
			return;
		}
	}
}
