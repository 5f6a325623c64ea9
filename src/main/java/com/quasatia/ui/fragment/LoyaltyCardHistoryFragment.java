/*
 * Lists the user's loyalty cards: it reads the cards stored locally, sends their ids to the server
 * and shows the parsed server cards in a vertical list. Each server card is matched by id to a
 * local card to take its stored profile. The click handler packs that profile and the card into
 * arguments for LoyaltyCardInitialFragment. init fetches only when no server list is held yet, and
 * otherwise rebuilds the list from the held one. The data source opened in init is closed in
 * onDestroyView.
 */
package com.quasatia.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quasatia.R;
import com.quasatia.adapter.ClsLoyaltyCardHistoryAdapter;
import com.quasatia.bean.ClsLoyaltyCard;
import com.quasatia.database.MoseSqliteDataSource;
import com.quasatia.interfaces.OnClick;
import com.quasatia.network.RetrofitInterface;
import com.quasatia.parsing.ProfileParsing;
import com.quasatia.ui.activity.SearchResultAcitivity;
import com.quasatia.util.Utils;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoyaltyCardHistoryFragment extends BaseFragment implements OnClick {
    @BindView(R.id.tvNoData)
    protected TextView tvNoData;

    @BindView(R.id.imgLeft)
    protected ImageView imgLeft;

    @BindView(R.id.imgRight)
    protected ImageView imgRight;

    @BindView(R.id.txtTitle)
    protected TextView txtTitle;

    @BindView(R.id.recyclerView)
    protected RecyclerView recyclerView;

    private View view;

    /**
     * Server-parsed cards, kept on the fragment instance. When the view is recreated, init reuses
     * this list instead of fetching again. Click positions index into it.
     */
    private ArrayList<ClsLoyaltyCard> clsLoyaltyCardList;
    private ClsLoyaltyCardHistoryAdapter adapter;
    /**
     * Local cards, used only to copy profiles onto the matching server cards.
     */
    private ArrayList<ClsLoyaltyCard> clsLoyaltyCardListDatabase;
    /**
     * Opened in init and closed in onDestroyView, so it lives as long as the view.
     */
    private MoseSqliteDataSource database;

    public LoyaltyCardHistoryFragment() {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_loyalty_card, null);
        ButterKnife.bind(this, view);

        init();
        return view;
    }

    private void init() {
        database = new MoseSqliteDataSource(getActivity());
        database.open();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Null means no fetch has completed yet. An empty parsed list is non-null and goes to
        // setAdapter, which shows the no-data text.
        if (clsLoyaltyCardList == null) {
            getLoyaltyCardData();
        } else {
            setAdapter();
        }

        txtTitle.setText("Loyalty Cards");
        imgLeft.setImageResource(R.drawable.icon_home);
        imgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        imgRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof SearchResultAcitivity) {
                    ((SearchResultAcitivity) getActivity()).toggle();
                }
            }
        });
    }

    /**
     * Shows the no-data text when the server list or the local list is missing; otherwise copies
     * profiles and fills the list.
     */
    private void setAdapter() {
        if (clsLoyaltyCardList != null && clsLoyaltyCardList.size() >= 1) {
            tvNoData.setVisibility(View.GONE);
            // Each server card takes the profile of the local card with the same card id.
            // The stored profile is what the click handler needs.
            clsLoyaltyCardListDatabase = this.database.getLoyaltyCardList();
            if (clsLoyaltyCardListDatabase == null) {
                tvNoData.setVisibility(View.VISIBLE);
            } else {
                tvNoData.setVisibility(View.GONE);
                // For each local card, scans the server list and stops at the first card with the
                // same id. Server cards with no local match keep whatever profile they had, and
                // onClick opens nothing for a card without a profile.
                for (int i = 0; i < clsLoyaltyCardListDatabase.size(); i++) {
                    ClsLoyaltyCard clsLoyaltyCardDatabase = clsLoyaltyCardListDatabase.get(i);
                    for (int j = 0; j < clsLoyaltyCardList.size(); j++) {
                        ClsLoyaltyCard clsLoyaltyCard = clsLoyaltyCardList.get(j);
                        if (clsLoyaltyCardDatabase.getId().equals(clsLoyaltyCard.getId())) {
                            clsLoyaltyCard.setProfileBean(clsLoyaltyCardDatabase.getProfileBean());
                            break;
                        }
                    }

                }

                // The first call creates the adapter and routes its clicks here; later calls only
                // replace the list on the existing adapter.
                if (recyclerView.getAdapter() == null) {
                    adapter = new ClsLoyaltyCardHistoryAdapter(getActivity(), clsLoyaltyCardList, database);
                    adapter.setOnClick(this);
                    recyclerView.setAdapter(adapter);
                } else {
                    adapter.setClsLoyaltyCardList(clsLoyaltyCardList);
                }

            }
        } else {
            tvNoData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the data source opened in init, matching the view's lifetime.
        database.close();
    }

    @Override
    public void onClick(View view, int pos) {
        // pos indexes the server list that the adapter was given.
        ClsLoyaltyCard clsLoyaltyCard = clsLoyaltyCardList.get(pos);
        if (clsLoyaltyCard != null) {
            if (Utils.isOnlines(getActivity())) {
                // A card is opened only when it carries a profile, because every argument below is
                // read from that profile.
                if (clsLoyaltyCard != null && clsLoyaltyCard.getProfileBean() != null) {
                    LoyaltyCardInitialFragment loyaltyCardInitialFragment = new LoyaltyCardInitialFragment();
                    // Uses the argument keys name, pBean, business_number, logo, clsLoyaltyCard
                    // and business_id, the same keys LoyaltyCardFragment reads.
                    Bundle bundle = new Bundle();
                    bundle.putString("name", clsLoyaltyCard.getProfileBean().getName());
                    bundle.putSerializable("pBean", clsLoyaltyCard.getProfileBean());
                    bundle.putString("business_number", clsLoyaltyCard.getProfileBean().getBussinessNumber());
                    bundle.putString("logo", clsLoyaltyCard.getProfileBean().getImage());
                    clsLoyaltyCard.setProfileBean(clsLoyaltyCard.getProfileBean());
                    bundle.putSerializable("clsLoyaltyCard", clsLoyaltyCard);
                    bundle.putString("business_id", clsLoyaltyCard.getProfileBean().getBussinessId());
                    loyaltyCardInitialFragment.setArguments(bundle);
                    ((SearchResultAcitivity) getActivity()).pushFragments(loyaltyCardInitialFragment);
                }
            } else {
                Utils.displayDialog(getActivity());
            }
        }
    }

    /**
     * Offline, it shows the connectivity dialog. With no local cards, it shows the no-data text
     * and sends no request. Otherwise it posts the local ids as a JSON array, for example ids "3"
     * and "7" give {"loyaltycard_id":["3","7"]}.
     */
    public void getLoyaltyCardData() {
        if (!Utils.isOnlines(getActivity())) {
            Utils.displayDialog(getActivity());
        } else {
            ArrayList<ClsLoyaltyCard> clsLoyaltyCards = this.database.getLoyaltyCardList();
            if (clsLoyaltyCards == null || clsLoyaltyCards.size() < 1) {
                tvNoData.setVisibility(View.VISIBLE);
            } else {
                JsonObject jsonObject = new JsonObject();
                JsonArray jsonArray = new JsonArray();
                jsonObject.add("loyaltycard_id", jsonArray);
                if (clsLoyaltyCards != null) {
                    for (int i = 0; i < clsLoyaltyCards.size(); i++) {
                        jsonArray.add(clsLoyaltyCards.get(i).getId());
                    }
                }

                Utils.showProgress(null, getActivity());
                Call<ResponseBody> call = RetrofitInterface.getRestApiMethods().getLoyaltyCard(jsonObject);
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        Utils.cancelProgress();
                        try {
                            // A null body, as an error status gives, shows the error alert below.
                            String responseStr = response.body() == null ? null : response.body().string();
                            if (!Utils.isValueNull(responseStr)) {
                                // The parsed list replaces any earlier one before setAdapter
                                // matches profiles and fills the view.
                                clsLoyaltyCardList = ProfileParsing.getLoyaltyCardList(responseStr);
                                setAdapter();
                            } else {
                                Utils.openAlertDialog(getActivity(), getString(R.string.alert_error_in_response));
                            }

                        } catch (IOException e) {
                            // A failure to read the body shows the generic error alert; any other
                            // exception is only logged, leaving the screen as it was.
                            Utils.openAlertDialog(getActivity(), getString(R.string.alert_error_in_response));
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // Network failures close the progress indicator and go to the shared error
                        // handler; exceptions raised there are swallowed.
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
}
