/*
 * Shows a list of search results taken from the launching intent, loads more pages from the search
 * service as the user scrolls near the end, and on a tap fetches that business's profile and opens
 * a detail screen. onCreateView reads the intent extras, findControls binds the views and creates
 * the shared Bundle data and placeholder beans, and setListViewAdapter then installs the adapter
 * and the scroll and tap listeners. loadMore builds its query in the values map and appends each
 * returned page to the adapter. callOfferData parses one profile response into several beans,
 * stores them in data, and pushes BusinessDetailFragment. For a mystery winner it also opens a
 * dialog that records a redeem history row in SQLite before pushing CouponDetailFragment.
 */
package com.quasatia.ui.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quasatia.MoseApplication;
import com.quasatia.R;
import com.quasatia.adapter.SearchResultAdapterViewHolder;
import com.quasatia.bean.ClsLoyaltyCard;
import com.quasatia.bean.CouponDetailBean;
import com.quasatia.bean.MysteryBean;
import com.quasatia.bean.OfferDetailBean;
import com.quasatia.bean.ProfileBean;
import com.quasatia.bean.RedeemCouponHistoryBean;
import com.quasatia.bean.SearchResultBean;
import com.quasatia.database.MoseSqliteDataSource;
import com.quasatia.network.RetrofitInterface;
import com.quasatia.parsing.ProfileParsing;
import com.quasatia.parsing.SearchResultParsing;
import com.quasatia.ui.activity.SearchResultAcitivity;
import com.quasatia.util.AndroidLog;
import com.quasatia.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Must be hosted by SearchResultAcitivity, because findControls casts the activity to that type
 * and detail screens are pushed through it.
 */
public class SearchResultFragment extends Fragment {
	private View view;
	private TextView txtTitle,tvNullData;
	private ImageView imgLeft, imgRight;
	private SearchResultAcitivity srActivity;
	private LinearLayout llNullDataLayout, llSearchList, llMainRaw;
	private ListView lvData;
	/**
	 * strResult picks the search type in loadMore, and strUIData holds the searched text (a
	 * business title or a location).
	 */
	private String strResult = null, strUIData = null, business_name, discountData;
	private String strLocation;
	private int catId;
	private SearchResultAdapterViewHolder srAdapter;
	private ArrayList<SearchResultBean> alSearchResultBean;
	 /**
	  * Cleared when a requested page comes back empty, which stops further page requests. It is
	  * set again after a page that has rows.
	  */
	 boolean isLoadMore = true;

	/**
	 * page counts the pages loaded so far and starts at 1 for the rows passed in the intent.
	 * loadMore is called with page * 10 + 1 as the first row to fetch, so page 1 asks for 11, and
	 * after that succeeds page 2 asks for 21.
	 */
	private int page = 1, totalPages = 0, totalLoadedCount = 1, id, counterNo;
	private Bundle data;
	private HashMap<String, Object> values;
	private MysteryBean mBean;

	private OfferDetailBean odBean;

	private ProfileBean pBean;
	private ClsLoyaltyCard clsLoyaltyCard;
	private CouponDetailBean cdBean;

