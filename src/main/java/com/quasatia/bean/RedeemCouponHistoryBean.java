/*
 * Holds one redeemed-coupon history row: ids and a counter as ints, the business name, address
 * parts and logo link as strings, and two redemption markers of different types. Code that needs a
 * boolean from redeem_coupon must compare the text itself, since no getter here converts it, and
 * redeem changes independently of it.
 */
package com.quasatia.bean;

/**
 * Plain holder for one row of the redeemed coupon history. redeem_coupon is the text "true" or
 * "false" as kept in the table, and redeem is a separate flag that is not stored.
 */
public class RedeemCouponHistoryBean {

    private int id;
    /**
     * counter is a plain int with no bounds; any increment is done by the caller.
     */
    private int counter;
    private int product_id;
    private String name;
    private String address;
    private String city;
    private String state;
    private String zip;
    private String logo;
    private String offer_discount_type;
    /**
     * Kept as text, so a value such as "TRUE" or null is stored as given and does not equal "true"
     * under String.equals.
     */
    private String redeem_coupon;
    /**
     * Defaults to false and changes only through setRedeem.
     */
    private boolean redeem;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCounter() {
        return counter;
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }

    public int getProduct_id() {
        return product_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getOffer_discount_type() {
        return offer_discount_type;
    }

    public void setOffer_discount_type(String offer_discount_type) {
        this.offer_discount_type = offer_discount_type;
    }

    public String getRedeem_coupon() {
        return redeem_coupon;
    }

    public void setRedeem_coupon(String redeem_coupon) {
        this.redeem_coupon = redeem_coupon;
    }

    public boolean isRedeem() {
        return redeem;
    }

    public void setRedeem(boolean redeem) {
        this.redeem = redeem;
    }
}
