/*
 * Binds the seven view fields of a ClsLoyaltyCardAdapter.ViewHolder to views found by id under a
 * row view, and clears them again. The constructor looks up each id and assigns the result to the
 * holder, so every id must exist in that row with the declared type. unbind nulls the same fields
 * and may run only once per binding object.
 */
package com.quasatia.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quasatia.R;

public class ClsLoyaltyCardAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ClsLoyaltyCardAdapter.ViewHolder target;

  @UiThread
  public ClsLoyaltyCardAdapter$ViewHolder_ViewBinding(ClsLoyaltyCardAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent under source or the view is not of the
    // given class; the quoted field name goes into that error message.
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txtDate, "field 'txtDate'", TextView.class);
    target.txtUseLabel = Utils.findRequiredViewAsType(source, R.id.txtUseLabel, "field 'txtUseLabel'", TextView.class);
    target.txtDateTemp = Utils.findRequiredViewAsType(source, R.id.txtDateTemp, "field 'txtDateTemp'", TextView.class);
    target.txtDateTemp1 = Utils.findRequiredViewAsType(source, R.id.txtDateTemp1, "field 'txtDateTemp1'", TextView.class);
    target.relContainer = Utils.findRequiredViewAsType(source, R.id.relContainer, "field 'relContainer'", RelativeLayout.class);
    target.relContainerThanksScreen = Utils.findRequiredViewAsType(source, R.id.relContainerThanksScreen, "field 'relContainerThanksScreen'", RelativeLayout.class);
    target.txtNumber = Utils.findRequiredViewAsType(source, R.id.txtNumber, "field 'txtNumber'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClsLoyaltyCardAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference before clearing fields marks this binding as spent, which is what the
    // check above relies on.
    this.target = null;

    target.txtDate = null;
    target.txtUseLabel = null;
    target.txtDateTemp = null;
    target.txtDateTemp1 = null;
    target.relContainer = null;
    target.relContainerThanksScreen = null;
    target.txtNumber = null;
  }
}
