/*
 * Holds one offer's fields as a mutable Serializable bean; each getter returns exactly what its
 * setter last stored, with no checks, no defaults beyond Java's, and no links between fields.
 */
package com.quasatia.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the serialized form's identifier is derived from the class
 * structure and shifts when any member is added, removed or retyped.
 */
public class OfferDetailBean implements Serializable {

    private int id;
    private int business_number;
    /**
     * of_created_by and of_status are ints and read 0 until set, so 0 also stands for never set.
     */
    private int of_created_by;
    private int of_status;
   private String of_product_name ;
   /**
    * of_image and the three variant fields below are independent; setting of_image does not fill
    * them, and each unset one returns null.
    */
   private String of_image ;

    public String getOf_other_keyword() {
        return of_other_keyword;
    }

    public void setOf_other_keyword(String of_other_keyword) {
        this.of_other_keyword = of_other_keyword;
    }

    /**
     * Declared after its accessors; where a field sits in the source does not change how its
     * getter and setter behave.
     */
    private String of_other_keyword ;

    public String getOf_image_ldpi() {
        return of_image_ldpi;
    }

    public void setOf_image_ldpi(String of_image_ldpi) {
        this.of_image_ldpi = of_image_ldpi;
    }
    private String of_image_ldpi ;
    public String getOf_image_mdpi() {
        return of_image_mdpi;
    }

    public void setOf_image_mdpi(String of_image_mdpi) {
        this.of_image_mdpi = of_image_mdpi;
    }
    private String of_image_mdpi ;

    public String getOf_image_hdpi() {
        return of_image_hdpi;
    }

    public void setOf_image_hdpi(String of_image_hdpi) {
        this.of_image_hdpi = of_image_hdpi;
    }

    private String of_image_hdpi ;
   private String of_discount_title ;
   private String of_product_description;
   private String of_discount_type ;
    /**
     * Kept as plain text with no format check.
     */
    private String of_url;
    /**
     * A String, so no date parsing or comparison happens here; callers must parse it themselves
     * before using it as a date.
     */
    private String of_future_date;

    public int getBusiness_number() {
        return business_number;
    }

    public void setBusiness_number(int business_number) {
        this.business_number = business_number;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getOf_status() {
        return of_status;
    }

    public void setOf_status(int of_status) {
        this.of_status = of_status;
    }

    public int getOf_created_by() {
        return of_created_by;
    }

    public void setOf_created_by(int of_created_by) {
        this.of_created_by = of_created_by;
    }

    public String getOf_product_name() {
        return of_product_name;
    }

    public void setOf_product_name(String of_product_name) {
        this.of_product_name = of_product_name;
    }

    public String getOf_image() {
        return of_image;
    }

    public void setOf_image(String of_image) {
        this.of_image = of_image;
    }

    public String getOf_discount_title() {
        return of_discount_title;
    }

    /**
     * Stores the title as given, null or empty included, with no trimming.
     */
    public void setOf_discount_title(String of_discount_title) {
        this.of_discount_title = of_discount_title;

    }

    public String getOf_product_description() {
        return of_product_description;
    }

    public void setOf_product_description(String of_product_description) {
        this.of_product_description = of_product_description;
    }

    public String getOf_discount_type() {
        return of_discount_type;
    }

    public void setOf_discount_type(String of_discount_type) {
        this.of_discount_type = of_discount_type;
    }

    public String getOf_url() {
        return of_url;
    }

    public void setOf_url(String of_url) {
        this.of_url = of_url;
    }

    public String getOf_future_date() {
        return of_future_date;
    }

    public void setOf_future_date(String of_future_date) {
        this.of_future_date = of_future_date;
    }
}
