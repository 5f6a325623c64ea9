/*
 * Runs the home search screen. It loads a category grid, gets the device location through
 * MoseApplicationLocationFinder, and turns each user choice (category tap, business name, typed
 * location or current-location tick, one of three discount tabs) into a parameter map for
 * callSearchWebservice, which opens SearchResultAcitivity with the parsed results. Each search
 * needs locationResult; while it is null, the search is not sent, a location lookup starts
 * instead, and the user has to repeat the action once a location arrives. The click handlers,
 * location callbacks and response callback share strType, strTitle, catId and isLocationChecked.
 * Panels ll1 to ll4, each with a white card, act as drawers where only one is open at a time:
 * opening one hides the others, and closing starts an out-animation whose end in onAnimationEnd
 * hides the panel.
 */
package com.quasatia.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quasatia.MoseApplication;
import com.quasatia.R;
import com.quasatia.adapter.GridViewAdapter;
import com.quasatia.bean.CategoryBean;
import com.quasatia.bean.SearchResultBean;
import com.quasatia.network.RetrofitInterface;
import com.quasatia.parsing.CategoryParsing;
import com.quasatia.parsing.SearchResultParsing;
import com.quasatia.twitter.TwittSharing;
import com.quasatia.util.AndroidLog;
import com.quasatia.util.MoseApplicationLocationFinder;
import com.quasatia.util.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own click listener for every card, panel, button and discount tab. It is
 * also its own animation listener, so onAnimationEnd can hide a panel once its slide-out has
 * finished.
 */
@SuppressLint("ResourceAsColor")
public class SearchActivity extends Activity implements View.OnClickListener, Animation.AnimationListener {
	
	private String	TAG							= getClass().getSimpleName();
	private GridView gvCategory;
	private TextView	tvFreebies;
	private TextView	tvVertivleFirst;
	private TextView	tvVertivleSecond;
	private TextView	tvDiscountOff;
	private TextView	tvMoneyOff;
	SharedPreferences.Editor	editor;
	private EditText	etLocation;
	private EditText	etName;
	private Intent		intent;
	private Button		bNameSearch;
	private Button		bLocationSearch;
	/**
	 * Trimmed text of the last name or location search, copied into strTitle before sending.
	 */
	private String		uiData;

	private FrameLayout	cardViewName;
	private FrameLayout	cardViewLocation;
	private FrameLayout	cvDiscount;

	private FrameLayout	framelayout2;
	private ViewGroup	ll1;
	private ViewGroup	ll2;
	private ViewGroup	ll3;
	private ViewGroup	ll4;
	private Animation	anim_lr;
	private Animation	anim_rl;
	private Animation	anim_tb;
	private GridViewAdapter gAdapter;
	private RelativeLayout	rlMain;
	/**
	 * Categories parsed from the category call. It stays null until that response arrives, so the
	 * grid click handler checks it before indexing by position.
	 */
	private ArrayList<CategoryBean>	alCategoryBean	= null;
	/**
	 * Replaced by each search response's parsed list and sent to the result screen as the
	 * SearchResultData extra.
	 */
	private ArrayList<SearchResultBean>	alSearchResultBean	= null;

	// Add Model for category listing.
	private CategoryBean	cBean;
	/**
	 * Filled by addCategoryToGreedView. The grid adapter is built from alCategoryBean, not from
	 * this list.
	 */
	private ArrayList<CategoryBean>	alCBean;
	private FrameLayout		cardViewWhilteName;
	private FrameLayout		cardViewWhiltLocation;
	private FrameLayout		cardViewWhiteDiscount;
	private FrameLayout		cardViewWhiteCategory;
	/**
	 * Parameter map of the most recent search. A new map is built for each search before it is
	 * passed to callSearchWebservice.
	 */
	private HashMap<String, Object>	values;
	private TwittSharing twitter;
	private FrameLayout		cardCategory;
	private ImageButton		imgbtnCurrentLocation;
	private LinearLayout	llLocationBox;
	/**
	 * Held so that a new location-error alert is not stacked on top of one that is already
	 * showing.
	 */
	private AlertDialog alertDialogLoc				= null;
	/**
	 * Last location given to any of the three location callbacks. It is null until a location
	 * arrives and goes back to null when a lookup fails; every search reads it.
	 */
	private Location locationResult					= null;
	private MoseApplicationLocationFinder	mLocationFinder		= null;
	private Animation			anim_push_left_in;
	private Animation			anim_push_left_out;
	private Animation			anim_push_right_out;
	private Animation			anim_push_top_in;
	private Animation			anim_push_top_out;
	/**
	 * Set true just before the first lookup's flag is passed to setisFromHomeScreen. Every later
	 * lookup passes false instead.
	 */
	private boolean	isOnCreate				= false;
	/**
	 * Current-location option: while true, locationSearch sends a latlong search and ignores the
	 * location text. Typing, tapping the box again and failed lookups clear it.
	 */
	private boolean	isLocationChecked		= false;

    /**
     * strType and strTitle become the result and data extras of the result screen.
     */
    private String		strType				= "";
    private String		strTitle			= "";
    private String		strLocation			= "";
	private InputMethodManager manager;
	/**
	 * Id of the last tapped category. It is sent only when the search type is category.
	 */
	private int catId  = 0;
	/**
	 * Set true in onDestroy and never reset.
	 */
	public boolean isDestory;

