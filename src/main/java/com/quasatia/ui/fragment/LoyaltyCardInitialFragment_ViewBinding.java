/*
 * Fills fourteen view fields of the fragment from the source view and gives nine views a
 * debouncing click listener that calls the fragment's onClick with the clicked view. Five of those
 * nine, imgRight, btnViewCardClick, bCouponFacebook, bCouponTwitter and bCouponLink, have no field
 * on the fragment and are bound only for clicks. Every clickable view is also kept here so unbind
 * can detach its listener after nulling the fields; unbind runs once and throws on a second call.
 */
package com.quasatia.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quasatia.R;

/**
 * Binds LoyaltyCardInitialFragment's fields to views in the given source view and wires its
 * onClick(View) to the clickable ones.
 */
public class LoyaltyCardInitialFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared at the start of unbind; a null value means the bindings are
   * gone.
   */
  private LoyaltyCardInitialFragment target;

  /**
   * Each view that got a click listener is held here, since five of them have no fragment field to
   * reach them through later.
   */
  private View viewIvCouponMap;
  private View viewLlWeb;
  private View viewImgLeft;
  private View viewTvCouponContactNumber;
  private View viewImgRight;
  private View viewBtnViewCardClick;
  private View viewBCouponFacebook;
  private View viewBCouponTwitter;
  private View viewBCouponLink;

  @UiThread
  public LoyaltyCardInitialFragment_ViewBinding(final LoyaltyCardInitialFragment target, View source) {
    this.target = target;

    View view;
    // The id imgLogo is bound to the field ivBusinessLogo, so the layout id and the field name
    // differ here.
    target.ivBusinessLogo = Utils.findRequiredViewAsType(source, R.id.imgLogo, "field 'ivBusinessLogo'", ImageView.class);
    target.tvCouponCategoryName = Utils.findRequiredViewAsType(source, R.id.tvCouponCategoryName, "field 'tvCouponCategoryName'", TextView.class);
    // The lookup and the cast are split so the raw View can be stored for unbind and given a
    // listener as well as cast into the field.
    view = Utils.findRequiredView(source, R.id.ivCouponMap, "field 'ivCouponMap' and method 'onClick'");
    target.ivCouponMap = Utils.castView(view, R.id.ivCouponMap, "field 'ivCouponMap'", ImageView.class);
    viewIvCouponMap = view;
    // DebouncingOnClickListener ignores further clicks until a reset it posts to the main thread
    // has run, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener in this class forwards to the same target.onClick, which receives the
        // clicked view.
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
    target.ivCouponImage = Utils.findRequiredViewAsType(source, R.id.ivCouponImage, "field 'ivCouponImage'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    // progress must be a ProgressBar in the layout, or the cast check throws at bind time.
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.imgLeft, "field 'imgLeft' and method 'onClick'");
    target.imgLeft = Utils.castView(view, R.id.imgLeft, "field 'imgLeft'", ImageView.class);
    viewImgLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvCouponDistance = Utils.findRequiredViewAsType(source, R.id.tvCouponDistance, "field 'tvCouponDistance'", TextView.class);
    target.txtExpiryDate = Utils.findRequiredViewAsType(source, R.id.txtExpiryDate, "field 'txtExpiryDate'", TextView.class);
    target.tvCouponAddress = Utils.findRequiredViewAsType(source, R.id.tvCouponAddress, "field 'tvCouponAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvCouponContactNumber, "field 'tvCouponContactNumber' and method 'onClick'");
    target.tvCouponContactNumber = Utils.castView(view, R.id.tvCouponContactNumber, "field 'tvCouponContactNumber'", TextView.class);
    viewTvCouponContactNumber = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvCoupon = Utils.findRequiredViewAsType(source, R.id.tvCoupon, "field 'tvCoupon'", TextView.class);
    target.tvURL = Utils.findRequiredViewAsType(source, R.id.tvURL, "field 'tvURL'", TextView.class);
    // Views bound only for clicks skip the cast, so any View type with this id is accepted.
    view = Utils.findRequiredView(source, R.id.imgRight, "method 'onClick'");
    viewImgRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // btnViewCardClick, bCouponFacebook, bCouponTwitter and bCouponLink follow the same click-only
    // pattern as imgRight.
    view = Utils.findRequiredView(source, R.id.btnViewCardClick, "method 'onClick'");
    viewBtnViewCardClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bCouponFacebook, "method 'onClick'");
    viewBCouponFacebook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bCouponTwitter, "method 'onClick'");
    viewBCouponTwitter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bCouponLink, "method 'onClick'");
    viewBCouponLink = view;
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
    LoyaltyCardInitialFragment target = this.target;
    // A second unbind throws here before touching any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means the check above holds even if a later step throws.
    this.target = null;

    // Nulling these fields drops the fragment's references to the old views, so they can be
    // collected once the view hierarchy is gone.
    target.ivBusinessLogo = null;
    target.tvCouponCategoryName = null;
    target.ivCouponMap = null;
    target.llWeb = null;
    target.ivCouponImage = null;
    target.txtTitle = null;
    target.progress = null;
    target.imgLeft = null;
    target.tvCouponDistance = null;
    target.txtExpiryDate = null;
    target.tvCouponAddress = null;
    target.tvCouponContactNumber = null;
    target.tvCoupon = null;
    target.tvURL = null;

    // Removes the click listeners, which hold the fragment.
    viewIvCouponMap.setOnClickListener(null);
    viewIvCouponMap = null;
    viewLlWeb.setOnClickListener(null);
    viewLlWeb = null;
    viewImgLeft.setOnClickListener(null);
    viewImgLeft = null;
    viewTvCouponContactNumber.setOnClickListener(null);
    viewTvCouponContactNumber = null;
    viewImgRight.setOnClickListener(null);
    viewImgRight = null;
    viewBtnViewCardClick.setOnClickListener(null);
    viewBtnViewCardClick = null;
    viewBCouponFacebook.setOnClickListener(null);
    viewBCouponFacebook = null;
    viewBCouponTwitter.setOnClickListener(null);
    viewBCouponTwitter = null;
    viewBCouponLink.setOnClickListener(null);
    viewBCouponLink = null;
  }
}
