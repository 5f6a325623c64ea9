/*
 * Looks up each required view by id in the source view, casts it to the field's declared type and
 * stores it on the fragment; six of the views also get a debouncing click listener that forwards
 * to the fragment's onClick. The click-bound views are also kept in fields here so unbind can
 * detach their listeners. unbind may run once: it nulls the fragment's view fields and the
 * listeners, and a second call throws IllegalStateException.
 */
package com.quasatia.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quasatia.R;

/**
 * Binds LoyaltyCardFragment's fields to views in the given source view and wires its onClick(View)
 * to the clickable ones.
 */
public class LoyaltyCardFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null here marks that the bindings are already gone.
   */
  private LoyaltyCardFragment target;

  /**
   * Kept only so unbind can remove the listener set on each of these views.
   */
  private View viewBtnRedeem;
  private View viewTvCouponContactNumber;
  private View viewIvCouponMap;
  private View viewImgLeft;
  private View viewLlWeb;
  private View viewImgRight;

  @UiThread
  public LoyaltyCardFragment_ViewBinding(final LoyaltyCardFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view is not of the
    // given class; the quoted text names the field in that error.
    target.ivBusinessLogo = Utils.findRequiredViewAsType(source, R.id.imgLogo, "field 'ivBusinessLogo'", ImageView.class);
    target.tvCoupon = Utils.findRequiredViewAsType(source, R.id.tvCoupon, "field 'tvCoupon'", TextView.class);
    // For views that are both a field and a click target, the lookup and the cast are split so the
    // same View can be stored for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.btnRedeem, "field 'btnRedeem' and method 'onClick'");
    target.btnRedeem = Utils.castView(view, R.id.btnRedeem, "field 'btnRedeem'", Button.class);
    viewBtnRedeem = view;
    // DebouncingOnClickListener drops further clicks until a reset it posts to the main thread has
    // run, so a double tap within one frame reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six bound views share target.onClick, which receives the clicked view.
        target.onClick(p0);
      }
    });
    target.tvCouponCategoryName = Utils.findRequiredViewAsType(source, R.id.tvCouponCategoryName, "field 'tvCouponCategoryName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvCouponContactNumber, "field 'tvCouponContactNumber' and method 'onClick'");
    target.tvCouponContactNumber = Utils.castView(view, R.id.tvCouponContactNumber, "field 'tvCouponContactNumber'", TextView.class);
    viewTvCouponContactNumber = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvCouponAddress = Utils.findRequiredViewAsType(source, R.id.tvCouponAddress, "field 'tvCouponAddress'", TextView.class);
    target.tvURL = Utils.findRequiredViewAsType(source, R.id.tvURL, "field 'tvURL'", TextView.class);
    target.tvCouponDistance = Utils.findRequiredViewAsType(source, R.id.tvCouponDistance, "field 'tvCouponDistance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivCouponMap, "field 'ivCouponMap' and method 'onClick'");
    target.ivCouponMap = Utils.castView(view, R.id.ivCouponMap, "field 'ivCouponMap'", ImageView.class);
    viewIvCouponMap = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.txtExpiryDate = Utils.findRequiredViewAsType(source, R.id.txtExpiryDate, "field 'txtExpiryDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imgLeft, "field 'imgLeft' and method 'onClick'");
    target.imgLeft = Utils.castView(view, R.id.imgLeft, "field 'imgLeft'", ImageView.class);
    viewImgLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llWeb, "field 'llWeb' and method 'onClick'");
    target.llWeb = Utils.castView(view, R.id.llWeb, "field 'llWeb'", LinearLayout.class);
    viewLlWeb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // imgRight has no field on the fragment, only a click binding, so it is looked up without a
    // cast.
    view = Utils.findRequiredView(source, R.id.imgRight, "method 'onClick'");
    viewImgRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoyaltyCardFragment target = this.target;
    // Calling unbind twice throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so the check above catches any later call even if a step below
    // throws.
    this.target = null;

    // Nulling the fragment's view fields drops its references to the old views, so they can be
    // collected while the fragment lives on.
    target.ivBusinessLogo = null;
    target.tvCoupon = null;
    target.btnRedeem = null;
    target.tvCouponCategoryName = null;
    target.tvCouponContactNumber = null;
    target.tvCouponAddress = null;
    target.tvURL = null;
    target.tvCouponDistance = null;
    target.ivCouponMap = null;
    target.txtTitle = null;
    target.txtExpiryDate = null;
    target.imgLeft = null;
    target.llWeb = null;
    target.recyclerView = null;

    // Removes the click listeners, which hold the fragment.
    viewBtnRedeem.setOnClickListener(null);
    viewBtnRedeem = null;
    viewTvCouponContactNumber.setOnClickListener(null);
    viewTvCouponContactNumber = null;
    viewIvCouponMap.setOnClickListener(null);
    viewIvCouponMap = null;
    viewImgLeft.setOnClickListener(null);
    viewImgLeft = null;
    viewLlWeb.setOnClickListener(null);
    viewLlWeb = null;
    viewImgRight.setOnClickListener(null);
    viewImgRight = null;
  }
}
