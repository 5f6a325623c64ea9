/*
 * Shows one loyalty card as a set of purchase slots, one cell per purchase the card requires, and
 * marks the slots already recorded in the local database. The constructor and dateSet load the
 * card's recorded dates by card id. onBindViewHolder looks each position up through getCardDetail
 * and shows either the thanks panel with its date or the plain slot panel. Only the unrecorded
 * slot whose position equals the number of recorded dates is drawn fully opaque, and the holder's
 * click handler passes on taps only for such a slot. After a new date is stored, dateSet must be
 * called to reload and redraw.
 */
package com.quasatia.adapter;

import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quasatia.R;
import com.quasatia.bean.ClsLoyaltyCard;
import com.quasatia.bean.ClsLoyaltyCardDate;
import com.quasatia.database.MoseSqliteDataSource;
import com.quasatia.interfaces.OnClick;
import com.quasatia.util.Utils;

import java.util.ArrayList;

public class ClsLoyaltyCardAdapter extends RecyclerView.Adapter<ClsLoyaltyCardAdapter.ViewHolder>{

    /**
     * Cell width in pixels, a third of Utils.getScreenWidth(), fixed once in the constructor.
     */
    private int width = 0;
    private ClsLoyaltyCard clsLoyaltyCard;
    private OnClick onClick;
    private MoseSqliteDataSource database;
    /**
     * Dates recorded for this card; each entry's getPos() names the slot it fills. Reloaded by
     * dateSet.
     */
    private ArrayList<ClsLoyaltyCardDate> selectedDate;

    public ClsLoyaltyCardAdapter(ClsLoyaltyCard clsLoyaltyCard, MoseSqliteDataSource database) {
        width = Utils.getScreenWidth()/3;
        this.clsLoyaltyCard = clsLoyaltyCard;
        this.database = database;
        // Integer.parseInt throws NumberFormatException if the card id is not a decimal integer.
        selectedDate = database.getLoyaltyCardDateList(Integer.parseInt(clsLoyaltyCard.getId()));
    }

    public OnClick getOnClick() {
        return onClick;
    }

    public void setOnClick(OnClick onClick) {
        this.onClick = onClick;
    }

    @Override
    public ClsLoyaltyCardAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // With a null root the row's own root layout attributes are not applied, so cell size is
        // set later in onBindViewHolder.
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loyalty_card,null);
        ViewHolder viewHolder=new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.relContainer.getLayoutParams();
        // With more than three slots, cells are shortened to 70% of their width; e.g. if width is
        // 360, height becomes (int) 252.0 = 252 instead of 360.
        if(getItemCount()>3) {
            params.height = (int) (width * .7);
        }
        else{
            params.height = width;
        }
        params.width = width;
        holder.relContainer.setLayoutParams(params);
        // Both panels receive the same params object, so they always share one size.
        holder.relContainerThanksScreen.setLayoutParams(params);

        ClsLoyaltyCardDate clsLoyaltyCardDate = getCardDetail(position);
        if(clsLoyaltyCardDate!=null){
            holder.relContainerThanksScreen.setVisibility(View.VISIBLE);
            holder.relContainer.setVisibility(View.GONE);
            holder.txtDate.setVisibility(View.VISIBLE);
            // position + 1 is added before the string concatenation, so slot 0 shows "1".
            holder.txtNumber.setText(position + 1 + "");
            holder.txtDateTemp.setText("Thank you!" +"\n"+ Utils.getDate(clsLoyaltyCardDate.getTime()));
            holder.txtDate.setText("Thank you!" +"\n"+ Utils.getDate(clsLoyaltyCardDate.getTime()));
        }
        else{
            // The slot right after the recorded count is the active one; e.g. with 2 dates stored,
            // slot 2 (the third cell) is opaque and other unrecorded slots are dimmed to 0.6.
            if(position == selectedDate.size()){
                holder.relContainer.setAlpha(1.0f);
            }
            else{
                holder.relContainer.setAlpha(0.6f);
            }
            holder.relContainer.setVisibility(View.VISIBLE);
            holder.relContainerThanksScreen.setVisibility(View.GONE);
            holder.txtUseLabel.setText(position + 1 + "");
            holder.txtDate.setVisibility(View.GONE);
            holder.txtDateTemp1.setText("Thank you!" +"\n"+ "10/12/2017");
        }

    }

    /**
     * Linear scan for the date whose pos equals the given slot; returns null when no date matches
     * or none are loaded. Runs on every bind and every tap.
     */
    public ClsLoyaltyCardDate getCardDetail(int pos){
        if(selectedDate!=null){

            for(ClsLoyaltyCardDate clsLoyaltyCardDate : selectedDate){
                if(clsLoyaltyCardDate.getPos() == pos){
                    return clsLoyaltyCardDate;
                }
            }
        }
        return null;
    }

    /**
     * Re-reads the card's dates and redraws every cell, so a newly recorded slot shows its thanks
     * panel and the next slot becomes opaque.
     */
    public void dateSet(){
        selectedDate = database.getLoyaltyCardDateList(Integer.parseInt(clsLoyaltyCard.getId()));
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Slot count is parsed from the card's purchase count string; parseInt throws if it is not
        // numeric, and no card gives 0 cells.
        return clsLoyaltyCard == null ? 0 : Integer.parseInt(clsLoyaltyCard.getCardPurchaseCount());
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.txtDate)
        TextView txtDate;

        @BindView(R.id.txtUseLabel)
        TextView txtUseLabel;

        @BindView(R.id.txtDateTemp)
        TextView txtDateTemp;

        @BindView(R.id.txtDateTemp1)
        TextView txtDateTemp1;

        @BindView(R.id.relContainer)
        RelativeLayout relContainer;

        @BindView(R.id.relContainerThanksScreen)
        RelativeLayout relContainerThanksScreen;

        @BindView(R.id.txtNumber)
        TextView txtNumber;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            ButterKnife.bind(this, itemView);
            // The ripple background applies only from API 21 (Lollipop); older devices keep the
            // layout's own background.
            setBackground(itemView);
        }

        public void setBackground(View itemView){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                itemView.setBackgroundResource(R.drawable.ripple_mask);
            }
        }

        @Override
        public void onClick(View view) {
            View relContainer = view.findViewById(R.id.relContainer);
            // The alpha set during bind serves as the enabled flag. Recorded slots hide
            // relContainer but keep whatever alpha a recycled holder last had, so the
            // getCardDetail check below is what keeps them out.
            if(relContainer.getAlpha() == 1.0f) {
                if (onClick != null && getCardDetail(getAdapterPosition())==null) {
                    // The listener receives the tapped row view and its current adapter position.
                    onClick.onClick(view, getAdapterPosition());
                }
            }
        }
    }
}
