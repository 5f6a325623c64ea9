/*
 * Shows one loyalty card for a business, lets the user stamp its cells and, once every stamp is
 * used, redeem the reward after entering a verification code. onCreateView binds the views and
 * calls init, which opens the SQLite data source, reads the fragment arguments into the views and
 * sets up a three-column grid adapter that shares the data source. A tapped grid cell or the
 * redeem button opens a verification dialog whose submit calls redemeLoyaltyCard. On server
 * success it either stores a stamp date or deletes the card locally, then refreshes the grid and
 * the redeem button. The button state comes from comparing the stamp dates stored for the card
 * with its purchase count.
 */
package com.quasatia.ui.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.internal.Utility;
import com.quasatia.R;
import com.quasatia.adapter.ClsLoyaltyCardAdapter;
import com.quasatia.bean.ClsCommonResponse;
import com.quasatia.bean.ClsLoyaltyCard;
import com.quasatia.bean.ClsLoyaltyCardDate;
import com.quasatia.bean.ProfileBean;
import com.quasatia.database.MoseSqliteDataSource;
import com.quasatia.interfaces.OnClick;
import com.quasatia.network.RetrofitInterface;
import com.quasatia.ui.activity.SearchResultAcitivity;
import com.quasatia.util.AndroidLog;
import com.quasatia.util.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles its own view clicks through ButterKnife and the grid's cell clicks through the OnClick
 * callback.
 */
public class LoyaltyCardFragment extends BaseFragment implements OnClick {

    @BindView(R.id.imgLogo)
    protected ImageView ivBusinessLogo;

    @BindView(R.id.tvCoupon)
    protected TextView tvCoupon;

    @BindView(R.id.btnRedeem)
    protected Button btnRedeem;

    @BindView(R.id.tvCouponCategoryName)
    protected TextView tvCouponCategoryName;

    @BindView(R.id.tvCouponContactNumber)
    protected TextView tvCouponContactNumber;

    @BindView(R.id.tvCouponAddress)
    protected TextView tvCouponAddress;

    @BindView(R.id.tvURL)
    protected TextView tvURL;

    @BindView(R.id.tvCouponDistance)
    protected TextView tvCouponDistance;

    @BindView(R.id.ivCouponMap)
    protected ImageView ivCouponMap;

    @BindView(R.id.txtTitle)
    protected TextView txtTitle;

    @BindView(R.id.txtExpiryDate)
    protected TextView txtExpiryDate;

    @BindView(R.id.imgLeft)
    protected ImageView imgLeft;

    @BindView(R.id.llWeb)
    protected LinearLayout llWeb;

    @BindView(R.id.recyclerView)
    protected RecyclerView recyclerView;

    /**
     * Root view inflated in onCreateView; ButterKnife binds the annotated fields against it.
     */
    private View view;
    private ImageLoader imageLoader;
    private ProfileBean pBean;
    /**
     * Profile URL as received; the text shown in tvURL may have a scheme added.
     */
    private String URL;
    private String strLogo;
    /**
     * Grid adapter built in init; redemeLoyaltyCard calls dateSet on it after each successful
     * request.
     */
    private ClsLoyaltyCardAdapter adapter;
    /**
     * Opened in init and handed to the adapter, so both read and write the same stamp records.
     */
    private MoseSqliteDataSource dataSource;
    /**
     * Card taken from the arguments. Its id and purchase count are parsed as ints in
     * isAllCountDone and redemeLoyaltyCard, so non-numeric values throw NumberFormatException.
     */
    private ClsLoyaltyCard clsLoyaltyCard;
    private String businessId;


