/*
 * Holds a winner flag plus the name, description, link and image links of one mystery prize. Its
 * fields are a boolean and Strings, all serializable, so default Java serialization covers the
 * whole object.
 */
package com.quasatia.bean;

import java.io.Serializable;

/**
 * Plain holder for the mystery prize a winner is shown; it travels in Bundles.
 */
public class MysteryBean implements Serializable {

    /**
     * false by default, so a bean whose setter was never called reads as not a winner.
     */
    private boolean mystery_winner;
    private String image;
    /**
     * Three density variants sit beside the plain image link; nothing here picks among them, so
     * the caller chooses which one to load.
     */
    private String image_hdpi;
    private String image_ldpi;
    private String image_mdpi;
    private String product_name;
    private String product_desc;
    private String url;

    public boolean isMystery_winner() {
        return mystery_winner;
    }

    public void setMystery_winner(boolean mystery_winner) {
        this.mystery_winner = mystery_winner;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImage_hdpi() {
        return image_hdpi;
    }

    public void setImage_hdpi(String image_hdpi) {
        this.image_hdpi = image_hdpi;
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

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getProduct_desc() {
        return product_desc;
    }

    public void setProduct_desc(String product_desc) {
        this.product_desc = product_desc;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