	private BusinessDetailFragment srdFragment;
	private String business_number,logo;
	private Dialog dialog;
	private Button btnSubmit;
	private RedeemCouponHistoryBean rCHBean;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated only once per fragment instance, so a return from the back stack
		// reuses it. findControls still runs again and replaces data and the placeholder beans.
		if (view == null)
			view = inflater.inflate(R.layout.search_layout, null);
		values = new HashMap<String, Object>();
		strResult = getActivity().getIntent().getStringExtra("result");
		//get the UI data as a string (BusinessName or Offers)
		strUIData = getActivity().getIntent().getStringExtra("data");
		// A catId of 0 (the default when the extra is missing) means no category search, because
		// loadMore checks catId > 0.
		catId = getActivity().getIntent().getIntExtra("catId", 0);
		strLocation = getActivity().getIntent().getStringExtra("location");
		findControls();
		// set title text
		txtTitle.setText("Search Result");
		// back button clicked.
		imgLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getActivity().onBackPressed();
			}
		});
		// slide menu button clicked.
		imgRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (getActivity() instanceof SearchResultAcitivity) {
					((SearchResultAcitivity) getActivity()).toggle();
				}

			}
		});
		// set list view adapter for search result
		setListViewAdapter();
		return view;
	}

	private void setListViewAdapter(){
		alSearchResultBean= new ArrayList<SearchResultBean>();
		// get the search result passed in the intent
		alSearchResultBean = (ArrayList<SearchResultBean>) getActivity().getIntent().getSerializableExtra("SearchResultData");
		double latitude=getActivity().getIntent().getDoubleExtra("latitude", 0);
		double longitude=getActivity().getIntent().getDoubleExtra("longitude", 0);
		AndroidLog.v("==", "Current from SRF lat  "+latitude);
		AndroidLog.v("==", "Current from SRF long "+longitude);
		// A null or empty result hides the list and shows the empty-data message. No adapter is
		// created then, and the scroll listener never loads, because the row count stays below 10.
		if (alSearchResultBean != null && alSearchResultBean.size() > 0) {
			srAdapter = new SearchResultAdapterViewHolder(getActivity(),  R.layout.search_result_list_row,alSearchResultBean);
			lvData.setAdapter(srAdapter);
		} else {
			llSearchList.setVisibility(View.GONE);
			lvData.setVisibility(View.GONE);
			llNullDataLayout.setVisibility(View.VISIBLE);
			tvNullData.setVisibility(View.VISIBLE);
		}
		// pagination scroll listener
		lvData.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// With fewer than 10 rows the first page was not full, so no further page is
				// requested.
				if (lvData.getCount() >= 10) {
					// A request is sent only when scrolling stops, not on every scroll frame.
					if (scrollState == SCROLL_STATE_IDLE) {
						final int threshold = 2;
						AndroidLog.v("---", "PageNumber is " + page + " " + (page * 10 + 1));
						// Loads when the last visible row is within two rows of the end. With 20
						// rows, position 17 or later triggers a request.
						if (lvData.getLastVisiblePosition() >= (lvData.getCount() - 1 - threshold)&& isLoadMore) {
							loadMore((page * 10 + 1));
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
				if (lvData.getAdapter() != null) {
					// Records the total row count once the list is scrolled to the bottom and the
					// count has changed since the last time.
					if (((firstVisibleItem + visibleItemCount) >= totalItemCount)&& totalItemCount != totalLoadedCount) {
						totalLoadedCount = totalItemCount;
					}
				}
			}
		});
		lvData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long rowId) {
				// id is kept in a field because the profile callback and the winner dialog read it
				// later as the business and product id.
				id=alSearchResultBean.get(position).getId();
				logo=alSearchResultBean.get(position).getLogo();
				// Low and medium densities use their own logo. High, xhigh and xxhigh all use the
				// hdpi logo, and any other density falls back to the plain logo, so the value set
				// just above is always replaced.
				switch (getResources().getDisplayMetrics().densityDpi) {
				case DisplayMetrics.DENSITY_LOW:
					logo=alSearchResultBean.get(position).getLogo_ldpi();
					break;
				case DisplayMetrics.DENSITY_MEDIUM:
					logo=alSearchResultBean.get(position).getLogo_mdpi();
					break;
				case DisplayMetrics.DENSITY_HIGH:
					logo=alSearchResultBean.get(position).getLogo_hdpi();
					break;
				case DisplayMetrics.DENSITY_XHIGH:
					logo=alSearchResultBean.get(position).getLogo_hdpi();
					break;
				case DisplayMetrics.DENSITY_XXHIGH:
					logo=alSearchResultBean.get(position).getLogo_hdpi();
					break;
				default:
					logo=alSearchResultBean.get(position).getLogo();
					break;
				}

				// business number
				business_number = alSearchResultBean.get(position).getBusiness_number();
				// business_id goes in as an int here. A successful profile response puts it again
				// as a String under the same key, which replaces the int.
				data.putDouble("distance", alSearchResultBean.get(position).getDistance());
				// logo
				data.putString("logo", logo);
				data.putInt("business_id", id);
				discountData=alSearchResultBean.get(position).getOf_discount_type();
				business_name=alSearchResultBean.get(position).getName();
				// call offer detail service
				callOfferData(alSearchResultBean.get(position).getId());
			}
		});
	 }

	private void loadMore(int currentPage) {
		// pageno is the 1-based index of the first row wanted, such as 11 for the second page.
		values.put("pageno", currentPage);
		AndroidLog.v("==", "Page no to display is " + currentPage);
		// The coordinates come from the stored preferences, not from the intent extras read in
		// setListViewAdapter.
		values.put("latitude", MoseApplication.preferenceData.getLatitude());
		values.put("longitude", MoseApplication.preferenceData.getLongitude());
		// Precedence: a non-empty strResult wins, then strLocation, then a positive catId, and
		// otherwise a plain latlong search. A non-null strLocation other than "location" adds no
		// type and skips the category check.
		if (strResult != null && strResult.length() > 0) {
			// The "business" and "location" types are sent only when strUIData is present. A
			// different result string adds no type key at all.
			if (strResult.equalsIgnoreCase("business") && strUIData != null) {
				values.put("type", "business");
				values.put("title", strUIData);
			} 
			else if (strResult.equalsIgnoreCase("location") && strUIData != null) {
				values.put("type", "location");
				values.put("location", strUIData);
			}
			else if (strResult.equalsIgnoreCase("freebies")) {
				values.put("type", "discount");
				values.put("discount_type", "freebies");
			} 
			else if (strResult.equalsIgnoreCase("$")) {
				values.put("type", "discount");
				values.put("discount_type", "$");
			} 
			else if (strResult.equalsIgnoreCase("%")) {
				values.put("type", "discount");
				values.put("discount_type", "%");
			} 
		}
		else  if(strLocation != null) {
			if (strLocation.equalsIgnoreCase("location") && strUIData!=null) {
				values.put("type", "latlong");
				values.put("location", strUIData);
			}
		}
		else if (catId > 0) {
			values.put("type", "category");
			values.put("id", catId);
		} else {
			values.put("type", "latlong");
		}

		// When offline, only a dialog is shown, and page and isLoadMore stay as they are.
		if (Utils.isOnlines(getActivity())) {
			// show loading screen
			Utils.showProgress(null, getActivity());
			Call<ResponseBody> call = RetrofitInterface.getRestApiMethods().getSearchResults(values);
			call.enqueue(new Callback<ResponseBody>() {
				@Override
				public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
					// close the loading screen
					Utils.cancelProgress();
					try {
						String responseStr = response.body().string();
						if (!Utils.isValueNull(responseStr)) {
							ArrayList<SearchResultBean> alNewSearchResultBean = new ArrayList<SearchResultBean>();
							//get search result data from parsing class
							alNewSearchResultBean = SearchResultParsing.getSearchResult(responseStr);
							if (alNewSearchResultBean != null && alNewSearchResultBean.size() > 0) {
								//add new search result in adapter
								srAdapter.addNewData(alNewSearchResultBean);
								// page advances only when new rows arrive, so an empty or failed
								// response asks for the same rows on the next scroll.
								page++;
								isLoadMore = true;
							} else {
								isLoadMore = false;
							}
						} else {
							Utils.openAlertDialog(getActivity(),getString(R.string.alert_error_in_response));
						}
					} 
					catch (Exception e) {
						// A failed read, or an error status that leaves no body to read.
						Utils.openAlertDialog(getActivity(),getString(R.string.alert_error_in_response));
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(Call<ResponseBody> call, Throwable t) {
					try {
						//close loading screen
						Utils.cancelProgress();
						RetrofitInterface.handleFailerError(getActivity(),t);
					} catch (Exception e) {
					}

				}
			});
		} else {
			Utils.displayDialog(getActivity(), R.string.app_name);
		}
	}

	/**
	 * Requests the profile for one business id. The response text is parsed separately into the
	 * profile, loyalty card, coupon, offer and mystery beans, and each non-null one is put into
	 * the shared data Bundle. The detail screen is pushed only when the profile parses.
	 */
	public void callOfferData(int id) {
		if (Utils.isOnlines(getActivity())) {
			// A fresh map, so the search keys from loadMore are not sent with the profile request.
			values = new HashMap<String, Object>();
			values.put("id", id);
			// show loading screen
			Utils.showProgress(null, getActivity());
			Call<ResponseBody> call = RetrofitInterface.getRestApiMethods().getProfileData(values);
			call.enqueue(new Callback<ResponseBody>() {
				@Override
				public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
					// close the loading screen
					Utils.cancelProgress();
					try {
						String responseStr = response.body().string();
						if (!Utils.isValueNull(responseStr)) {
							data.putString("business_id", String.valueOf(SearchResultFragment.this.id));
							srdFragment = new BusinessDetailFragment();
							// The parse can return null, replacing the placeholder from
							// findControls. Then the server-problem dialog is shown and, because
							// the check near the end fails too, no detail screen is pushed.
							pBean = ProfileParsing.getProfileData(responseStr);
							if (pBean != null) {
								pBean.setBussinessNumber(business_number);
								pBean.setBussinessId(String.valueOf(SearchResultFragment.this.id));
							}
							// data lives across taps, so when this response has no loyalty card, a
							// card put by an earlier tap stays in the Bundle.
							clsLoyaltyCard=ProfileParsing.getLoyaltyCard(responseStr);
							if(clsLoyaltyCard!=null){
								data.putSerializable("clsLoyaltyCard",clsLoyaltyCard);
							}
							if (pBean != null && ProfileParsing.getProfileData(responseStr) != null) {
								AndroidLog.v("==", "Lat long is "+ pBean.getDlatitude() + " "+ pBean.getDlongitude());
								data.putSerializable("pBean", pBean);
								// logo
								data.putString("logo", logo);
								data.putString("business_number",business_number);
								data.putString("discount_type",discountData);
							} 
							else {
								openMessageDialog(R.string.app_name, R.string.server_problem, "OK", null);
							}
							cdBean=ProfileParsing.getCouponData(responseStr);
							if(cdBean!=null){
								data.putSerializable("cdBean",cdBean);
							}
							odBean=ProfileParsing.getOfferDetailData(responseStr);
							if(odBean!=null){
								data.putSerializable("odBean",odBean);
								data.putString("logo", logo);
							}
							mBean=ProfileParsing.getMysteryData(responseStr);
							// Only a winning mystery result takes this branch. Otherwise the flag
							// is stored as false along with the coupon and profile beans.
							if(mBean!=null && mBean.isMystery_winner()){
								data.putString("discount_type",discountData);
								data.putString("business_number",business_number);
								// When the tapped row had no name, the coupon's product name
								// stands in as the business name.
								if(business_name!=null){
									data.putString("business_name",business_name);
								}
								else{
									data.putString("business_name",cdBean.getCp_product_name());
								}
								data.putSerializable("mBean",mBean);
								data.putSerializable("cdBean",cdBean);
								data.putSerializable("pBean",pBean);
								data.putString("logo",logo);
								data.putBoolean("mysteryWinner",mBean.isMystery_winner());
								CouponDetailFragment cdDetailFragment = new CouponDetailFragment();
								if(mBean.isMystery_winner()){
									data.putBoolean("mysteryWinner",mBean.isMystery_winner());
									cdDetailFragment.setArguments(data);
									// The winner dialog opens before the detail screen is pushed
									// at the end of this callback. Accepting it pushes the coupon
									// screen on top.
									openDialog("You are the Lucky Mystery Winner! ","MYSTERY WINNER!!",cdDetailFragment );
								}
							}
							else{
								data.putString("business_number",business_number);
								data.putString("discount_type",discountData);
								data.putSerializable("cdBean",cdBean);
								data.putSerializable("pBean",pBean);
								data.putBoolean("mysteryWinner",false);
							}

							if(ProfileParsing.getProfileData(responseStr) != null){
								srdFragment.setArguments(data);
								// The coordinates are the ones from the launching intent, and
								// default to 0 when absent.
								data.putDouble("latitude", getActivity().getIntent().getDoubleExtra("latitude", 0));
								data.putDouble("longitude", getActivity().getIntent().getDoubleExtra("longitude", 0));
								srActivity.pushFragments(srdFragment);
							}
							
							
						} 
						else {
							Utils.openAlertDialog(getActivity(),getString(R.string.alert_error_in_response));
						}
					} 
					catch (Exception e) {
						// A failed read, or an error status that leaves no body to read.
						Utils.openAlertDialog(getActivity(),getString(R.string.alert_error_in_response));
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(Call<ResponseBody> call, Throwable t) {
					try {
						// close the loading screen
						Utils.cancelProgress();
						RetrofitInterface.handleFailerError(getActivity(), t);
					} catch (Exception e) {
					}

				}
			});
		} else {
			Utils.displayDialog(getActivity(), R.string.app_name);
		}
	}

	/**
	 * Must run after the view is inflated. The beans created here are empty placeholders until
	 * callOfferData replaces them with parsed results.
	 */
	private void findControls() {
		// initialize the activity;
		srActivity = (SearchResultAcitivity) getActivity();
		// initialize controls 
		imgLeft = (ImageView) view.findViewById(R.id.imgLeft);
		imgRight = (ImageView) view.findViewById(R.id.imgRight);
		txtTitle = (TextView) view.findViewById(R.id.txtTitle);
		llNullDataLayout = (LinearLayout) view.findViewById(R.id.llNullDataLayout);
		llSearchList=(LinearLayout) view.findViewById(R.id.llSearchList);
		lvData = (ListView) view.findViewById(R.id.lvNameData);
		tvNullData = (TextView) view.findViewById(R.id.tvNullData);
		llMainRaw = (LinearLayout) view.findViewById(R.id.llMainRaw);
		//Bundle data
		data= new Bundle();
		cdBean=new CouponDetailBean();
		pBean=new ProfileBean();
		odBean=new OfferDetailBean();
		mBean= new MysteryBean();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * With a fragment, the button pushes that screen. Without one, it just dismisses the dialog.
	 */
	private void openMessageDialog(int titleId, int messageId,String strbtnText,final Fragment fragment) {
		AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
		alert.setTitle(titleId);
		alert.setMessage(messageId);
		alert.setPositiveButton(strbtnText, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				if(fragment!=null){
					srActivity.pushFragments(fragment);
				}
				else{
					dialog.dismiss();
				}
			}
		});
		alert.show();
	}

	/**
	 * Shows the mystery-winner dialog. Accepting it records a redeem history row for the current
	 * id and then pushes the given fragment with refreshed arguments.
	 */
	public void openDialog(String text,String strHeader,final Fragment fragment) {
		 dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.mystery_winner_dialog);
		TextView tvText = (TextView) dialog.findViewById(R.id.tvText);
		TextView tvHeader = (TextView) dialog.findViewById(R.id.tvHeader);
		btnSubmit = (Button) dialog.findViewById(R.id.btnAccept);
		tvHeader.setText(strHeader);
		tvText.setText(text);
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a target fragment, or without the profile that the prize screen shows,
				// nothing is saved and the winner flag is cleared.
				if(fragment!=null && pBean!=null){
					// The data source stays open for every lookup and insert below and is closed
					// only after the save is done.
					MoseSqliteDataSource dataSource=new MoseSqliteDataSource(getActivity());
					dataSource.open();
					rCHBean=new RedeemCouponHistoryBean();
					rCHBean.setProduct_id(id);
					rCHBean.setAddress(pBean.getAddress());
					rCHBean.setState(pBean.getState());
					rCHBean.setCity(pBean.getCity());
					rCHBean.setZip(pBean.getZip());
					rCHBean.setName(mBean.getProduct_name());
					rCHBean.setRedeem(false);
					rCHBean.setRedeem_coupon("false");
					String mysteryImage="";
					// Same density mapping as the list logos: high and above use the hdpi image,
					// and unknown densities use the plain image.
					switch (getResources().getDisplayMetrics().densityDpi) {
					case DisplayMetrics.DENSITY_LOW:
						mysteryImage=mBean.getImage_ldpi();
						break;
					case DisplayMetrics.DENSITY_MEDIUM:
						mysteryImage=mBean.getImage_mdpi();
						break;
					case DisplayMetrics.DENSITY_HIGH:
						mysteryImage=mBean.getImage_hdpi();
						break;
					case DisplayMetrics.DENSITY_XHIGH:
						mysteryImage=mBean.getImage_hdpi();
						break;
					case DisplayMetrics.DENSITY_XXHIGH:
						mysteryImage=mBean.getImage_hdpi();
						break;
					default:
						mysteryImage=mBean.getImage();
						break;
					}
					rCHBean.setLogo(mysteryImage);
					rCHBean.setOffer_discount_type(discountData);
					//Save redeem coupon History
					if(dataSource.displayRedeemCouponHistory(id)){
						    counterNo=dataSource.getRedeemHistoryCounter(id);
							if(counterNo==0){
								counterNo=1;
							}
							else if(counterNo>0){
								AndroidLog.v("==", "Counter value is "+counterNo);
								counterNo=counterNo+1;
							}
							ArrayList<RedeemCouponHistoryBean> alRchbean=new ArrayList<RedeemCouponHistoryBean>();
							alRchbean=dataSource.fetchRedeemCouponHistory();
							// Inserts the new row once a stored row with the same product id is
							// found, stopping after the first successful insert. A failed insert
							// tries again at the next matching row, and with no match nothing is
							// saved.
							if(alRchbean!=null && alRchbean.size()>0){
								for(int i=0;i<alRchbean.size();i++){
									if(alRchbean.get(i).getProduct_id()==id){
										rCHBean.setCounter(counterNo);
										long result=dataSource.addRedeemCouponHistoryItem(rCHBean);
										if(result>0){
											break;
										}
									}									
								}
							}
					}
					else{
						AndroidLog.v("==","Not Exist.!");
						// The first record for this id starts its counter at 1.
						rCHBean.setCounter(1);
						dataSource.addRedeemCouponHistoryItem(rCHBean);
					}
					dataSource.close();
					// These keys are put again so that the pushed fragment sees this winner's
					// values rather than ones left by a later tap.
					data.putBoolean("mysteryWinner", mBean.isMystery_winner());
					data.putSerializable("cdBean", cdBean);
					data.putString("business_number", business_number);
					data.putString("discount_type", discountData);
					data.putString("business_name", business_name);
					data.putSerializable("pBean", pBean);
					fragment.setArguments(data);
					srActivity.pushFragments(fragment);
					dialog.dismiss();
				}
				else{
					// Declining (or having no profile) leaves the flag false for any screen that
					// reads data afterwards.
					data.putBoolean("mysteryWinner", false);
					dialog.dismiss();
				}
			}
		});
		dialog.show();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Clearing the winner flag on each resume means a later detail screen reads false unless a
		// new profile response sets it again.
		data.putBoolean("mysteryWinner", false);
	}

	@Override
	public void onStop() {
		super.onStop();
		// The flag is cleared again when the fragment stops, for the same reason.
		data.putBoolean("mysteryWinner", false);
	}
}
