/*
 * Sets up process-wide state when the application starts. onCreate stores this instance for
 * getInstance and getAppContext and opens the default shared preferences. It also creates
 * PreferenceData and the activity lifecycle tracker. Finally it configures ImageLoader with
 * default display options that cache images in memory and on disc and show a transparent drawable
 * for empty or failed URIs.
 */
package com.quasatia;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;

import com.quasatia.activitytracker.ActivityLifeCycleTracker;
import com.quasatia.util.PreferenceData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * <p>Program name:MoseApplication<br/>
 * <p>Description: This file contain 
 *  1. <b>getInstance :singleton object for current running instance </b><br/>
 *  2. <b>getAppContext: Return application object</b> <br/>
 *  3. <b>preferenceData</b><br/>
 *     <b>4. ImageLoader</b><br/>
 *     <b>5. ActivityLifeCycleTracker</b><br/>
 * */
public class MoseApplication extends Application {
	public static PreferenceData preferenceData = null;
	public static ActivityLifeCycleTracker activityLifeCycleTracker;
	static MoseApplication app = null;
	/**
	 * Returns the instance that onCreate stored; only if none is stored yet does it construct one.
	 */
	public static MoseApplication getInstance() {
		if (app == null) {
			app = new MoseApplication();
		}
		return app;
	}

	/**
	 * Returns the same object as getInstance, typed as a Context.
	 */
	public static Context getAppContext() {
		if (app == null) {
			app = getInstance();
		}
		return app;
	}

	public static SharedPreferences preferences;
	@Override
	public void onCreate() {
		super.onCreate();
		// Storing this first means any code run later in onCreate that calls getInstance gets the
		// running application.
		app = this;
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		preferenceData = new PreferenceData(this);
		// The tracker registers itself for activity lifecycle callbacks in its constructor, so
		// creating it here, before any activity starts, lets it see the creation of every
		// activity.
		activityLifeCycleTracker = new ActivityLifeCycleTracker(this);
		DisplayImageOptions dioImage = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.bitmapConfig(Bitmap.Config.ARGB_8888)
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
		.cacheOnDisc(true)
		.showImageForEmptyUri(R.drawable.ic_transparent)
		.showImageOnFail(R.drawable.ic_transparent)
		.imageScaleType(ImageScaleType.EXACTLY)
		.build();
		
		ImageLoaderConfiguration ilConfiguration = new ImageLoaderConfiguration.Builder(this)
		.defaultDisplayImageOptions(dioImage)
		.build();
		// ImageLoader must be initialised before any image is loaded. Clearing both caches right
		// afterwards means each process start begins with empty caches.
		ImageLoader.getInstance().init(ilConfiguration);
		ImageLoader.getInstance().clearDiscCache();
		ImageLoader.getInstance().clearMemoryCache();
	}

}
