/*
 * Binds seven fields of a ClsLoyaltyCardHistoryAdapter.ViewHolder to views in a history row and
 * clears them on unbind. Some field names differ from their ids: txtName comes from tvReddeemName
 * and txtDescription from tvRedeemAddress, while ivRedeemOffer is a Button. Each lookup throws if
 * its id is missing or the view has another type.
 */
package com.quasatia.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quasatia.R;

public class ClsLoyaltyCardHistoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ClsLoyaltyCardHistoryAdapter.ViewHolder target;

  @UiThread
  public ClsLoyaltyCardHistoryAdapter$ViewHolder_ViewBinding(ClsLoyaltyCardHistoryAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The field name in quotes is only for the error text; the id decides which view is bound.
    target.txtName = Utils.findRequiredViewAsType(source, R.id.tvReddeemName, "field 'txtName'", TextView.class);
    target.txtDescription = Utils.findRequiredViewAsType(source, R.id.tvRedeemAddress, "field 'txtDescription'", TextView.class);
    target.ivRedeemHistoryLogo = Utils.findRequiredViewAsType(source, R.id.ivRedeemHistoryLogo, "field 'ivRedeemHistoryLogo'", ImageView.class);
    target.ivRedeemOffer = Utils.findRequiredViewAsType(source, R.id.ivRedeemOffer, "field 'ivRedeemOffer'", Button.class);
    target.tvRedeemText = Utils.findRequiredViewAsType(source, R.id.tvRedeemText, "field 'tvRedeemText'", TextView.class);
    target.tvRedeemed = Utils.findRequiredViewAsType(source, R.id.tvRedeemed, "field 'tvRedeemed'", TextView.class);
    target.txtExpiryDate = Utils.findRequiredViewAsType(source, R.id.txtExpiryDate, "field 'txtExpiryDate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClsLoyaltyCardHistoryAdapter.ViewHolder target = this.target;
    // Unbinding twice throws, because target is null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so this object cannot be reused.
    this.target = null;

    target.txtName = null;
    target.txtDescription = null;
    target.ivRedeemHistoryLogo = null;
    target.ivRedeemOffer = null;
    target.tvRedeemText = null;
    target.tvRedeemed = null;
    target.txtExpiryDate = null;
  }
}
