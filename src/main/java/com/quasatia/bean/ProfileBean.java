/*
 * Carries one business's id, name, address parts, web link, hours text, bussinessNumber and
 * bussinessId strings, image links in three densities and a coordinate pair; every setter stores
 * its argument unchanged. Because Gson reads and writes by field name, each private field name
 * here is also the stored JSON key, so renaming one leaves values saved under the old key unread.
 * The fields are all Strings, an int or doubles, which are serializable, so the whole object can
 * go into a Bundle.
 */
package com.quasatia.bean;

import java.io.Serializable;

/**
 * Plain holder for one business profile with no validation. It is Serializable for Bundles and
 * ClsLoyaltyCard, and Gson writes and reads it by field name for the loyaltyCard table.
 */
public class ProfileBean implements Serializable {

    private int id;
    private String name;
    private String address;
    private String city;
    private String state;
    private String zip;
    private String url;
    /**
     * hours is free text; nothing here parses opening times.
     */
    private String hours;
    private String image;
    private String image_ldpi;
    private String image_mdpi;
    private String image_hdpi;
    /**
     * distance is a preformatted string here, unlike the double in SearchResultBean, so the caller
     * decides its text and unit.
     */
    private String distance;
    private String bussinessNumber;
    /**
     * bussinessId is a String while id is an int, so the two are not interchangeable and no
     * conversion happens here.
     */
    private String bussinessId;
    /**
     * The coordinates are 0.0 until set, which is also a valid point, so an unset location cannot
     * be told apart from one at 0,0.
     */
    private double dlatitude;
    private double dlongitude;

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getHours() {
        return hours;
    }

    public void setHours(String hours) {
        this.hours = hours;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImage_ldpi() {
        return image_ldpi;
    }

    public void setImage_ldpi(String image_ldpi) {
        this.image_ldpi = image_ldpi;
    }

    public String getImage_mdpi() {
        return image_mdpi;
    }

    public void setImage_mdpi(String image_mdpi) {
        this.image_mdpi = image_mdpi;
    }

    public String getImage_hdpi() {
        return image_hdpi;
    }

    public void setImage_hdpi(String image_hdpi) {
        this.image_hdpi = image_hdpi;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getBussinessNumber() {
        return bussinessNumber;
    }

    public void setBussinessNumber(String bussinessNumber) {
        this.bussinessNumber = bussinessNumber;
    }

    public String getBussinessId() {
        return bussinessId;
    }

    public void setBussinessId(String bussinessId) {
        this.bussinessId = bussinessId;
    }

    public double getDlatitude() {
        return dlatitude;
    }

    public void setDlatitude(double dlatitude) {
        this.dlatitude = dlatitude;
    }

    public double getDlongitude() {
        return dlongitude;
    }

    public void setDlongitude(double dlongitude) {
        this.dlongitude = dlongitude;
    }
}