    public LoyaltyCardFragment() {

    }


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
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_loyalty_card_detail, null);
        // Binding must come before init, because init and getBundleData write to the bound views.
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    private void init() {
        // The data source is opened first because isAllCountDone queries it right after
        // getBundleData.
        dataSource = new MoseSqliteDataSource(getActivity());
        dataSource.open();
        imageLoader = ImageLoader.getInstance();
        // Must run after imageLoader is set, which it uses for the logo, and before isAllCountDone
        // and the adapter, which both need clsLoyaltyCard.
        getBundleData();

        // If every stamp was already used when the screen opens, the redeem button shows its
        // active background; otherwise the layout's default stays.
        if (isAllCountDone()) {
            btnRedeem.setBackgroundResource(R.drawable.btn_redem_loyalty_card);
        }

        Utils.giveTintEffect(getActivity(), tvCouponDistance, Color.parseColor("#3CB879"));
        txtTitle.setText("Loyalty Card Details");
        imgLeft.setImageResource(R.drawable.ic_back);
        // Three cells per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        adapter = new ClsLoyaltyCardAdapter(clsLoyaltyCard, dataSource);
        recyclerView.setAdapter(adapter);
        // Cell taps come back to onClick(View, int), which starts the stamp path.
        adapter.setOnClick(this);
    }

    @butterknife.OnClick({R.id.btnRedeem, R.id.imgLeft, R.id.imgRight, R.id.ivCouponMap, R.id.tvCouponContactNumber, R
            .id.llWeb})
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.btnRedeem:
                // Redeeming the reward is allowed only after all stamps are used. isFree is true
                // and there is no position, so NO_POSITION is passed.
                if (isAllCountDone()) {
                    openDialogForVerificationCode(true, null, RecyclerView.NO_POSITION);
                }

                break;

            case R.id.imgLeft:
                getActivity().onBackPressed();
                break;

            // The side panel is toggled only when the host is SearchResultAcitivity; in any other
            // host the tap does nothing.
            case R.id.imgRight:
                if (getActivity() instanceof SearchResultAcitivity) {
                    ((SearchResultAcitivity) getActivity()).toggle();
                }
                break;
            case R.id.ivCouponMap:
                double lat = pBean.getDlatitude();
                double lon = pBean.getDlongitude();
                MapFragmentUsingChildFragment mapFragment;
                mapFragment = new MapFragmentUsingChildFragment();
                // A coordinate equal to 0 counts as not found. For example, latitude 12.9 with
                // longitude 0 shows the toast instead of the map.
                if (lat != 0 && lon != 0) {
                    Bundle data = new Bundle();
                    data.putDouble("latitude", lat);
                    data.putDouble("longitude", lon);
                    data.putString("name", pBean.getName());
                    mapFragment.setArguments(data);
                    ((SearchResultAcitivity) getActivity()).pushFragments(mapFragment);
                } else {
                    Toast.makeText(getActivity(), "LatLong not found", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.llWeb:
                if (Utils.isOnlines(getActivity())) {
                    Bundle data = new Bundle();
                    SiteURLFragment siteWebView = new SiteURLFragment();
                    data.putString("SiteURL", tvURL.getText().toString());
                    siteWebView.setArguments(data);
                    ((SearchResultAcitivity) getActivity()).pushFragments(siteWebView);
                } else {
                    Utils.displayDialog(getActivity());
                }
                break;

            case R.id.tvCouponContactNumber:
                // Dials whatever number the contact view currently shows.
                Utils.call(getActivity(), tvCouponContactNumber.getText().toString());
                break;
            default:
                break;
        }
    }

    /**
     * Loads the stamp dates stored for this card's id and compares how many there are with the
     * card's purchase count. For example, a purchase count of 10 with 10 stored dates gives true
     * and 9 gives false. A null list gives false.
     */
    private boolean isAllCountDone() {
        ArrayList<ClsLoyaltyCardDate> dateArrayList = dataSource.getLoyaltyCardDateList(Integer.parseInt
                (clsLoyaltyCard
                        .getId
                                ()));
        return dateArrayList != null && dateArrayList.size() >= Integer.parseInt(clsLoyaltyCard.getCardPurchaseCount
                ());
    }

    @Override
    public void onResume() {
        super.onResume();

    }


    /**
     * Reads the arguments under the keys pBean, logo, clsLoyaltyCard, business_id, name and
     * business_number, and fills the header views. pBean must be present, because its distance and
     * URL are read here.
     */
    private void getBundleData() {
        Bundle data = getArguments();
        pBean = (ProfileBean) data.getSerializable("pBean");
        strLogo = data.getString("logo");
        clsLoyaltyCard = (ClsLoyaltyCard) data.getSerializable("clsLoyaltyCard");
        businessId = data.getString("business_id");
        AndroidLog.v("==", "logo is " + strLogo);

        if (clsLoyaltyCard != null) {
            // The expiry row is visible only when the card has an expiry value, which is formatted
            // through Utils.getDate.
            if (!Utils.isValueNull(clsLoyaltyCard.getExpiryDate())) {
                txtExpiryDate.setText("Expires on " + Utils.getDate(clsLoyaltyCard.getExpiryDate()));
                txtExpiryDate.setVisibility(View.VISIBLE);
            } else {
                // A card without an expiry hides the row and clears its text, so no earlier value
                // stays on screen.
                txtExpiryDate.setVisibility(View.GONE);
                txtExpiryDate.setText("");
            }

            tvCoupon.setText(clsLoyaltyCard.getCardName());
        }
        tvCouponCategoryName.setText(data.getString("name"));
        // The contact number is set only when the key is present; otherwise the layout's text
        // stays.
        if (data.getString("business_number") != null) {
            tvCouponContactNumber.setText(data.getString("business_number"));
        }
        tvCouponDistance.setText(pBean.getDistance());

        // A null or empty logo shows the placeholder drawable instead of loading an image.
        if (strLogo == null || strLogo.length() == 0) {
            ivBusinessLogo.setImageResource(R.drawable.img_no_logo);
        } else {
            imageLoader.displayImage(strLogo, ivBusinessLogo);
        }

        if (data != null && data.size() > 0 && pBean != null) {
            if (data.getString("business_number") != null) {
                tvCouponContactNumber.setText(data.getString("business_number"));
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
                    // An empty URL hides the web row, so the llWeb click case cannot be reached.
                    llWeb.setVisibility(View.GONE);
                }
                // Builds the address as two lines: the street address, then city, state and zip
                // separated by commas.
                tvCouponAddress.setText(pBean.getAddress() + ",\n" + pBean.getCity() + ", " + pBean
                        .getState() + ", " + pBean
                        .getZip());
            }
            if (strLogo != null && strLogo.length() > 0) {
                imageLoader.displayImage(strLogo, ivBusinessLogo);
            } else {
                ivBusinessLogo.setImageResource(R.drawable.img_no_logo);
            }
        }
    }

    @Override
    public void onClick(View view, int pos) {
        // A grid cell tap is a stamp, not a reward redemption, so isFree is false and the cell
        // position is passed through.
        openDialogForVerificationCode(false, view, pos);

    }

    /**
     * Builds a dialog from the email dialog layout and uses its email field for the verification
     * code. isFree, view and pos are passed unchanged to redemeLoyaltyCard.
     */
    private void openDialogForVerificationCode(boolean isFree, View view, int pos) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.email_dialog);
        Button btnSubmit = (Button) dialog.findViewById(R.id.bSubmit);
        Button btnCancel = (Button) dialog.findViewById(R.id.bCancel);
        final EditText etVerficationCode = (EditText) dialog.findViewById(R.id.etEmailId);
        TextView tvText = (TextView) dialog.findViewById(R.id.tvText);
        TextView tvHeader = (TextView) dialog.findViewById(R.id.tvHeader);
        etVerficationCode.setHint("Please enter verification code");
        // The password variation masks the typed code.
        etVerficationCode.setInputType(InputType.TYPE_CLASS_TEXT | InputType
                .TYPE_TEXT_VARIATION_PASSWORD);
        tvHeader.setText(R.string.label_verification_code);
        tvText.setText(R.string.label_enter_verification_code);
        // The helper text is set but then hidden, so only the header and the field appear.
        tvText.setVisibility(View.GONE);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A code that is blank after trimming shows a toast and leaves the dialog open for
                // another try.
                if (Utility.isNullOrEmpty(etVerficationCode.getText().toString().trim())) {
                    Toast.makeText(getActivity(), R.string.label_enter_verification_code, Toast
                            .LENGTH_LONG).show();
                } else {
                    Utils.hideKeyboard(getActivity(), getActivity().getCurrentFocus());
                    // After hiding the keyboard, the request is posted to the field's message
                    // queue, so it runs on a later UI-thread pass; the dialog is dismissed right
                    // after the request starts.
                    etVerficationCode.post(new Runnable() {
                        @Override
                        public void run() {
                            redemeLoyaltyCard(isFree, view, pos, etVerficationCode.getText().toString().trim());
                            dialog.dismiss();
                        }
                    });
                }
            }


        });
        // Cancel only dismisses the dialog, so no request is sent and nothing is stored.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }

        });

        // Cancelling with back or an outside tap also sends nothing.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
            }
        });

        dialog.show();
    }


    /**
     * Offline, it only shows the connectivity dialog. Online, it posts profile_id, loyaltycard_id,
     * the code and is_free_card (true only for reward redemption) and handles the reply on the
     * callback.
     */
    public void redemeLoyaltyCard(boolean isFree, View view, int pos, String verificationCode) {
        if (!Utils.isOnlines(getActivity())) {
            Utils.displayDialog(getActivity());
        } else {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("profile_id", clsLoyaltyCard.getProfileId());
            map.put("loyaltycard_id", clsLoyaltyCard.getId());
            map.put("verification_code", verificationCode);
            map.put("is_free_card", isFree);

            // Both onResponse and onFailure cancel this progress indicator.
            Utils.showProgress(null, getActivity());
            Call<ClsCommonResponse> call = RetrofitInterface.getRestApiMethods().redemeLoyaltyCard(map);
            call.enqueue(new Callback<ClsCommonResponse>() {
                @Override
                public void onResponse(Call<ClsCommonResponse> call, Response<ClsCommonResponse> response) {
                    Utils.cancelProgress();
                    ClsCommonResponse clsCommonResponse = response.body();
                    // The request counts as a success only when the body parsed and its status is
                    // true; anything else falls to the alert branch.
                    if (clsCommonResponse != null && clsCommonResponse.isStatus()) {
                        // Stamp path: stores the card and a date record holding the tapped cell
                        // position, the card id and the current time, then checks the new count.
                        // The final stamp shows the eligibility alert and earlier stamps show a
                        // toast.
                        if (!isFree) {
                            dataSource.insert(clsLoyaltyCard);
                            ClsLoyaltyCardDate clsLoyaltyCardDate = new ClsLoyaltyCardDate();
                            clsLoyaltyCardDate.setPos(pos);
                            clsLoyaltyCardDate.setId(clsLoyaltyCard.getId());
                            clsLoyaltyCardDate.setTime(System.currentTimeMillis());
                            dataSource.insert(clsLoyaltyCardDate);
                            if (isAllCountDone()) {
                                Utils.openAlertDialogWithTitle(getActivity(), "Congratulations !!!", "You are now " +
                                        "eligible to redeem your loyalty reward!");
                            } else {
                                Toast.makeText(getActivity(), "Thank you ! You have successfully used one " +
                                        "card", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            // Reward path: thanks the user, then removes the card from the local
                            // store by its id.
                            Utils.openAlertDialogWithTitle(getActivity(), "Thank you!", "Thank you for being our " +
                                    "loyal and awesome customer! See you again soon!");
                            dataSource.deleteCard(Integer.parseInt(clsLoyaltyCard.getId()));
                        }
                        // Called after the data source changes in either path, so the grid shows
                        // the new local state.
                        adapter.dateSet();

                        // The button background is recomputed from the stored count after the
                        // change, so it turns active on the final stamp.
                        if (isAllCountDone()) {
                            btnRedeem.setBackgroundResource(R.drawable.btn_redem_loyalty_card);
                        } else {
                            btnRedeem.setBackgroundResource(R.drawable.btn_redem_loyalty_card_off);
                        }

                    } else {
                        // A null body shows the generic error string; otherwise the server's own
                        // message is shown.
                        if (clsCommonResponse == null) {
                            Utils.openAlertDialog(getActivity(), getString(R.string.alert_error_in_response));
                        } else {
                            Utils.openAlertDialog(getActivity(), clsCommonResponse.getMessage());
                        }

                    }

                }

                @Override
                public void onFailure(Call<ClsCommonResponse> call, Throwable t) {
                    // Failures are passed to the shared network error handler after the progress
                    // indicator is closed. Any exception raised while doing so is swallowed.
                    try {
                        Utils.cancelProgress();
                        RetrofitInterface.handleFailerError(getActivity(), t);
                    } catch (Exception e) {
                    }
                }
            });
        }
    }
}