	/**
	 * Callback for the startup lookup and the onResume lookup. A location ticks the
	 * current-location box. A missing one unticks it and shows an alert whose Retry starts this
	 * same lookup again.
	 */
	private MoseApplicationLocationFinder.LocationResult locationOnorOff = new MoseApplicationLocationFinder.LocationResult() {
		@Override
		public void gotLocation(Location location) {
			if (location != null) {
				locationResult = location;
				AndroidLog.e("LOCATIon==", location.getLatitude() + "==" + location.getLongitude());
				// The location is kept even when offline; going offline only adds the mail-error
				// dialog.
				if (!Utils.isOnlines(SearchActivity.this)) {
					Utils.sendMailErrordialog(SearchActivity.this);
				}
				isLocationChecked = true;
				imgbtnCurrentLocation.setImageResource(R.drawable.checkbox_select);
			} else {
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SearchActivity.this);
				alertDialogBuilder.setTitle(R.string.app_name);
				alertDialogBuilder.setMessage(R.string.could_not_found_location).setCancelable(false).setPositiveButton("Retry", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						// Retry asks again with this same callback, so repeated failures keep
						// bringing the alert back until a location arrives or the user cancels.
						mLocationFinder.getLocation(locationOnorOff);
					}
				}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
				// alertDialogLoc is shared with noLocationFindMessage. It is rebuilt from this
				// builder unless it is showing, so its Retry asks again; while it shows, a later
				// call leaves that same dialog up.
				if (alertDialogLoc == null || !alertDialogLoc.isShowing()) {
					alertDialogLoc = alertDialogBuilder.create();
					alertDialogLoc.show();
				}
				// location is null here, so any earlier location is dropped, and later searches
				// start a lookup instead of sending.
				locationResult = location;
				isLocationChecked = false;
				imgbtnCurrentLocation.setImageResource(R.drawable.checkbox_unselect);
			}
		}
	};

	/**
	 * Callback for the current-location box. A location ticks the box and empties the location
	 * text. Emptying the text fires filterTextWatcher with zero length, which leaves the new tick
	 * in place.
	 */
	private MoseApplicationLocationFinder.LocationResult locationButton = new MoseApplicationLocationFinder.LocationResult() {
		@Override
		public void gotLocation(Location location) {
			if (location != null) {
				locationResult = location;
				imgbtnCurrentLocation.setImageResource(R.drawable.checkbox_select);
				isLocationChecked = true;
				// The tick is set before the text is cleared; filterTextWatcher only unticks on
				// non-empty text, so this order keeps it.
				etLocation.setText("");
			} else {
				locationResult = location;
				noLocationFindMessage();
				imgbtnCurrentLocation.setImageResource(R.drawable.checkbox_unselect);
				isLocationChecked = false;
			}
		}
	};

	/**
	 * Used when a search found no location. It only stores the result, so the pending search is
	 * never re-sent and the user must trigger it again.
	 */
	private MoseApplicationLocationFinder.LocationResult locationSearch = new MoseApplicationLocationFinder.LocationResult() {
		@Override
		public void gotLocation(Location location) {
			if (location != null) {
				locationResult = location;
			} else {
				locationResult = location;
				noLocationFindMessage();
			}
		}
	};

	// Typing a name or location switches off the current-location option.
	private TextWatcher filterTextWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			try {
				// Only non-empty text unticks. Emptying a field with setText("") leaves the
				// current tick as it is.
				if (s.toString().length() > 0) {
					isLocationChecked = false;
					imgbtnCurrentLocation.setImageResource(R.drawable.checkbox_unselect);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// findControls must run before the location lookup and the category call below, because
		// their callbacks use imgbtnCurrentLocation and gvCategory.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_homescreen);
		alSearchResultBean = new ArrayList<SearchResultBean>();
		alCBean = new ArrayList<CategoryBean>();
		addCategoryToGreedView();
		findControls();

		// Tapping the main layout hides the keyboard. Returning false leaves the touch event
		// unconsumed.
		rlMain.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideKeyboard(v);
				return false;
			}
		});

		// Warns only on API 23 and above, and only when neither fine nor coarse location is
		// granted. The lookup below still starts either way.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
				&& ActivityCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED
				&& ActivityCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
			Utils.openAlertDialog(this, "Permission is not granted for location access.");
		}

		mLocationFinder = new MoseApplicationLocationFinder(this);
		isOnCreate = true;
		mLocationFinder.getLocation(locationOnorOff);
		mLocationFinder.setisFromHomeScreen(isOnCreate);

		// One intent is reused for every search; each search overwrites its extras before starting
		// it.
		intent = new Intent(this, SearchResultAcitivity.class);
		categoryWebapiCall();

		gvCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Checks run in order: network, then location, then loaded categories. With no
				// location, a lookup starts and the tap is not replayed. With no categories, the
				// network dialog is shown even though the network is up.
				if (Utils.isOnlines(SearchActivity.this)) {
					if (locationResult != null) {
						if (alCategoryBean != null && alCategoryBean.size() > 0) {
							AndroidLog.e("==", "catagory selected item is " + alCategoryBean.get(position).getId());
							if (locationResult != null) {
								values = new HashMap<String, Object>();
								values.put("type", "category");
								values.put("latitude", locationResult.getLatitude());
								values.put("longitude", locationResult.getLongitude());
								// Every search starts at page 0, sent as the string "0" rather
								// than a number.
								values.put("pageno", "0");
								// A category search clears strTitle and strType, so the result
								// screen gets empty result and data extras.
								strTitle = "";
								strType = "";
								catId = alCategoryBean.get(position).getId();
								values.put("id", alCategoryBean.get(position).getId());
								callSearchWebservice(values);
							}
						} else {
							displayDialog();
						}
					} else {
						mLocationFinder.getLocation(locationSearch);
						mLocationFinder.setisFromHomeScreen(false);
					}
				} else {
					displayDialog();
				}
			}
		});

		// Close the previous screen once this one is up.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Runs 2000 ms after creation. If the tracker returns an earlier activity, it is
				// finished, which removes it from the back stack.
				com.quasatia.activitytracker.Class previousActivity = MoseApplication.activityLifeCycleTracker.getSecondActivity();
				if (previousActivity != null && previousActivity.getActivity() != null) {
					previousActivity.getActivity().finish();
				}
			}
		}, 2000L);
	}

	/**
	 * Uses the given view's window token, so any view attached to this window can be passed in.
	 */
	protected void hideKeyboard(View view) {
		manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		manager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Shown by locationButton and locationSearch when a lookup fails. Both buttons only close the
	 * alert and no new lookup starts, unlike the Retry in locationOnorOff.
	 */
	private void noLocationFindMessage() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle(R.string.app_name);
		alertDialogBuilder.setMessage(R.string.could_not_found_location).setCancelable(false).setPositiveButton("Retry", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		// The same shared dialog as in the location callback is used here. It is rebuilt from this
		// builder unless it is showing.
		if (alertDialogLoc == null || !alertDialogLoc.isShowing()) {
			alertDialogLoc = alertDialogBuilder.create();
			alertDialogLoc.show();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Keeps the keyboard hidden each time the screen comes back to the front.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// isLoactionScreen is a static flag on the finder. It is cleared before the lookup, so one
		// return to this screen starts one lookup.
		if (MoseApplicationLocationFinder.isLoactionScreen) {
			MoseApplicationLocationFinder.isLoactionScreen = false;
			mLocationFinder.getLocation(locationOnorOff);
		}
	}

	/**
	 * Used by the grid click both when offline and when the category list has not loaded. Both
	 * cases show this same network message.
	 */
	public void displayDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.app_name);
		builder.setMessage("Network is not available. Please check your network connection.").setCancelable(false).setPositiveButton("Close", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * Loads the category grid asynchronously. The adapter is set only inside the callback, so grid
	 * taps before then find alCategoryBean null.
	 */
	private void categoryWebapiCall() {
		if (Utils.isInternetConnectionAvailable(this)) {
			Call<ResponseBody> call = RetrofitInterface.getRestApiMethods().getCategoryListName();
			call.enqueue(new Callback<ResponseBody>() {
				@Override public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
					try {
						// An error status has no body; like an empty response it leaves the grid
						// without an adapter and shows the error alert instead.
						String responseStr = response.body() == null ? null : response.body().string();
						if (!Utils.isValueNull(responseStr)) {
							alCategoryBean = CategoryParsing.getCategoryData(responseStr);
							gAdapter = new GridViewAdapter(SearchActivity.this, R.layout.gridview_raw, alCategoryBean);
							gvCategory.setAdapter(gAdapter);
						} else {
							Utils.openAlertDialog(SearchActivity.this, getString(R.string.alert_error_in_response));
						}
					} catch (IOException e) {
						Utils.openAlertDialog(SearchActivity.this, getString(R.string.alert_error_in_response));
						e.printStackTrace();
					}
				}

				@Override public void onFailure(Call<ResponseBody> call, Throwable t) {
					// A transport failure (no response at all) goes to the shared handler; the
					// grid stays without an adapter.
					RetrofitInterface.handleFailerError(SearchActivity.this, t);
				}
			});
		} else {
			// This call is made only from onCreate, so when offline at startup the grid stays
			// empty until the activity is created again.
			Utils.displayDialog(this, R.string.app_name);
		}
	}

	/**
	 * Binds the views, loads the slide animations, and registers this activity as the click
	 * listener and animation listener. It also wires both text fields to the shared watcher and to
	 * the keyboard Done action.
	 */
	private void findControls() {
		twitter = new TwittSharing(this);
		gvCategory = (GridView) findViewById(R.id.gvCategory);
		etLocation = (EditText) findViewById(R.id.etLocation);
		etName = (EditText) findViewById(R.id.etName);
		rlMain = (RelativeLayout) findViewById(R.id.rl_main);

		bNameSearch = (Button) findViewById(R.id.bNameSearch);
		bLocationSearch = (Button) findViewById(R.id.bLocationSearch);

		tvFreebies = (TextView) findViewById(R.id.tvFreebies);
		tvVertivleFirst = (TextView) findViewById(R.id.tvVertivleFirst);
		tvVertivleSecond = (TextView) findViewById(R.id.tvVertivleSecond);
		tvDiscountOff = (TextView) findViewById(R.id.tvDiscountOff);
		tvMoneyOff = (TextView) findViewById(R.id.tvMoneyOff);
		llLocationBox = (LinearLayout) findViewById(R.id.llLocationBox);

		imgbtnCurrentLocation = (ImageButton) findViewById(R.id.imgbtnCurrentLocation);

		framelayout2 = (FrameLayout) findViewById(R.id.frameLayout2);
		cardViewName = (FrameLayout) findViewById(R.id.cardViewName);
		cardViewLocation = (FrameLayout) findViewById(R.id.cardViewLocation);
		cvDiscount = (FrameLayout) findViewById(R.id.cvDiscount);
		cardCategory = (FrameLayout) findViewById(R.id.cardCategory);

		cardViewWhilteName = (FrameLayout) findViewById(R.id.cardViewWhilteName);
		cardViewWhiltLocation = (FrameLayout) findViewById(R.id.cardViewWhiltLocation);
		cardViewWhiteDiscount = (FrameLayout) findViewById(R.id.cardViewDiscount);
		cardViewWhiteCategory = (FrameLayout) findViewById(R.id.cardViewCategory);
		ll1 = (ViewGroup) findViewById(R.id.ll1);
		ll2 = (ViewGroup) findViewById(R.id.ll2);
		ll3 = (ViewGroup) findViewById(R.id.ll3);
		ll4 = (ViewGroup) findViewById(R.id.ll4);

		// anim_rl and anim_push_left_out load the same resource but are separate objects.
		// onAnimationEnd compares by reference, so only anim_push_left_out ends by hiding a panel.
		anim_lr = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_right_in);
		anim_rl = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_left_out);
		anim_tb = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.top_bottom);

		anim_push_top_in = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_top_in);
		anim_push_top_out = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_top_out);
		anim_push_left_in = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_left_in);
		anim_push_left_out = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_left_out);
		anim_push_right_out = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_right_out);

		bNameSearch.setOnClickListener(this);
		bLocationSearch.setOnClickListener(this);
		cardViewWhilteName.setOnClickListener(this);
		cardViewWhiltLocation.setOnClickListener(this);
		cardViewWhiteDiscount.setOnClickListener(this);
		cardViewWhiteCategory.setOnClickListener(this);
		ll2.setOnClickListener(this);
		ll3.setOnClickListener(this);
		ll1.setOnClickListener(this);
		ll4.setOnClickListener(this);
		cardViewName.setOnClickListener(this);
		cardViewLocation.setOnClickListener(this);
		cardCategory.setOnClickListener(this);
		cvDiscount.setOnClickListener(this);

		// anim_rl, anim_lr and anim_tb also report here, but onAnimationEnd ignores them. The
		// in-animations push_left_in and push_top_in have no listener.
		anim_rl.setAnimationListener(this);
		anim_lr.setAnimationListener(this);
		anim_tb.setAnimationListener(this);
		anim_push_right_out.setAnimationListener(this);
		anim_push_top_out.setAnimationListener(this);
		anim_push_left_out.setAnimationListener(this);

		tvDiscountOff.setOnClickListener(this);
		tvFreebies.setOnClickListener(this);
		llLocationBox.setOnClickListener(this);
		tvMoneyOff.setOnClickListener(this);

		// Both fields share one watcher, so typing in either one unticks the current-location box.
		etLocation.addTextChangedListener(filterTextWatcher);
		etName.addTextChangedListener(filterTextWatcher);

		etLocation.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				// Only the Done action searches. Returning false lets the editor's default Done
				// handling run as well.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					locationSearch();
				}
				return false;
			}
		});

		etName.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					nameSearch();
				}
				return false;
			}
		});
	}

	/**
	 * Sends a business search for the trimmed name around the current location. When offline it
	 * shows the mail-error dialog; with no location it starts a lookup and sends nothing.
	 */
	public void nameSearch() {
		manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		manager.hideSoftInputFromWindow(bNameSearch.getWindowToken(), 0);
		if (Utils.isOnlines(SearchActivity.this)) {
			
			if(locationResult != null){	
				
				values = new HashMap<String, Object>();				
				// The length test runs before the null test. The trimmed text is what gets sent,
				// so "  cafe " is sent as "cafe", and spaces alone count as no name.
				if (etName.getText().toString().trim().length() > 0 && etName.getText().toString() != null) {
					// A name search unticks the box image but leaves isLocationChecked unchanged.
					imgbtnCurrentLocation.setImageResource(R.drawable.checkbox_unselect);
					uiData = etName.getText().toString().trim();
					
					values.put("pageno", "0");
					values.put("latitude", TextUtils.isEmpty(""+locationResult.getLatitude()) ? "" :locationResult.getLatitude());
					values.put("longitude", TextUtils.isEmpty(""+locationResult.getLongitude()) ? "" : locationResult.getLongitude());
					// strTitle and strType are kept for the data and result extras read in the
					// response callback.
					strTitle = uiData;
					strType = "business" ;
					values.put("type", "business");
					values.put("title", uiData);
					callSearchWebservice(values);
				} else {
					displayToast("Please enter business name");
				}
			} else {
				mLocationFinder.getLocation(locationSearch);
				mLocationFinder.setisFromHomeScreen(false);
			}
		} else {
			Utils.sendMailErrordialog(SearchActivity.this);
		}
	}


	/**
	 * The current-location tick wins over typed text. With the tick set, a latlong search is sent
	 * using only the coordinates. Otherwise non-blank text is required, and it is sent trimmed as
	 * a location search together with the coordinates.
	 */
	public void locationSearch() {
		manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		manager.hideSoftInputFromWindow(bLocationSearch.getWindowToken(), 0);
		if (Utils.isOnlines(SearchActivity.this)) {
			
			if(locationResult != null){
				values = new HashMap<String, Object>();
				if (isLocationChecked) {
					values.put("type", "latlong");
					values.put("pageno", "0");
					values.put("latitude", locationResult.getLatitude());
					values.put("longitude", locationResult.getLongitude());
					strTitle = "";
					strType = "" ;
					callSearchWebservice(values);

				} else if (etLocation.getText().toString() != null && etLocation.getText().toString().trim().length() > 0) {
					uiData = etLocation.getText().toString().trim();
					values.put("type", "location");
					values.put("latitude", locationResult.getLatitude());
					values.put("longitude", locationResult.getLongitude());
					values.put("pageno", "0");
					strTitle = uiData;
					strType = "location" ;
					values.put("location", uiData);
					callSearchWebservice(values);
				} else {
					displayToast("Please enter business loaction");
				}
			}else{
				mLocationFinder.getLocation(locationSearch);
				mLocationFinder.setisFromHomeScreen(false);
			}
		} else {
			Utils.sendMailErrordialog(SearchActivity.this);
		}
	}

	/**
	 * Adds the same CategoryBean object 16 times (i from 0 through 15), so every entry in alCBean
	 * is one shared object with one name.
	 */
	void addCategoryToGreedView() {
		alCBean = new ArrayList<CategoryBean>();
		cBean = new CategoryBean();
		for (int i = 0; i <= 15; i++) {
			cBean.setName("Food & Beverage");

			alCBean.add(cBean);
		}
	}



	/**
	 * One switch handles every registered view. Cards open their panel after hiding the others.
	 * White cards and open panels close by starting an out-animation whose end does the hiding.
	 * Discount tabs restyle the three tabs and search at once.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {

			case R.id.bLocationSearch:
				locationSearch();
				break;

			case R.id.bNameSearch:
				nameSearch();
				break;

			case R.id.cardViewName:
				manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				manager.hideSoftInputFromWindow(cardViewName.getWindowToken(), 0);
				// Opening the name panel hides the other three at once, without animation, and
				// empties the location field.
				if (ll2.isShown() || ll3.isShown() || ll4.isShown()) {

					cardViewWhiltLocation.setVisibility(View.GONE);
					ll2.setVisibility(View.GONE);
					etLocation.setText("");

					cardViewWhiteDiscount.setVisibility(View.GONE);
					ll3.setVisibility(View.GONE);

					cardViewWhiteCategory.setVisibility(View.GONE);
					ll4.setVisibility(View.GONE);
				}
				// isShown is true only when the view and all its ancestors are visible. The panel
				// animates in only when it is not already showing, so a second tap does nothing.
				if (!ll1.isShown()) {
					cardViewWhilteName.setVisibility(View.VISIBLE);
					ll1.setVisibility(View.VISIBLE);

					cardViewWhilteName.startAnimation(anim_lr);
					ll1.startAnimation(anim_lr);
					// Only the name panel is raised within its parent after opening.
					ll1.bringToFront();
				}
				break;

			case R.id.cardViewLocation:
				manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				manager.hideSoftInputFromWindow(cardViewLocation.getWindowToken(), 0);
				if (ll1.isShown() || ll3.isShown() || ll4.isShown()) {

					cardViewWhilteName.setVisibility(View.GONE);
					ll1.setVisibility(View.GONE);
					etName.setText("");

					cardViewWhiteDiscount.setVisibility(View.GONE);
					ll3.setVisibility(View.GONE);

					cardViewWhiteCategory.setVisibility(View.GONE);
					ll4.setVisibility(View.GONE);
				}
				if (!ll2.isShown()) {
					cardViewWhiltLocation.setVisibility(View.VISIBLE);
					ll2.setVisibility(View.VISIBLE);

					cardViewWhiltLocation.startAnimation(anim_push_left_in);
					ll2.startAnimation(anim_push_left_in);
				}
				break;

			// The category white card closes with push_top_out; onAnimationEnd then hides ll4 and
			// the card.
			case R.id.cardViewCategory:
				manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				manager.hideSoftInputFromWindow(cardViewWhiteCategory.getWindowToken(), 0);
				cardViewWhiteCategory.startAnimation(anim_push_top_out);
				ll4.startAnimation(anim_push_top_out);
				break;

			case R.id.cardViewDiscount:
				manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				manager.hideSoftInputFromWindow(cardViewWhiteDiscount.getWindowToken(), 0);

				cardViewWhiteDiscount.startAnimation(anim_push_left_out);
				ll3.startAnimation(anim_push_left_out);
				break;
			case R.id.cardCategory:
				// Opens the category panel. Unlike the name and location cards, this does not hide
				// the keyboard first.
				if (ll2.isShown() || ll3.isShown() || ll1.isShown()) {
					cardViewWhiltLocation.setVisibility(View.GONE);
					ll2.setVisibility(View.GONE);
					etLocation.setText("");

					cardViewWhiteDiscount.setVisibility(View.GONE);
					ll3.setVisibility(View.GONE);

					cardViewWhilteName.setVisibility(View.GONE);
					ll1.setVisibility(View.GONE);
					etName.setText("");
				}
				if (!ll4.isShown()) {
					ll4.setVisibility(View.VISIBLE);

					cardViewWhiteCategory.setVisibility(View.VISIBLE);
					cardViewWhiteCategory.startAnimation(anim_push_top_in);
					ll4.startAnimation(anim_push_top_in);
				}
				break;

			// The discount panel reuses anim_lr, the same slide-in as the name panel;
			// onAnimationEnd ignores its end.
			case R.id.cvDiscount:
				if (ll2.isShown() || ll1.isShown() || ll4.isShown()) {
					cardViewWhiltLocation.setVisibility(View.GONE);
					ll2.setVisibility(View.GONE);
					etLocation.setText("");

					cardViewWhilteName.setVisibility(View.GONE);
					ll1.setVisibility(View.GONE);
					etName.setText("");

					cardViewWhiteCategory.setVisibility(View.GONE);
					ll4.setVisibility(View.GONE);
				}
				if (!ll3.isShown()) {
					cardViewWhiteDiscount.setVisibility(View.VISIBLE);
					ll3.setVisibility(View.VISIBLE);

					cardViewWhiteDiscount.startAnimation(anim_lr);
					ll3.startAnimation(anim_lr);
				}
				break;

			case R.id.cardViewWhiltLocation:
				manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				manager.hideSoftInputFromWindow(cardViewWhiltLocation.getWindowToken(), 0);
				cardViewWhiltLocation.startAnimation(anim_push_right_out);
				ll2.startAnimation(anim_push_right_out);
				break;

			case R.id.cardViewWhilteName:
				manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				manager.hideSoftInputFromWindow(cardViewWhilteName.getWindowToken(), 0);
				cardViewWhilteName.setAnimation(anim_push_left_out);
				ll1.startAnimation(anim_push_left_out);
				break;

			// Tapping the open location panel hides the other panels at once and then slides this
			// one out. The isShown test skips the animation when the panel is already hidden.
			case R.id.ll2:
				manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				manager.hideSoftInputFromWindow(ll2.getWindowToken(), 0);
				cardViewWhilteName.setVisibility(View.GONE);
				ll1.setVisibility(View.GONE);
				etName.setText("");

				cardViewWhiteDiscount.setVisibility(View.GONE);
				ll3.setVisibility(View.GONE);

				ll4.setVisibility(View.GONE);
				cardViewWhiteCategory.setVisibility(View.GONE);

				if (ll2.isShown()) {
					cardViewWhiltLocation.startAnimation(anim_push_right_out);
					ll2.startAnimation(anim_push_right_out);
				}
				break;

			case R.id.ll1:
				manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				manager.hideSoftInputFromWindow(ll1.getWindowToken(), 0);
				cardViewWhiltLocation.setVisibility(View.GONE);
				ll2.setVisibility(View.GONE);
				etLocation.setText("");

				cardViewWhiteDiscount.setVisibility(View.GONE);
				ll3.setVisibility(View.GONE);

				ll4.setVisibility(View.GONE);
				cardViewWhiteCategory.setVisibility(View.GONE);

				if (ll1.isShown()) {
					cardViewWhilteName.setAnimation(anim_push_left_out);
					ll1.startAnimation(anim_push_left_out);
				}
				break;

			case R.id.ll3:
				cardViewWhilteName.setVisibility(View.GONE);
				ll1.setVisibility(View.GONE);
				etName.setText("");

				cardViewWhiltLocation.setVisibility(View.GONE);
				ll2.setVisibility(View.GONE);
				etLocation.setText("");

				ll4.setVisibility(View.GONE);
				cardViewWhiteCategory.setVisibility(View.GONE);

				if (ll3.isShown()) {
					cardViewWhiteDiscount.startAnimation(anim_push_left_out);
					ll3.startAnimation(anim_push_left_out);
				}
				break;

			// The white category card is made visible first so it stays on screen while ll4 slides
			// out; onAnimationEnd then hides both.
			case R.id.ll4:
				cardViewWhiteCategory.setVisibility(View.VISIBLE);

				cardViewWhilteName.setVisibility(View.GONE);
				ll1.setVisibility(View.GONE);
				etName.setText("");

				cardViewWhiltLocation.setVisibility(View.GONE);
				ll2.setVisibility(View.GONE);
				etLocation.setText("");

				cardViewWhiteDiscount.setVisibility(View.GONE);
				ll3.setVisibility(View.GONE);

				if (ll4.isShown()) {
					cardViewWhiteCategory.startAnimation(anim_push_top_out);
					ll4.startAnimation(anim_push_top_out);
				}
				break;

			// Each discount tab gives itself the discount color with white text, resets the other
			// two to the outlined drawable, hides both divider views, and sends a discount search.
			// discount_type is "freebies", "%" or "$", and the same value becomes strType.
			case R.id.tvFreebies:
				tvFreebies.setBackgroundColor(getResources().getColor(R.color.discount));
				tvDiscountOff.setBackgroundDrawable(getResources().getDrawable(R.drawable.discount_table_latout));
				tvMoneyOff.setBackgroundDrawable(getResources().getDrawable(R.drawable.discount_table_latout));
				tvVertivleFirst.setVisibility(View.GONE);
				tvVertivleSecond.setVisibility(View.GONE);
				tvFreebies.setTextColor(getResources().getColor(R.color.white));
				tvDiscountOff.setTextColor(getResources().getColor(R.color.discount));
				tvMoneyOff.setTextColor(getResources().getColor(R.color.discount));

				if (Utils.isOnlines(SearchActivity.this)) {
					if (locationResult != null) {
						values = new HashMap<String, Object>();
						// A discount search unticks the box image only; isLocationChecked keeps
						// its value.
						imgbtnCurrentLocation.setImageResource(R.drawable.checkbox_unselect);
						values.put("type", "discount");
						values.put("latitude", locationResult.getLatitude());
						values.put("longitude", locationResult.getLongitude());
						values.put("pageno", "0");
						strTitle = "";
						strType = "freebies";
						values.put("discount_type", "freebies");
						callSearchWebservice(values);
					} else {
						mLocationFinder.getLocation(locationSearch);
						mLocationFinder.setisFromHomeScreen(false);
					}
				} else {
					Utils.sendMailErrordialog(SearchActivity.this);
				}
				break;

			// Same flow as the freebies tab, with discount_type and strType set to "%".
			case R.id.tvDiscountOff:
				tvFreebies.setBackgroundDrawable(getResources().getDrawable(R.drawable.discount_table_latout));
				tvDiscountOff.setBackgroundColor(getResources().getColor(R.color.discount));
				tvMoneyOff.setBackgroundDrawable(getResources().getDrawable(R.drawable.discount_table_latout));
				tvVertivleFirst.setVisibility(View.GONE);
				tvVertivleSecond.setVisibility(View.GONE);

				tvFreebies.setTextColor(getResources().getColor(R.color.discount));
				tvDiscountOff.setTextColor(getResources().getColor(R.color.white));
				tvMoneyOff.setTextColor(getResources().getColor(R.color.discount));
				if (Utils.isOnlines(SearchActivity.this)) {
					if (locationResult != null) {
						values = new HashMap<String, Object>();
						imgbtnCurrentLocation.setImageResource(R.drawable.checkbox_unselect);
						values.put("type", "discount");
						values.put("pageno", "0");
						strTitle = "";
						strType = "%";
						values.put("latitude", locationResult.getLatitude());
						values.put("longitude", locationResult.getLongitude());
						values.put("discount_type", "%");
						callSearchWebservice(values);
					} else {
						mLocationFinder.getLocation(locationSearch);
						mLocationFinder.setisFromHomeScreen(false);
					}
				} else {
					Utils.sendMailErrordialog(SearchActivity.this);
				}
				break;

			// Same flow as the freebies tab, with discount_type and strType set to "$".
			case R.id.tvMoneyOff:
				tvFreebies.setBackgroundDrawable(getResources().getDrawable(R.drawable.discount_table_latout));
				tvDiscountOff.setBackgroundDrawable(getResources().getDrawable(R.drawable.discount_table_latout));
				tvMoneyOff.setBackgroundColor(getResources().getColor(R.color.discount));
				tvVertivleFirst.setVisibility(View.GONE);
				tvVertivleSecond.setVisibility(View.GONE);

				tvFreebies.setTextColor(getResources().getColor(R.color.discount));
				tvDiscountOff.setTextColor(getResources().getColor(R.color.discount));
				tvMoneyOff.setTextColor(getResources().getColor(R.color.white));
				if (Utils.isOnlines(SearchActivity.this)) {
					if (locationResult != null) {
						values = new HashMap<String, Object>();
						imgbtnCurrentLocation.setImageResource(R.drawable.checkbox_unselect);
						values.put("type", "discount");
						values.put("latitude", locationResult.getLatitude());
						values.put("longitude", locationResult.getLongitude());
						values.put("pageno", "0");
						strTitle = "";
						strType = "$";
						values.put("discount_type", "$");
						callSearchWebservice(values);
					} else {
						mLocationFinder.getLocation(locationSearch);
						mLocationFinder.setisFromHomeScreen(false);
					}
				} else {
					Utils.sendMailErrordialog(SearchActivity.this);
				}
				break;

			// Toggles the current-location option. A set tick is cleared right here. An unset tick
			// is set only when locationButton later receives a location, which also empties the
			// location text.
			case R.id.llLocationBox:
				manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				manager.hideSoftInputFromWindow(llLocationBox.getWindowToken(), 0);
				if (isLocationChecked) {
					isLocationChecked = false;
					imgbtnCurrentLocation.setImageResource(R.drawable.checkbox_unselect);
				} else {
					mLocationFinder.getLocation(locationButton);
					mLocationFinder.setisFromHomeScreen(false);
				}

				break;

			default:
				break;
		}
	}



	/**
	 * Shows progress, posts values, and in the callback builds the intent from the parsed list,
	 * the location and the saved strType, strTitle and catId. Those fields are read when the
	 * response arrives, so they reflect the most recent search started, not necessarily this one.
	 */
	private void callSearchWebservice(HashMap<String,Object> values) {
		if (Utils.isOnlines(SearchActivity.this)) {
			// cancelProgress runs first in both callbacks, so the indicator closes on success,
			// failure and parse errors alike.
			Utils.showProgress(null,this);
			Call<ResponseBody> call = RetrofitInterface.getRestApiMethods().getSearchResults(values);
			call.enqueue(new Callback<ResponseBody>() {
				@Override public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
					Utils.cancelProgress();
					try {
						// An error status has no body and is treated like an empty response.
						String responseStr=response.body() == null ? null : response.body().string();
							// Any exception while parsing or filling the intent is caught below
							// and shown as the response-error alert.
							alSearchResultBean = SearchResultParsing.getSearchResult(responseStr);
							// The result screen is started only after the empty-body check further
							// down. An empty response shows the alert on this screen instead.
							intent.putExtra("SearchResultData",alSearchResultBean);
							intent.putExtra("latitude",locationResult.getLatitude());
							intent.putExtra("longitude",locationResult.getLongitude());
							intent.putExtra("result",strType);
							intent.putExtra("data",strTitle);
							// Only a category search carries its catId. Name, location and discount
							// searches carry 0, so their further rows are not paged by category.
							intent.putExtra("catId","category".equals(values.get("type")) ? catId : 0);
							// Saved as strings built by concatenation, so a latitude of 12.5 is
							// stored as "12.5". This happens even when the response turns out
							// empty.
							MoseApplication.preferenceData.setValue("currentLat", ""+locationResult.getLatitude());
							MoseApplication.preferenceData.setValue("currentLng", ""+locationResult.getLongitude());
							if(Utils.isValueNull(responseStr)){
								Utils.openAlertDialog(SearchActivity.this,getString(R.string.alert_error_in_response));
							}else{
								startActivity(intent);
							}
					
				}catch (Exception e){
						Utils.openAlertDialog(SearchActivity.this,getString(R.string.alert_error_in_response));
						e.printStackTrace();
					}
				}
				// Exceptions from closing the progress or from the failure handler are swallowed
				// here.
				@Override public void onFailure(Call<ResponseBody> call, Throwable t) {
					try {
						Utils.cancelProgress();
						RetrofitInterface.handleFailerError(SearchActivity.this,t);
					} catch (Exception e) {
					}
				}
			});
		}else{
			// Each caller already checked isOnlines, so this branch runs only when the second
			// check fails after the caller's check passed.
			Utils.displayDialog(SearchActivity.this,R.string.app_name);
		}
	}


	private void displayToast(String string) {
		Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Gives framelayout2 new parameters sized to rl_main's current width and height, with no ABOVE
	 * rule. The NewApi suppression covers removeRule, which exists only from API 17.
	 */
	@SuppressLint("NewApi")
	private void removeLayoutParams() {
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl_main);
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(rl.getWidth(), rl.getHeight());

		rlp.removeRule(RelativeLayout.ABOVE);
		framelayout2.setLayoutParams(rlp);
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	/**
	 * Finishes closing a panel. The ended animation is matched by reference, and a panel is hidden
	 * only if it is still shown. anim_push_left_out serves both the name and discount panels, so
	 * both are checked. The name and location fields are emptied as their panels close.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {

		if (animation == anim_push_left_out) {
			if (ll1.isShown()) {
				cardViewWhilteName.setVisibility(View.GONE);
				ll1.setVisibility(View.GONE);
				etName.setText("");
			}
			if (ll3.isShown()) {
				cardViewWhiteDiscount.setVisibility(View.GONE);
				ll3.setVisibility(View.GONE);
			}
		} else if (animation == anim_push_right_out) {
			if (ll2.isShown()) {
				cardViewWhiltLocation.setVisibility(View.GONE);
				ll2.setVisibility(View.GONE);
				etLocation.setText("");
			}
		} else if (animation == anim_push_top_out) {
			if (ll4.isShown()) {
				ll4.setVisibility(View.GONE);
				cardViewWhiteCategory.setVisibility(View.GONE);

			}
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	/**
	 * Receives touches that no view consumed. Any open panel closes at once without animation,
	 * both text fields are emptied, and the event is always reported as consumed.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (ll2.isShown() || ll1.isShown() || ll4.isShown() || ll3.isShown()) {
			cardViewWhiltLocation.setVisibility(View.GONE);
			ll2.setVisibility(View.GONE);
			etLocation.setText("");

			cardViewWhilteName.setVisibility(View.GONE);
			ll1.setVisibility(View.GONE);
			etName.setText("");

			ll4.setVisibility(View.GONE);
			cardViewWhiteCategory.setVisibility(View.GONE);

			cardViewWhiteDiscount.setVisibility(View.GONE);
			ll3.setVisibility(View.GONE);

		}

		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Marks the screen as destroyed after the platform teardown has run.
		isDestory = true;
	}
}
