/*
 * Fills five view fields of the fragment from the source view in its constructor and sets them
 * back to null in unbind, which may run only once. It attaches no listeners, so unbind has only
 * fields to clear.
 */
package com.quasatia.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quasatia.R;

/**
 * Binds LoyaltyCardHistoryFragment's fields to views in the given source view.
 */
public class LoyaltyCardHistoryFragment_ViewBinding implements Unbinder {
  private LoyaltyCardHistoryFragment target;

  @UiThread
  public LoyaltyCardHistoryFragment_ViewBinding(LoyaltyCardHistoryFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not the named class, so a
    // layout missing any of these five ids fails at bind time.
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoData, "field 'tvNoData'", TextView.class);
    target.imgLeft = Utils.findRequiredViewAsType(source, R.id.imgLeft, "field 'imgLeft'", ImageView.class);
    target.imgRight = Utils.findRequiredViewAsType(source, R.id.imgRight, "field 'imgRight'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoyaltyCardHistoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeat unbind hit the check above.
    this.target = null;

    target.tvNoData = null;
    target.imgLeft = null;
    target.imgRight = null;
    target.txtTitle = null;
    target.recyclerView = null;
  }
}
