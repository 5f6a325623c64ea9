/*
 * Lists loyalty cards with name, logo, status text, expiry date and how many purchases are
 * recorded. For each row onBindViewHolder counts the card's stored dates with a database query
 * through getCardDateDetailCount. It loads the logo through ImageLoader or falls back to a
 * placeholder, and hides the expiry line for expired or undated cards. setClsLoyaltyCardList swaps
 * the list and redraws all rows. Taps reach the OnClick listener only for cards whose status is 1,
 * with a null view and the row position.
 */
package com.quasatia.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quasatia.R;
import com.quasatia.bean.ClsLoyaltyCard;
import com.quasatia.bean.ClsLoyaltyCardDate;
import com.quasatia.database.MoseSqliteDataSource;
import com.quasatia.interfaces.OnClick;
import com.quasatia.util.ImageLoader;
import com.quasatia.util.Utils;

import java.util.ArrayList;

public class ClsLoyaltyCardHistoryAdapter extends RecyclerView.Adapter<ClsLoyaltyCardHistoryAdapter.ViewHolder> {

    private OnClick onClick;
    private ArrayList<ClsLoyaltyCard> clsLoyaltyCardList;
    /**
     * One loader per adapter, built from the activity given to the constructor.
     */
    private ImageLoader imageLoader;
    private MoseSqliteDataSource database;

    public ClsLoyaltyCardHistoryAdapter(Activity mActivity, ArrayList<ClsLoyaltyCard> clsLoyaltyCardlist, MoseSqliteDataSource database) {
        this.database=database;
        this.clsLoyaltyCardList = clsLoyaltyCardlist;
        imageLoader = new ImageLoader(mActivity);
    }

    public OnClick getOnClick() {
        return onClick;
    }

    public void setOnClick(OnClick onClick) {
        this.onClick = onClick;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating against parent without attaching keeps the row's layout parameters for the
        // RecyclerView.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.redeem_loyalty_card_history_list_row, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final ClsLoyaltyCard clsLoyaltyCard = clsLoyaltyCardList.get(position);


        holder.txtName.setText(clsLoyaltyCard.getCardName());
        holder.txtDescription.setText(clsLoyaltyCard.getCardDescription());
        // The description text is filled in, but the view is then hidden and takes no space.
        holder.txtDescription.setVisibility(View.GONE);

        // One database query per bind. E.g. 3 stored dates on a card with purchase count 10 reads
        // "You have purchase 3 item out of 10.".
        int redeemCount=getCardDateDetailCount(Integer.parseInt(clsLoyaltyCard.getId()));
        holder.tvRedeemText.setText("You have purchase "+redeemCount+" item out of " + clsLoyaltyCard.getCardPurchaseCount() + ".");
        holder.tvRedeemed.setText(clsLoyaltyCard.getStatus_flag());
        // Both the profile and its image must be present to load a logo; otherwise the placeholder
        // is shown, which also clears a recycled row's old logo.
        if (clsLoyaltyCard.getProfileBean()!= null && clsLoyaltyCard.getProfileBean().getImage()!=null) {
            imageLoader.DisplayImage(clsLoyaltyCard.getProfileBean().getImage(), holder.ivRedeemHistoryLogo);
        } else {
            holder.ivRedeemHistoryLogo.setImageResource(R.drawable.img_no_logo);
        }
        // Any status containing "expi" in any letter case hides the expiry line before the date is
        // checked; getStatus_flag must not be null here.
        if(clsLoyaltyCard.getStatus_flag().toLowerCase().contains("expi")){
            holder.txtExpiryDate.setVisibility(View.GONE);
        }
        else if(Utils.isValueNull(clsLoyaltyCard.getExpiryDate())){
            holder.txtExpiryDate.setVisibility(View.GONE);
        }
        else {
            holder.txtExpiryDate.setVisibility(View.VISIBLE);
            holder.txtExpiryDate.setText("Expires on "+Utils.getDate(clsLoyaltyCard.getExpiryDate()));
        }
        holder.tvRedeemed.setText(clsLoyaltyCard.getStatus_flag());

    }

    /**
     * Returns the number of dates stored for the card id, or 0 when no card list is set.
     */
    public int getCardDateDetailCount(int id){
        ArrayList<ClsLoyaltyCardDate> clsLoyaltyCardDates = database.getLoyaltyCardDateList(id);
        return clsLoyaltyCardList == null ? 0 :clsLoyaltyCardDates.size();
    }

    @Override
    public int getItemCount() {
        return clsLoyaltyCardList == null ? 0 : clsLoyaltyCardList.size();
    }

    public ArrayList<ClsLoyaltyCard> getClsLoyaltyCardList() {
        return clsLoyaltyCardList;
    }

    /**
     * Replaces the whole list and redraws every row; passing null leaves the adapter empty.
     */
    public void setClsLoyaltyCardList(ArrayList<ClsLoyaltyCard> clsLoyaltyCardList) {
        this.clsLoyaltyCardList = clsLoyaltyCardList;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.tvReddeemName)
        protected TextView txtName;

        @BindView(R.id.tvRedeemAddress)
        protected TextView txtDescription;

        @BindView(R.id.ivRedeemHistoryLogo)
        protected ImageView ivRedeemHistoryLogo;

        @BindView(R.id.ivRedeemOffer)
        protected Button ivRedeemOffer;

        @BindView(R.id.tvRedeemText)
        protected TextView tvRedeemText;

        @BindView(R.id.tvRedeemed)
        protected TextView tvRedeemed;

        @BindView(R.id.txtExpiryDate)
        protected TextView txtExpiryDate;


        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition is NO_POSITION while the list is being updated, and the tap is
            // then ignored; only cards with status 1 are passed on.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            ClsLoyaltyCard clsLoyaltyCard = clsLoyaltyCardList.get(getAdapterPosition());
            if (clsLoyaltyCard.getStatus() == 1 && onClick != null) {
                // The listener gets null instead of the row view, so it must work from the
                // position alone.
                onClick.onClick(null, getAdapterPosition());
            }
        }
    }
}
