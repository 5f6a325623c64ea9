/*
 * Sets OfferDetailFragment's llWeb and tvURL fields from views found in a source view, and clears
 * them again on unbind, which may run only once per binding.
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

/**
 * Binds OfferDetailFragment's llWeb and tvURL to views in the given source view.
 */
public class OfferDetailFragment_ViewBinding implements Unbinder {
  private OfferDetailFragment target;

  @UiThread
  public OfferDetailFragment_ViewBinding(OfferDetailFragment target, View source) {
    this.target = target;

    // Fails with an error naming the field when the id is missing from source.
    target.llWeb = Utils.findRequiredViewAsType(source, R.id.llWeb, "field 'llWeb'", LinearLayout.class);
    target.tvURL = Utils.findRequiredViewAsType(source, R.id.tvURL, "field 'tvURL'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OfferDetailFragment target = this.target;
    // Because target is nulled first, a second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llWeb = null;
    target.tvURL = null;
  }
}
