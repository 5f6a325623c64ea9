/*
 * Describes one search hit: a business's id, name, address parts, category, link, number text,
 * discount type and distance, plus a plain link and three density variants for both the logo and
 * the image. Serializable with only String, int and double fields, so an ArrayList of these can be
 * put into an Intent; the list class must be serializable as well as the element type.
 */
package com.quasatia.bean;

import java.io.Serializable;

/**
 * Plain holder for one search result row; a list of them travels as an intent extra.
 */
public class SearchResultBean implements Serializable {

    private int id;
    private String name;
    private String logo;
    private String logo_hdpi;
    private String logo_ldpi;
    private String logo_mdpi;
    /**
     * The image fields have setters but no getters; their values still travel with the object when
     * it is serialized.
     */
    private String image;
    private String image_hdpi;
    private String image_ldpi;
    private String image_mdpi;
    private String address;
    private String city;
    private String state;
    private String zip;
    private String category;
    /**
     * URL is the field name as written, and its accessors getURL and setURL follow that spelling.
     */
    private String URL;
    /**
     * business_number is a String, so leading zeros and punctuation survive.
     */
    private String business_number;
    /**
     * of_discount_type is stored as given; nothing here maps it to a fixed set of values.
     */
    private String of_discount_type;
    /**
     * distance is a double, so callers can sort or compare results numerically; it is 0.0 until
     * set, which reads the same as a zero distance.
     */
    private double distance;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getLogo_hdpi() {
        return logo_hdpi;
    }

    public void setLogo_hdpi(String logo_hdpi) {
        this.logo_hdpi = logo_hdpi;
    }

    public String getLogo_ldpi() {
        return logo_ldpi;
    }

    public void setLogo_ldpi(String logo_ldpi) {
        this.logo_ldpi = logo_ldpi;
    }

    public String getLogo_mdpi() {
        return logo_mdpi;
    }

    public void setLogo_mdpi(String logo_mdpi) {
        this.logo_mdpi = logo_mdpi;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setImage_hdpi(String image_hdpi) {
        this.image_hdpi = image_hdpi;
    }

    public void setImage_ldpi(String image_ldpi) {
        this.image_ldpi = image_ldpi;
    }

    public void setImage_mdpi(String image_mdpi) {
        this.image_mdpi = image_mdpi;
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

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getURL() {
        return URL;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }

    public String getBusiness_number() {
        return business_number;
    }

    public void setBusiness_number(String business_number) {
        this.business_number = business_number;
    }

    public String getOf_discount_type() {
        return of_discount_type;
    }

    public void setOf_discount_type(String of_discount_type) {
        this.of_discount_type = of_discount_type;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }
}
