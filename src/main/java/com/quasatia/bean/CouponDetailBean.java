/*
 * Carries one coupon's fields through getters and setters, with some fields declared between the
 * accessors that use them; values pass in and out unchanged.
 */
package com.quasatia.bean;

import java.io.Serializable;

/**
 * Plain holder for one coupon with no validation.
 */
public class CouponDetailBean implements Serializable {
    /**
     * The int ids default to 0, so an id, profile_id, business_number or coupon_id that was never
     * set reads as 0 and cannot be told apart from a real 0.
     */
    private int id;
    private int profile_id;
    private int business_number;
    private int coupon_id;
    /**
     * Only stored; the class never computes it, and an unset value reads as 0.0f.
     */
    private float distance ;
    private String discount_type ;

    /**
     * Each image getter returns only its own field; an unset variant gives null, with no fallback
     * to cp_image or another variant.
     */
    public String getCp_image_ldpi() {
        return cp_image_ldpi;
    }

    public void setCp_image_ldpi(String cp_image_ldpi) {
        this.cp_image_ldpi = cp_image_ldpi;
    }
    private String cp_image_ldpi ;
    public String getCp_image_mdpi() {
        return cp_image_mdpi;
    }

    public void setCp_image_mdpi(String cp_image_mdpi) {
        this.cp_image_mdpi = cp_image_mdpi;
    }
    private String cp_image_mdpi ;

    public String getCp_image_hdpi() {
        return cp_image_hdpi;
    }

    public void setCp_image_hdpi(String cp_image_hdpi) {
        this.cp_image_hdpi = cp_image_hdpi;
    }

    private String cp_image_hdpi ;

    public int getBusiness_number() {
        return business_number;
    }

    public void setBusiness_number(int business_number) {
        this.business_number = business_number;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }
    /**
     * Text fields default to null, not an empty string, until their setters run.
     */
    private String cp_product_name;
    private String cp_discount_title;
    private String cp_product_description;
    private String cp_image;

    public int getId() {
        return id;
    }

    /**
     * coupon_id is a field of its own next to id; neither is derived from the other, so both must
     * be set separately.
     */
    public int getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(int coupon_id) {
        this.coupon_id = coupon_id;
    }

    public String getDiscount_type() {
        return discount_type;
    }

    public void setDiscount_type(String discount_type) {
        this.discount_type = discount_type;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getProfile_id() {
        return profile_id;
    }

    public void setProfile_id(int profile_id) {
        this.profile_id = profile_id;
    }

    public String getCp_product_name() {
        return cp_product_name;
    }

    public void setCp_product_name(String cp_product_name) {
        this.cp_product_name = cp_product_name;
    }

    public String getCp_discount_title() {
        return cp_discount_title;
    }

    public void setCp_discount_title(String cp_discount_title) {
        this.cp_discount_title = cp_discount_title;
    }

    public String getCp_image() {
        return cp_image;
    }

    public void setCp_image(String cp_image) {
        this.cp_image = cp_image;
    }

    public String getCp_product_description() {
        return cp_product_description;
    }

    public void setCp_product_description(String cp_product_description) {
        this.cp_product_description = cp_product_description;
    }
}
