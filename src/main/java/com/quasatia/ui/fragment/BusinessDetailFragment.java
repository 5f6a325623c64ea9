/*
 * Displays one business from the search results: name, address, hours, phone, distance, logo, a
 * density-matched image, and offer, coupon and loyalty card tiles that are coloured when the
 * arguments carry that item and faded when they do not. onCreateView builds the screen once and
 * caches it, calling findControls, getBundleData and createDatabase in that order because each
 * reads views or beans the previous one set. onClick dispatches taps by view id and passes copies
 * of the arguments to the next screens through the host activity's pushFragments. The inner callWS
 * makes the subscribe and unsubscribe calls and keeps a local opt-out record per business in step,
 * and the checkbox image mirrors that record.
 */
package com.quasatia.ui.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quasatia.R;
import com.quasatia.bean.ClsLoyaltyCard;
import com.quasatia.bean.CouponDetailBean;
import com.quasatia.bean.MysteryBean;
import com.quasatia.bean.OfferDetailBean;
import com.quasatia.bean.OptOutEmailBean;
import com.quasatia.bean.ProfileBean;
import com.quasatia.bean.SearchResultBean;
import com.quasatia.bean.SubScriberBean;
import com.quasatia.database.MoseSqliteDataSource;
import com.quasatia.network.RetrofitInterface;
import com.quasatia.parsing.SubScriberParsing;
import com.quasatia.ui.activity.SearchResultAcitivity;
import com.quasatia.util.AndroidLog;
import com.quasatia.util.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the details of a business from the search results.
 */
@SuppressLint("ShowToast") public class BusinessDetailFragment extends Fragment implements OnClickListener {

