/*
 * Shows the detail screen for one loyalty card and routes the taps made on it. onCreateView binds
 * the views, then init opens the database source, reads the card and business profile from the
 * fragment arguments through getBundleData, and fills the text, logo and web row. init then picks
 * a card image URL by screen density and loads it with a progress spinner. onClick sends each
 * tapped view to back navigation, a phone call, a web view, Facebook or Twitter sharing, a map,
 * the card link or the full LoyaltyCardFragment, pushing new fragments through the
 * SearchResultAcitivity host. The data source opened in init is closed in onDestroyView.
 */
package com.quasatia.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quasatia.R;
import com.quasatia.bean.ClsLoyaltyCard;
import com.quasatia.bean.ClsLoyaltyCardDate;
import com.quasatia.bean.ProfileBean;
import com.quasatia.database.MoseSqliteDataSource;
import com.quasatia.fb.FacebookSharing;
import com.quasatia.twitter.TwittSharing;
import com.quasatia.ui.activity.SearchResultAcitivity;
import com.quasatia.util.AndroidLog;
import com.quasatia.util.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class LoyaltyCardInitialFragment extends BaseFragment {


    @BindView(R.id.imgLogo)
    protected ImageView ivBusinessLogo;
    @BindView(R.id.tvCouponCategoryName)
    protected TextView tvCouponCategoryName;
    @BindView(R.id.ivCouponMap)
    protected ImageView ivCouponMap;
    @BindView(R.id.llWeb)
    protected LinearLayout llWeb;
    @BindView(R.id.ivCouponImage)
    protected ImageView ivCouponImage;
    @BindView(R.id.txtTitle)
    protected TextView txtTitle;
    @BindView(R.id.progress)
    protected ProgressBar progress;
    @BindView(R.id.imgLeft)
    protected ImageView imgLeft;
    @BindView(R.id.tvCouponDistance)
    protected TextView tvCouponDistance;
    @BindView(R.id.txtExpiryDate)
    protected TextView txtExpiryDate;
    @BindView(R.id.tvCouponAddress)
    protected TextView tvCouponAddress;
    @BindView(R.id.tvCouponContactNumber)
    protected TextView tvCouponContactNumber;
    @BindView(R.id.tvCoupon)
    protected TextView tvCoupon;
    @BindView(R.id.tvURL)
    protected TextView tvURL;


    /**
     * URL holds the profile's site address as read in getBundleData; businessId keeps the
     * business_id argument.
     */
    private String URL, businessId;
    private MoseSqliteDataSource dataSource;
    private ImageLoader imageLoader;
    private View view;
    private ProfileBean pBean;
    private String strLogo;
    /**
     * The card read from the arguments; init, onClick and openLoyaltyCardFragment all dereference
     * it, so the arguments must carry it.
     */
    private ClsLoyaltyCard clsLoyaltyCard;
    private FacebookSharing fbSharing;
    /**
     * Kept as a field rather than a local because the posted Runnable and the loader read it after
     * init returns.
     */
    private String strImageUri;
    private TwittSharing twitter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the view is not attached here; the framework attaches the
        // returned view itself.
        view = inflater.inflate(R.layout.fragment_loyalty_card_initial_detail, null);
        // Binding has to come before init, because init and getBundleData write to the bound
        // views, which would still be null without it.
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    private void init() {
        dataSource = new MoseSqliteDataSource(getActivity());
        // The data source stays open while the view lives, so isAllCountDone() can query it
        // later; onDestroyView() closes it.
        dataSource.open();
        twitter = new TwittSharing(getActivity());
        imageLoader = ImageLoader.getInstance();
        // Must run before the density switch, since it assigns clsLoyaltyCard, which the switch
        // reads.
        getBundleData();
        Utils.giveTintEffect(getActivity(), tvCouponDistance, Color.parseColor("#3CB879"));
        txtTitle.setText("Loyalty Card Details");
        imgLeft.setImageResource(R.drawable.ic_back);
        // Low density uses the Ldpi URL and medium uses Mdpi, while high, xhigh and xxhigh all
        // share the Hdpi URL. Any other density falls back to getCardImage; a 640 dpi screen
        // (xxxhigh), for example, gets that default image.
        switch (getResources().getDisplayMetrics().densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                strImageUri = clsLoyaltyCard.getCardImageLdpi();
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                strImageUri = clsLoyaltyCard.getCardImageMdpi();
                break;
            case DisplayMetrics.DENSITY_HIGH:
                strImageUri = clsLoyaltyCard.getCardImageHdpi();
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                strImageUri = clsLoyaltyCard.getCardImageHdpi();
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                strImageUri = clsLoyaltyCard.getCardImageHdpi();
                break;
            default:
                strImageUri = clsLoyaltyCard.getCardImage();
                break;
        }

        // An empty URI shows the placeholder at once with no load. A null URI matches neither
        // branch and leaves the image view as the layout sets it.
        if ("".equals(strImageUri)) {
            ivCouponImage.setVisibility(View.VISIBLE);
            progress.setVisibility(View.GONE);
            ivCouponImage.setImageResource(R.drawable.noimage_placeholder);
        } else if (strImageUri != null) {
            // Posting defers the load to a later pass of the UI message queue, after the view has
            // been attached and laid out.
            ivCouponImage.post(new Runnable() {
                @Override
                public void run() {
                    imageLoader.displayImage(strImageUri, ivCouponImage, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            ivCouponImage.setVisibility(View.GONE);
                            progress.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            ivCouponImage.setVisibility(View.VISIBLE);
                            progress.setVisibility(View.GONE);
                            ivCouponImage.setImageResource(R.drawable.noimage_placeholder);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            ivCouponImage.setVisibility(View.VISIBLE);
                            progress.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                            ivCouponImage.setVisibility(View.VISIBLE);
                            progress.setVisibility(View.GONE);
                            ivCouponImage.setImageResource(R.drawable.noimage_placeholder);
                        }
                    });
                }
            });
        }
    }

    /**
     * One handler serves all nine bound ids. Every branch except imgRight casts the activity to
     * SearchResultAcitivity directly, so they need that activity as host.
     */
    @OnClick({R.id.imgLeft, R.id.imgRight, R.id.tvCouponContactNumber, R.id.llWeb, R.id.btnViewCardClick, R.id.bCouponFacebook,
            R.id.bCouponTwitter, R.id.ivCouponMap, R.id.bCouponLink})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgLeft:
                getActivity().onBackPressed();
                break;
            case R.id.imgRight:
                // The side menu toggles only when the host is SearchResultAcitivity; in any other
                // host the tap does nothing.
                if (getActivity() instanceof SearchResultAcitivity) {
                    ((SearchResultAcitivity) getActivity()).toggle();
                }
                break;
            case R.id.tvCouponContactNumber:
                // Dials whatever text the contact view shows, which getBundleData filled from the
                // business_number argument.
                Utils.call(getActivity(), tvCouponContactNumber.getText().toString());
                break;

            case R.id.llWeb:
                if (Utils.isOnlines(getActivity())) {
                    Bundle bundle = new Bundle();
                    SiteURLFragment siteWebView = new SiteURLFragment();
                    bundle.putString("SiteURL", tvURL.getText().toString());
                    siteWebView.setArguments(bundle);
                    ((SearchResultAcitivity) getActivity()).pushFragments(siteWebView);
                } else {
                    Utils.displayDialog(getActivity());
                }
                break;
            case R.id.btnViewCardClick:
                openLoyaltyCardFragment();
                break;
            case R.id.bCouponFacebook:
                if (Utils.isOnlines(getActivity())) {
                    // Sharing always uses the default card image, not the density-specific one
                    // chosen in init. The host's fbInterface and the parent fragment are passed to
                    // FacebookSharing.
                    String strImgURL = clsLoyaltyCard.getCardImage();
                    fbSharing = new FacebookSharing(getActivity(), ((SearchResultAcitivity) getActivity()).fbInterface, getParentFragment(), clsLoyaltyCard.getCardName(), strImgURL);
                } else {
                    Utils.displayDialog(getActivity(), R.string.app_name);
                }
                break;

            case R.id.bCouponTwitter:
                // Exceptions raised while building or sending the tweet are caught and printed, so
                // a sharing failure stays inside this click and does not escape the handler.
                try {
                    if (Utils.isOnlines(getActivity())) {
                        if (clsLoyaltyCard.getCardName() == null || clsLoyaltyCard.getCardName().length() < 0) {
                            twitter.shareToTwitter("Name:" + tvCouponCategoryName.getText().toString() + ",\n" + "Loyalty Card :", clsLoyaltyCard.getCardImage());
                        } else {
                            // The tweet text joins the category name from the screen and the card
                            // name on a second line, and the default card image is attached.
                            twitter.shareToTwitter("Name:" + tvCouponCategoryName.getText().toString() + ",\n" + "Loyalty Card :" + clsLoyaltyCard.getCardName(), clsLoyaltyCard.getCardImage());
                        }
                    } else {
                        Utils.displayDialog(getActivity(), R.string.app_name);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.ivCouponMap:
                // Coordinates come from the fragment's own pBean, not from the card's profile. A
                // zero in either coordinate counts as missing: latitude 0 with longitude 12.5
                // shows the toast instead of the map.
                double lat = pBean.getDlatitude();
                double lon = pBean.getDlongitude();
                MapFragmentUsingChildFragment map = new MapFragmentUsingChildFragment();
                if (lat != 0 && lon != 0) {
                    Bundle bundle = new Bundle();
                    bundle.putDouble("latitude", lat);
                    bundle.putDouble("longitude", lon);
                    bundle.putString("name", pBean.getName());
                    map.setArguments(bundle);
                    ((SearchResultAcitivity) getActivity()).pushFragments(map);
                } else {
                    Toast.makeText(getActivity(), "LatLong not found", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.bCouponLink:
                if (clsLoyaltyCard.getCardUrl() != null && clsLoyaltyCard.getCardUrl().length() > 0) {
                    Bundle bundle = new Bundle();
                    SiteURLFragment siteWebView = new SiteURLFragment();
                    String URL = clsLoyaltyCard.getCardUrl();
                    if (!URL.startsWith("http://") && !URL.startsWith("https://")) {
                        AndroidLog.v("==", "Url of offer is " + URL);
                        bundle.putString("SiteURL", "http://" + URL);
                    } else {
                        AndroidLog.v("==", "Url of offer is " + URL);
                        bundle.putString("SiteURL", clsLoyaltyCard.getCardUrl());
                    }
                    siteWebView.setArguments(bundle);
                    ((SearchResultAcitivity) getActivity()).pushFragments(siteWebView);
                } else {
                    Toast.makeText(getActivity(), "URL not found..!!", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void openLoyaltyCardFragment() {
        // Does nothing unless both the card and its embedded profile exist. The bundle uses the
        // same keys that getBundleData reads, filled from the card's own profile rather than this
        // fragment's pBean.
        if (clsLoyaltyCard != null && clsLoyaltyCard.getProfileBean() != null) {
            LoyaltyCardFragment loyaltyCardFragment = new LoyaltyCardFragment();
            Bundle cardBundle = new Bundle();
            cardBundle.putString("name", clsLoyaltyCard.getProfileBean().getName());
            cardBundle.putSerializable("pBean", clsLoyaltyCard.getProfileBean());
            cardBundle.putString("business_number", clsLoyaltyCard.getProfileBean().getBussinessNumber());
            cardBundle.putString("logo", clsLoyaltyCard.getProfileBean().getImage());
            clsLoyaltyCard.setProfileBean(clsLoyaltyCard.getProfileBean());
            cardBundle.putSerializable("clsLoyaltyCard", clsLoyaltyCard);
            cardBundle.putString("business_id", clsLoyaltyCard.getProfileBean().getBussinessId());
            loyaltyCardFragment.setArguments(cardBundle);
            ((SearchResultAcitivity) getActivity()).pushFragments(loyaltyCardFragment);
        }
    }

    /**
     * Counts the dates stored for this card and compares that count with the purchase count the
     * card requires: five stored dates against a count of "5" gives true. Both the id and the
     * count are parsed from strings, so a non-numeric value throws NumberFormatException.
     */
    private boolean isAllCountDone() {
        ArrayList<ClsLoyaltyCardDate> dateArrayList = dataSource.getLoyaltyCardDateList(Integer.parseInt(clsLoyaltyCard.getId()));
        return (dateArrayList != null && dateArrayList.size() >= Integer.parseInt(clsLoyaltyCard.getCardPurchaseCount()));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the open in init. A recreated view runs onCreateView again and so opens a new
        // source.
        dataSource.close();
    }

    /**
     * Reads everything from getArguments, so the arguments bundle must exist and must contain
     * pBean, which is dereferenced for the distance without a null check.
     */
    private void getBundleData() {
        Bundle bundle = getArguments();
        pBean = (ProfileBean) bundle.getSerializable("pBean");
        strLogo = bundle.getString("logo");
        clsLoyaltyCard = (ClsLoyaltyCard) bundle.getSerializable("clsLoyaltyCard");
        businessId = bundle.getString("business_id");
        AndroidLog.v("==", "logo is " + strLogo);
        if (clsLoyaltyCard != null) {
            // With an expiry date present, the label reads "Expires on " followed by the date from
            // Utils.getDate. Otherwise the label is hidden and cleared.
            if (!Utils.isValueNull(clsLoyaltyCard.getExpiryDate())) {
                txtExpiryDate.setText("Expires on " + Utils.getDate(clsLoyaltyCard.getExpiryDate()));
                txtExpiryDate.setVisibility(View.VISIBLE);
            } else {
                txtExpiryDate.setVisibility(View.GONE);
                txtExpiryDate.setText("");
            }
            tvCoupon.setText(clsLoyaltyCard.getCardName());
        }
        tvCouponCategoryName.setText(bundle.getString("name"));
        // The contact view is written only when business_number is present, so otherwise it keeps
        // its layout text.
        if (bundle.getString("business_number") != null) {
            tvCouponContactNumber.setText(bundle.getString("business_number"));
        }
        tvCouponDistance.setText(pBean.getDistance());
        // A null logo shows the no-logo image, and any other value is handed to the image loader.
        if (strLogo == null || strLogo.length() < 0) {
            ivBusinessLogo.setImageResource(R.drawable.img_no_logo);
        } else {
            imageLoader.displayImage(strLogo, ivBusinessLogo);
        }
        // This block runs only when the bundle has entries and pBean is non-null. It sets the
        // contact number, web row and address, then loads the logo again.
        if (bundle != null && bundle.size() > 0 && pBean != null) {
            if (bundle.getString("business_number") != null) {
                tvCouponContactNumber.setText(bundle.getString("business_number"));
            }

            if (pBean != null) {
                URL = pBean.getUrl();
                // An empty or null profile URL hides the whole web row, so its click branch can no
                // longer be reached.
                if (URL != null && URL.length() > 0) {
                    if (!URL.startsWith("http://") && !URL.startsWith("https://")) {
                        tvURL.setText("http://" + URL);
                    } else {
                        tvURL.setText(URL);
                    }
                } else {
                    llWeb.setVisibility(View.GONE);
                }
                // The address is laid out as "address," on one line, then "city, state, zip" on
                // the next, straight from the profile fields.
                tvCouponAddress.setText(pBean.getAddress() + ",\n" + pBean.getCity() + ", " + pBean.getState() + ", " + pBean.getZip());
            }


            if (strLogo != null && strLogo.length() >= 0) {
                imageLoader.displayImage(strLogo, ivBusinessLogo);
            } else {
                ivBusinessLogo.setImageResource(R.drawable.img_no_logo);
            }
        }
    }
}
