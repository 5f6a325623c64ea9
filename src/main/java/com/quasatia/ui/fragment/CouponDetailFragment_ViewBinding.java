/*
 * Links the tvURL and llWeb fields of a CouponDetailFragment to views under a root view, then
 * clears them on unbind.
 */
package com.quasatia.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quasatia.R;

public class CouponDetailFragment_ViewBinding implements Unbinder {
  private CouponDetailFragment target;

  @UiThread
  public CouponDetailFragment_ViewBinding(CouponDetailFragment target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has a different type; the quoted text names the
    // field in that error.
    target.tvURL = Utils.findRequiredViewAsType(source, R.id.tvURL, "field 'tvURL'", TextView.class);
    target.llWeb = Utils.findRequiredViewAsType(source, R.id.llWeb, "field 'llWeb'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponDetailFragment target = this.target;
    // A second unbind call fails here because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvURL = null;
    target.llWeb = null;
  }
}