    /**
     * Holds the inflated layout across onCreateView calls; while it is non-null the whole binding
     * and loading block is skipped and the same view tree is returned again.
     */
    private View view = null;
    private TextView tvAddress, tvName, tvURL, tvOfferName, txtExpiryDate, txtTitle;
    private TextView tvDistance, tvCouponName, tvSRDNumber, tvHours, txtLoyaltyCardName;
    private ImageView ivSRMap, ivLogo, ivImage, ivDetailURL;
    private ImageButton ibOptIn;
    private LinearLayout llFirst, llOptOutEmail, llCall, llWeb;
    private RelativeLayout rlOfferMain, rlCouponMain, rlLoyaltyCard;
    private ImageView imgLeft, imgRight;
    private Button bOffer, btnSubmit, btnCancel;
    private String URL;
    private CouponDetailBean cdBean;
    private OfferDetailBean odBean;
    private ProfileBean pBean;
    private MysteryBean mBean;
    private ClsLoyaltyCard clsLoyaltyCard;
    private Dialog dialog;
    private EditText etEmailId;
    private MoseSqliteDataSource dataSource;
    private ArrayList<SearchResultBean> alSearchResultBean;
    private double latitude, longitude;
    private String businessId;
    private Bundle bundle;
    /**
     * strImageUri is a field rather than a local because the Runnable posted to ivImage reads it
     * later; strLogo is the logo URI read from the arguments.
     */
    private String strEmailId, strImageUri = null, strLogo;
    private ImageLoader imageLoader;
    /**
     * Business id used as the key of the local opt-out row; the bCancel branch deletes by it, and
     * callSubScribers sets it again before each request.
     */
    private int product_id;
    private ProgressBar progress;
    /**
     * Request parameters shared by both web calls in callWS; each call replaces the map before
     * sending, so nothing carries over between requests.
     */
    private HashMap<String, Object> values;
    /**
     * Local opt-out row for this business, or null when the lookup finds none; llOptOutEmail
     * checks its product id against pBean to choose between unsubscribing and showing the email
     * dialog.
     */
    private OptOutEmailBean ooEmailBean;
    private callWS calWs;
    /**
     * The host activity; findControls casts getActivity() to it, so this fragment only works
     * inside that activity.
     */
    private SearchResultAcitivity srActivity;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before getBundleData runs, because that method already starts the logo load through
        // imageLoader.
        imageLoader = ImageLoader.getInstance();
        if (view == null) {
            view = inflater.inflate(R.layout.search_result_detail_layout, null);
            findControls();
            getBundleData();
            createDatabase();

            txtTitle.setText("Business Details");

            imgLeft.setImageResource(R.drawable.ic_back);

            imgLeft.setOnClickListener(new OnClickListener() {

                @Override public void onClick(View view) {
                    getActivity().onBackPressed();
                }
            });

            imgRight.setOnClickListener(new OnClickListener() {

                @Override public void onClick(View view) {
                    if (getActivity() instanceof SearchResultAcitivity) {
                        ((SearchResultAcitivity) getActivity()).toggle();
                    }
                }
            });

            // pBean here is whatever getBundleData read from the arguments, so its id becomes the
            // key used by the opt-out database calls.
            product_id = pBean.getId();
            calWs = new callWS();

            // A tile that has data gets a solid colour and a title; one without data keeps its
            // layout background at alpha 128, about half opacity, which marks it as empty.
            if (clsLoyaltyCard != null) {
                if (!Utils.isValueNull(clsLoyaltyCard.getExpiryDate())) {
                    txtExpiryDate.setText("Expires on " + Utils.getDate(clsLoyaltyCard.getExpiryDate()));
                } else {
                    txtExpiryDate.setText("");
                }
                rlLoyaltyCard.setBackgroundColor(Color.parseColor("#3CB878"));
                txtLoyaltyCardName.setText(clsLoyaltyCard.getCardName());
            } else {
                txtExpiryDate.setText("");
                rlLoyaltyCard.getBackground().setAlpha(128);
            }

            // odBean and cdBean are null when the matching key is absent from the arguments, so a
            // business with no offer or no coupon gets the faded tile.
            if (odBean != null) {
                rlOfferMain.setBackgroundColor(Color.parseColor("#25AAE1"));
                tvOfferName.setText(odBean.getOf_discount_title());
            } else {
                rlOfferMain.getBackground().setAlpha(128);
            }
            if (cdBean != null) {
                rlCouponMain.setBackgroundColor(Color.parseColor("#F37252"));
                tvCouponName.setText(cdBean.getCp_discount_title());
            } else {
                Log.v("TAG", "Coupon fade...");
                rlCouponMain.getBackground().setAlpha(128);
            }

            if (pBean != null) {

                URL = pBean.getUrl();
                if (URL != null && URL.length() > 0) {
                    if (URL.startsWith("http://") || URL.startsWith("https://")) {
                        tvURL.setText(URL);
                    } else {
                        tvURL.setText("http://" + URL);
                    }
                } else {
                    ivDetailURL.setVisibility(View.GONE);
                    tvURL.setVisibility(View.GONE);
                }

                strImageUri = pBean.getImage();

                // Pick the image variant matching the screen density
                switch (getResources().getDisplayMetrics().densityDpi) {
                    case DisplayMetrics.DENSITY_LOW:
                        strImageUri = pBean.getImage_ldpi();
                        break;
                    case DisplayMetrics.DENSITY_MEDIUM:
                        strImageUri = pBean.getImage_mdpi();
                        break;
                    case DisplayMetrics.DENSITY_HIGH:
                        strImageUri = pBean.getImage_hdpi();
                        break;
                    // Screens at XHIGH (320 dpi) and XXHIGH (480 dpi) reuse the hdpi variant,
                    // since the profile offers no larger one.
                    case DisplayMetrics.DENSITY_XHIGH:
                        strImageUri = pBean.getImage_hdpi();
                        break;
                    case DisplayMetrics.DENSITY_XXHIGH:
                        strImageUri = pBean.getImage_hdpi();
                        break;
                    // Any density not listed, such as a value between the named buckets, falls
                    // back to the plain image field.
                    default:

                        strImageUri = pBean.getImage();
                        break;
                }

                // An empty URI skips the network load and shows the placeholder image directly.
                if (strImageUri.equals("")) {
                    ivImage.setVisibility(View.VISIBLE);
                    ivImage.setImageResource(R.drawable.noimage_placeholder);
                } else {

                    // Posting to ivImage defers the load until the view is attached and laid out.
                    // The listener hides the image and shows the spinner while loading. On failure
                    // or cancel it hides the spinner and shows the placeholder.
                    ivImage.post(new Runnable() {
                        @Override public void run() {
                            imageLoader.displayImage(strImageUri, ivImage, new ImageLoadingListener() {

                                @Override public void onLoadingStarted(String imageUri, View view) {
                                    ivImage.setVisibility(View.GONE);

                                    progress.setVisibility(View.VISIBLE);
                                }

                                @Override public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                    ivImage.setVisibility(View.VISIBLE);
                                    progress.setVisibility(View.GONE);
                                    ivImage.setImageResource(R.drawable.noimage_placeholder);
                                }

                                @Override public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    ivImage.setVisibility(View.VISIBLE);
                                    progress.setVisibility(View.GONE);
                                }

                                @Override public void onLoadingCancelled(String imageUri, View view) {
                                    ivImage.setVisibility(View.VISIBLE);
                                    progress.setVisibility(View.GONE);
                                    ivImage.setImageResource(R.drawable.noimage_placeholder);
                                }
                            });
                        }
                    });
                }
            }
            // Phone number text from the arguments; the llCall branch later dials whatever this
            // view shows.
            tvSRDNumber.setText(bundle.getString("business_number"));

            alSearchResultBean = new ArrayList<SearchResultBean>();

            bundle.putString("logo", bundle.getString("logo"));

            // Only the connectivity check matters here: offline shows a non-cancelable alert,
            // while calWs already exists from the assignment above.
            if (Utils.isOnlines(getActivity())) {
                calWs = new callWS();
            } else {
                sendMailErrordialog();
            }

            // The result list comes from the host activity's intent extra, not from the fragment
            // arguments, and is null when that extra is missing.
            alSearchResultBean = (ArrayList<SearchResultBean>) getActivity().getIntent().getSerializableExtra("SearchResultData");

            if (alSearchResultBean == null || alSearchResultBean.size() < 0) {
                AndroidLog.v("=", "array list is null");
            }

            // Copies the logo URI under "logoCommon" in the arguments, so each screen that
            // receives a copy of these arguments also finds it under that key.
            bundle.putString("logoCommon", bundle.getString("logo"));

            // A failed load swaps in the no-logo drawable; a null logo shows that drawable
            // directly without any load.
            if (strLogo != null && strLogo.length() >= 0) {
                imageLoader.displayImage(bundle.getString("logo"), ivLogo, new ImageLoadingListener() {

                    @Override public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        ivLogo.setImageResource(R.drawable.img_no_logo);

                    }

                    @Override public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                    }

                    @Override public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            } else {
                ivLogo.setImageResource(R.drawable.img_no_logo);
            }
        } else {
            // On a reused view only the opt-out checkbox is refreshed from the database, so a
            // subscription changed on another screen is reflected when the user returns.
            createDatabase();
            imageLoader = ImageLoader.getInstance();
        }
        return view;
    }

    /**
     * Reads everything the screen shows from the fragment arguments; with no arguments it does
     * nothing, and the empty beans created in findControls stay in place.
     */
    private void getBundleData() {
        bundle = getArguments();
        if (bundle != null) {
            // Bundle.getSerializable returns null for a missing key, so these assignments replace
            // the placeholder beans from findControls with null whenever a key is absent.
            odBean = (OfferDetailBean) bundle.getSerializable("odBean");
            cdBean = (CouponDetailBean) bundle.getSerializable("cdBean");
            pBean = (ProfileBean) bundle.getSerializable("pBean");
            mBean = (MysteryBean) bundle.getSerializable("mBean");
            clsLoyaltyCard = (ClsLoyaltyCard) bundle.getSerializable("clsLoyaltyCard");
            businessId = bundle.getString("business_id");
            latitude = bundle.getDouble("latitude");
            longitude = bundle.getDouble("longitude");

            llFirst.setVisibility(View.VISIBLE);
            tvName.setText(bundle.getString("name"));
            AndroidLog.v("==", " logo from bundle is " + bundle.getString("logo"));

            strLogo = bundle.getString("logo");

            // The logo is loaded from the arguments' URI; any loading failure swaps in the no-logo
            // drawable.
            if (strLogo != null && strLogo.length() >= 0) {
                imageLoader.displayImage(bundle.getString("logo"), ivLogo, new ImageLoadingListener() {

                    @Override public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        ivLogo.setImageResource(R.drawable.img_no_logo);

                    }

                    @Override public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                    }

                    @Override public void onLoadingCancelled(String imageUri, View view) {

                    }
                });

                // Profile values override the name passed under "name"; the URL set here is
                // overwritten later in onCreateView by the scheme-checked version.
                if (pBean != null) {
                    tvName.setText(pBean.getName());
                    tvAddress.setText(pBean.getAddress() + ",\n" + pBean.getCity() + ", " + pBean.getState() + ", " + pBean.getZip());
                    tvHours.setText(pBean.getHours());
                    tvURL.setText(pBean.getUrl());
                }

                tvSRDNumber.setText(bundle.getString("business_number"));
                // The distance is rounded to one decimal and shown with an "m" suffix. For
                // example, 12.345 is formatted as "12.3", parsed back to 12.3, and displayed as
                // "12.3m". The format writes a decimal point whatever the device's locale, so
                // parseDouble can read it back.
                double distance = bundle.getDouble("distance");
                double d = Double.parseDouble(new DecimalFormat("##.#", DecimalFormatSymbols.getInstance(Locale.US)).format(distance));
                tvDistance.setText(d + "m");
                // Tints the distance text orange through the project helper after it is set.
                Utils.giveTintEffect(getActivity(), tvDistance, Utils.getColor(getActivity(), R.color.orange));
            } else {
                ivLogo.setImageResource(R.drawable.img_no_logo);
            }
        }
    }

    /**
     * Opens the SQLite source, looks up the opt-out row for the current business and ticks the
     * checkbox only when that row's product id is positive and equals pBean's id; otherwise,
     * including a null result, the box is unticked.
     */
    private void createDatabase() {

        try {
            dataSource = new MoseSqliteDataSource(getActivity());

            dataSource.open();
            ooEmailBean = new OptOutEmailBean();
            ooEmailBean = dataSource.fetchOptOutEmaiItem(pBean.getId());

            if (ooEmailBean != null && ooEmailBean.getProduct_id() > 0) {
                if (ooEmailBean.getProduct_id() == pBean.getId()) {
                    ibOptIn.setImageResource(R.drawable.checkbox_select);
                } else {
                    ibOptIn.setImageResource(R.drawable.checkbox_unselect);
                }
            } else {
                ibOptIn.setImageResource(R.drawable.checkbox_unselect);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dataSource.close();
        }
    }

    /**
     * Binds all views from the cached layout and routes taps on eight of them to this fragment's
     * onClick; it must run before getBundleData, which writes into these views.
     */
    private void findControls() {

        srActivity = (SearchResultAcitivity) getActivity();

        imgLeft = (ImageView) view.findViewById(R.id.imgLeft);
        imgRight = (ImageView) view.findViewById(R.id.imgRight);
        txtTitle = (TextView) view.findViewById(R.id.txtTitle);
        txtExpiryDate = (TextView) view.findViewById(R.id.txtExpiryDate);

        bOffer = (Button) view.findViewById(R.id.btnViewDetailOffer);
        rlOfferMain = (RelativeLayout) view.findViewById(R.id.rlOfferMain);
        rlCouponMain = (RelativeLayout) view.findViewById(R.id.rlCouponMain);
        rlLoyaltyCard = (RelativeLayout) view.findViewById(R.id.rlLoyaltyCard);
        tvAddress = (TextView) view.findViewById(R.id.tvAddress);
        tvDistance = (TextView) view.findViewById(R.id.tvDistance);
        ivLogo = (ImageView) view.findViewById(R.id.ivBusinessLogo);
        ivImage = (ImageView) view.findViewById(R.id.ivImageSearchDetail);
        tvName = (TextView) view.findViewById(R.id.tvName);
        tvOfferName = (TextView) view.findViewById(R.id.tvOfferName);
        tvCouponName = (TextView) view.findViewById(R.id.tvCouponName);
        ibOptIn = (ImageButton) view.findViewById(R.id.imgbtnOptIn);
        tvURL = (TextView) view.findViewById(R.id.tvURL);
        llFirst = (LinearLayout) view.findViewById(R.id.llFirst);

        ivSRMap = (ImageView) view.findViewById(R.id.ivSRMap);
        tvSRDNumber = (TextView) view.findViewById(R.id.tvSRDNumber);

        tvHours = (TextView) view.findViewById(R.id.tvHours);
        progress = (ProgressBar) view.findViewById(R.id.progress);
        llOptOutEmail = (LinearLayout) view.findViewById(R.id.llOptOutEmail);

        ivDetailURL = (ImageView) view.findViewById(R.id.ivDetailURL);

        txtLoyaltyCardName = (TextView) view.findViewById(R.id.txtLoyaltyCardName);

        // Empty beans so the fields are non-null before getBundleData; that method replaces them
        // with the argument values, which may be null.
        pBean = new ProfileBean();
        odBean = new OfferDetailBean();
        cdBean = new CouponDetailBean();
        mBean = new MysteryBean();
        llCall = (LinearLayout) view.findViewById(R.id.llCall);
        llWeb = (LinearLayout) view.findViewById(R.id.llWeb);
        llOptOutEmail.setOnClickListener(this);
        bOffer.setOnClickListener(this);
        rlOfferMain.setOnClickListener(this);
        rlCouponMain.setOnClickListener(this);
        rlLoyaltyCard.setOnClickListener(this);
        ivSRMap.setOnClickListener(this);
        llWeb.setOnClickListener(this);
        llCall.setOnClickListener(this);
    }

    /**
     * Builds a new email dialog each time and rebinds the btnSubmit, btnCancel and etEmailId
     * fields to it, so onClick always reads the dialog most recently opened.
     */
    public void openDialog(String message) {
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.email_dialog);
        final TextView tvText = (TextView) dialog.findViewById(R.id.tvText);
        btnSubmit = (Button) dialog.findViewById(R.id.bSubmit);
        btnCancel = (Button) dialog.findViewById(R.id.bCancel);
        etEmailId = (EditText) dialog.findViewById(R.id.etEmailId);

        // This exact text is what the bSubmit branch passes after an invalid address, so only that
        // retry prompt is shown in red.
        if (message.equalsIgnoreCase("Enter valid Email id")) {
            tvText.setTextColor(Color.RED);
            tvText.setText(message);
        } else {
            tvText.setText(message);
        }

        btnSubmit.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        // Cancelling with back or an outside tap only unticks the checkbox; unlike the bCancel
        // button, it leaves any stored opt-out row in the database.
        dialog.setOnCancelListener(new OnCancelListener() {

            @Override public void onCancel(DialogInterface dialog) {
                ibOptIn.setImageDrawable(getResources().getDrawable(R.drawable.checkbox_unselect));
            }
        });

        dialog.show();
    }

    /**
     * The alert cannot be cancelled, so the user must press OK to dismiss it.
     */
    public void sendMailErrordialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.app_name);
        builder.setMessage("Network is not available. Please check your network connection.") //Internet Not Available
               .setCancelable(false).setPositiveButton(this.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {

            @Override public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * A single handler for both the screen views and the email dialog's buttons, dispatched by
     * view id; ids not listed fall through to default and do nothing.
     */
    @Override public void onClick(View v) {
        switch (v.getId()) {

            // The dialog's Cancel button unticks the box and, when an opt-out row was loaded,
            // deletes the stored row for product_id before closing the dialog.
            case R.id.bCancel:
                ibOptIn.setImageDrawable(getResources().getDrawable(R.drawable.checkbox_unselect));

                if (ooEmailBean != null) {
                    dataSource.open();
                    dataSource.deleteOptOutEmailItem(product_id);
                    dataSource.close();
                }

                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

                break;
            // The dialog is dismissed before validation, so an invalid address reopens a fresh
            // dialog with the red prompt instead of keeping the old one.
            case R.id.bSubmit:
                strEmailId = etEmailId.getText().toString();

                InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(btnSubmit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

                if (Utils.validEmailId(strEmailId)) {
                    calWs.callSubScribers();
                } else {
                    openDialog("Enter valid Email id");
                }
                break;
            // Opens the map only when the business coordinates and the current location from the
            // arguments are all non-zero; for example, a business latitude of 0.0 shows the
            // "LatLong not found" toast instead.
            case R.id.ivSRMap:
                if (Utils.isOnlines(getActivity())) {

                    double lat = pBean.getDlatitude();
                    double lon = pBean.getDlongitude();

                    MapFragmentUsingChildFragment mapFragment = new MapFragmentUsingChildFragment();

                    if (lat != 0.0 && lon != 0.0 && latitude != 0.0 && longitude != 0.0) {
                        // The copy overwrites "latitude" and "longitude" with the business
                        // position and moves the current location to the "current..." keys for the
                        // map screen.
                        Bundle bundle = new Bundle(this.bundle);
                        bundle.putDouble("currentlatitude", latitude);
                        bundle.putDouble("currentlongitude", longitude);

                        bundle.putDouble("latitude", lat);
                        bundle.putDouble("longitude", lon);
                        bundle.putString("name", pBean.getName());

                        // The map, coupon, loyalty card and offer screens each receive a copy of
                        // this fragment's arguments, so the keys written for them leave the
                        // arguments that a recreated fragment reads unchanged.
                        mapFragment.setArguments(bundle);
                        srActivity.pushFragments(mapFragment);

                    } else {
                        Toast.makeText(getActivity(), "LatLong not found", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Utils.displayDialog(getActivity());
                }
            break;

            // Asks for confirmation first; ACTION_DIAL only opens the dialer with the number
            // filled in and does not place the call.
            case R.id.llCall:
                AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                alert.setTitle(R.string.app_name);
                alert.setMessage(getResources().getString(R.string.callConfirem));
                alert.setPositiveButton(getResources().getString(R.string.call), new DialogInterface.OnClickListener() {

                    @Override public void onClick(DialogInterface dialog, int which) {
                        // The check reads the number from the arguments, but the dialled number is
                        // the text of tvSRDNumber, which was set from that same key.
                        if (bundle.getString("business_number") != null) {

                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            intent.setData(Uri.parse("tel:" + tvSRDNumber.getText()));
                            startActivity(intent);
                        }
                    }
                });
                alert.setNegativeButton(getResources().getString(R.string.NO), new DialogInterface.OnClickListener() {

                    @Override public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alert.show();
                break;
            // With a stored row for this business the user is asked to confirm unsubscribing;
            // otherwise the email dialog opens to subscribe.
            case R.id.llOptOutEmail:
                if (Utils.isOnlines(srActivity)) {

                    if (ooEmailBean != null && ooEmailBean.getProduct_id() == pBean.getId()) {
                        AlertDialog.Builder alertUnsubscribe = new AlertDialog.Builder(getActivity());
                        alertUnsubscribe.setTitle(R.string.app_name);
                        alertUnsubscribe.setMessage(getResources().getString(R.string.unsubscribeConfiramation));
                        alertUnsubscribe.setPositiveButton(getResources().getString(R.string.YES), new DialogInterface.OnClickListener() {

                            @Override public void onClick(DialogInterface dialog, int which) {
                                calWs.callUnSubScribers();
                            }
                        });
                        alertUnsubscribe.setNegativeButton(getResources().getString(R.string.NO), new DialogInterface.OnClickListener() {

                            @Override public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        alertUnsubscribe.show();
                    } else {
                        // Ticks the box as soon as the dialog opens; callSubScribers clears it
                        // again and re-ticks it only after the row is stored.
                        ibOptIn.setImageDrawable(getResources().getDrawable(R.drawable.checkbox_select));
                        openDialog(getResources().getString(R.string.optoutEmail));
                    }
                } else {
                    Utils.displayDialog(srActivity);
                }
            break;
            // Passes the displayed URL, which already carries a scheme, to the web view screen
            // under "SiteURL".
            case R.id.llWeb:
                if (Utils.isOnlines(srActivity)) {
                    Bundle data = new Bundle();
                    SiteURLFragment siteWebView = new SiteURLFragment();
                    data.putString("SiteURL", tvURL.getText().toString());
                    siteWebView.setArguments(data);
                    srActivity.pushFragments(siteWebView);
                } else {
                    Utils.displayDialog(srActivity);
                }
                break;
            // Tapping the coupon tile pushes CouponDetailFragment with a copy of the arguments
            // plus the current location, the beans and the displayed name, distance and number.
            case R.id.rlCouponMain:
                if (Utils.isOnlines(getActivity())) {
                    if (cdBean != null && pBean != null) {
                        Bundle bundle = new Bundle(this.bundle);
                        bundle.putDouble("currentlatitude", latitude);
                        bundle.putDouble("currentlongitude", longitude);
                        CouponDetailFragment cdFragment = new CouponDetailFragment();
                        bundle.putSerializable("cdBean", cdBean);
                        bundle.putString("name", tvName.getText().toString());
                        // Both puts use the key "distance", so the later putString replaces the
                        // double and the coupon screen receives the displayed text, for example
                        // "12.3m".
                        bundle.putDouble("distance", bundle.getDouble("distance"));
                        bundle.putString("distance", tvDistance.getText().toString());
                        bundle.putSerializable("pBean", pBean);
                        bundle.putString("business_number", tvSRDNumber.getText().toString());
                        bundle.putString("business_id", businessId);
                        bundle.putSerializable("odBean", odBean);
                        cdFragment.setArguments(bundle);
                        srActivity.pushFragments(cdFragment);
                    }
                } else {
                    Utils.displayDialog(getActivity());
                }
                break;
            // Tapping the loyalty tile opens LoyaltyCardInitialFragment only when a card was
            // passed in; the card carries the profile so that screen can show the business.
            case R.id.rlLoyaltyCard:
                if (Utils.isOnlines(getActivity())) {
                    if (clsLoyaltyCard != null && pBean != null) {
                        Bundle bundle = new Bundle(this.bundle);

                        LoyaltyCardInitialFragment loyaltyCardFragment = new LoyaltyCardInitialFragment();

                        bundle.putString("name", tvName.getText().toString());
                        bundle.putDouble("distance", bundle.getDouble("distance"));
                        bundle.putString("distance", tvDistance.getText().toString());
                        bundle.putSerializable("pBean", pBean);
                        // The profile's distance is set to the displayed text before the profile
                        // is attached to the loyalty card bean.
                        pBean.setDistance(tvDistance.getText().toString());

                        bundle.putString("business_number", tvSRDNumber.getText().toString());

                        clsLoyaltyCard.setProfileBean(pBean);
                        bundle.putSerializable("clsLoyaltyCard", clsLoyaltyCard);
                        bundle.putString("business_id", businessId);
                        loyaltyCardFragment.setArguments(bundle);
                        srActivity.pushFragments(loyaltyCardFragment);
                    }
                } else {
                    Utils.displayDialog(getActivity());
                }
                break;

            // Tapping the offer tile needs only an offer bean; the distance is sent as the
            // displayed string, such as "12.3m".
            case R.id.rlOfferMain:
                if (Utils.isOnlines(getActivity())) {
                    if (odBean != null) {
                        Bundle bundle = new Bundle(this.bundle);
                        bundle.putDouble("currentlatitude", latitude);
                        bundle.putDouble("currentlongitude", longitude);
                        OfferDetailFragment odFragment = new OfferDetailFragment();
                        bundle.putSerializable("odBean", odBean);
                        bundle.putSerializable("pBean", pBean);
                        Log.v("TAG", tvName.getText().toString().trim());
                        bundle.putString("name", tvName.getText().toString());
                        bundle.putString("distance", tvDistance.getText().toString());
                        bundle.putString("business_number", tvSRDNumber.getText().toString());
                        odFragment.setArguments(bundle);

                        srActivity.pushFragments(odFragment);
                    }
                } else {
                    Utils.displayDialog(getActivity());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Plain confirmation alert with a single OK button, used for the subscribe and unsubscribe
     * success messages.
     */
    private void openSubscribeDialog(String message) {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setTitle(R.string.app_name);
        alert.setMessage(message);
        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            @Override public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alert.show();
    }

    /**
     * Inner class, so both calls read and write the fragment's fields directly: values,
     * ooEmailBean, dataSource, dialog, pBean and the checkbox.
     */
    public class callWS {

        /**
         * Sends the business id and stored email to the unsubscribe endpoint and, on a success
         * status, removes the local row; offline it shows the network dialog instead.
         */
        public void callUnSubScribers() {
            if (Utils.isOnlines(getActivity())) {
                values = new HashMap<String, Object>();

                // With no stored row the map goes out empty, since neither id nor email is added.
                if (ooEmailBean != null) {
                    values.put("id", pBean.getId());
                    values.put("email", ooEmailBean.getEmailId());
                }
                Utils.showProgress(null, getActivity());
                Call<ResponseBody> call = RetrofitInterface.getRestApiMethods().unsubscribers(values);

                call.enqueue(new Callback<ResponseBody>() {

                    @Override public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        Utils.cancelProgress();
                        try {
                            // An empty body is reported as a response error. A body that fails to
                            // read lands in the exception handler.
                            String responseStr = response.body().string();

                            if (Utils.isValueNull(responseStr)) {
                                Utils.openAlertDialog(getActivity(), getString(R.string.alert_error_in_response));
                                return;
                            }

                            SubScriberBean ssBean = SubScriberParsing.getSubScriberData(responseStr);
                            // A null or unsuccessful parse result leaves the local row and
                            // checkbox unchanged with no message.
                            if (ssBean != null && ssBean.isStatus()) {
                                try {
                                    dataSource.open();

                                    // The fresh empty bean and the unticked box are applied only
                                    // when the delete removed at least one row, so the UI changes
                                    // only after the local record is gone.
                                    if (dataSource.deleteOptOutEmailItem(pBean.getId()) > 0) {
                                        ooEmailBean = new OptOutEmailBean();
                                        ibOptIn.setImageResource(R.drawable.checkbox_unselect);

                                        openSubscribeDialog(getResources().getString(R.string.unsubscribeSuccess));
                                    }

                                } catch (Exception ex) {

                                } finally {
                                    try {
                                        dataSource.close();
                                    } catch (Exception ex) {

                                    }
                                }
                            }
                        } catch (Exception ex) {
                            // A failed read, or an error status that leaves no body to read.
                            Utils.openAlertDialog(getActivity(), getString(R.string.alert_error_in_response));
                            ex.printStackTrace();
                        }
                    }

                    // Transport failures hide the spinner and pass the error to the shared
                    // Retrofit failure handler; any exception thrown there is ignored.
                    @Override public void onFailure(Call<ResponseBody> call, Throwable t) {
                        try {
                            Utils.cancelProgress();
                            RetrofitInterface.handleFailerError(getActivity(), t);
                        } catch (Exception ex) {
                        }
                    }
                });
            } else {
                Utils.displayDialog(getActivity());
            }
        }

        /**
         * Sends the business id with type "1". The email is added only when one was entered. The
         * checkbox that llOptOutEmail ticked is cleared here and ticked again only once the
         * subscription is stored.
         */
        public void callSubScribers() {
            ibOptIn.setImageResource(R.drawable.checkbox_unselect);
            if (Utils.isOnlines(getActivity())) {
                product_id = pBean.getId();
                values = new HashMap<String, Object>();
                values.put("id", pBean.getId());
                values.put("type", "1");

                // A null or empty address is left out of the request rather than sent as an empty
                // value.
                if (strEmailId != null && strEmailId.length() > 0) {
                    values.put("email", strEmailId);
                }
                Utils.showProgress(null, getActivity());
                Call<ResponseBody> call = RetrofitInterface.getRestApiMethods().subscribers(values);

                call.enqueue(new Callback<ResponseBody>() {

                    @Override public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        Utils.cancelProgress();
                        try {
                            String responseStr = response.body().string();

                            if (Utils.isValueNull(responseStr)) {
                                Utils.openAlertDialog(getActivity(), getString(R.string.alert_error_in_response));
                                return;
                            }

                            SubScriberBean ssBean = SubScriberParsing.getSubScriberData(responseStr);
                            // A response that cannot be parsed shows the response error, and a
                            // refusal shows the server's message.
                            if (ssBean == null) {
                                AndroidLog.v("==", "array list Sub Scriber is null..!!");
                                Utils.openAlertDialog(getActivity(), getString(R.string.alert_error_in_response));
                                return;
                            }

                            // On success the row stores the displayed name, entered email and
                            // business id; this is the row that createDatabase and llOptOutEmail
                            // later match against pBean.
                            if (ssBean.isStatus()) {

                                ooEmailBean = new OptOutEmailBean();
                                ooEmailBean.setProduct_name(tvName.getText().toString());
                                ooEmailBean.setEmailId(strEmailId);
                                ooEmailBean.setProduct_id(pBean.getId());

                                try {
                                    dataSource.open();
                                    long result = dataSource.addOptOutEmailItem(ooEmailBean);
                                    dataSource.close();

                                    // Only a positive insert result ticks the box and shows the
                                    // success message; otherwise the dialog closes and the box
                                    // stays unticked.
                                    if (result > 0) {
                                        dialog.dismiss();
                                        ibOptIn.setImageResource(R.drawable.checkbox_select);
                                        openSubscribeDialog(getResources().getString(R.string.SubscribeSuccess));
                                        if (dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                    } else {
                                        dialog.dismiss();
                                    }

                                } catch (Exception ex) {

                                } finally {
                                    // Runs even when the insert throws, so the data source is
                                    // closed and the email dialog dismissed on every path through
                                    // the success branch.
                                    try {
                                        dataSource.close();
                                        dialog.dismiss();
                                    } catch (Exception ex) {

                                    }
                                }
                            } else {
                                Utils.openAlertDialog(getActivity(), ssBean.getMessage());
                            }
                        } catch (Exception ex) {
                            // A failed read, or an error status that leaves no body to read.
                            Utils.openAlertDialog(getActivity(), getString(R.string.alert_error_in_response));
                            ex.printStackTrace();
                        }
                    }

                    // Transport failures hide the spinner and hand the error to the shared
                    // handler; the checkbox stays unticked from the start of this method.
                    @Override public void onFailure(Call<ResponseBody> call, Throwable t) {
                        try {
                            Utils.cancelProgress();
                            RetrofitInterface.handleFailerError(getActivity(), t);
                        } catch (Exception ex) {
                        }
                    }
                });
            } else {
                Utils.displayDialog(getActivity());
            }
        }
    }
}
