/*
 * Holds one loyalty card's data as mutable fields with paired getters and setters, and can pass
 * through Java serialization; nothing is computed, checked or linked between fields, so callers
 * may fill and read them in any order.
 */
package com.quasatia.bean;

import java.io.Serializable;

/**
 * Default serialization writes every field, including profileBean, so a non-null profileBean must
 * itself be Serializable or writing the card throws NotSerializableException; with no
 * serialVersionUID declared, the JVM derives one from the class shape, so adding, removing or
 * retyping a member changes it.
 */
public class ClsLoyaltyCard implements Serializable {

    private String id;
    private String profileId;
    private String cardName;
    private String cardDescription;
    /**
     * Kept as a String while freeCount is an int, so comparing the two needs the caller to parse
     * this value first; unset, this reads null while freeCount reads 0.
     */
    private String cardPurchaseCount;
    private int freeCount;
    private String cardUrl;
    /**
     * Stored as raw text; no date format is parsed or checked here.
     */
    private String expiryDate;
    private String cardImageHdpi;
    private String cardImageMdpi;
    private String cardImageLdpi;
    /**
     * Separate from the int status below; setting one never updates the other.
     */
    private String status_flag;
    private String cardImage;
    private int status;
    /**
     * Held alongside profileId without any sync: setProfileBean leaves profileId unchanged, and
     * setProfileId leaves profileBean unchanged.
     */
    private ProfileBean profileBean;

    public String getCardUrl() {
        return cardUrl;
    }

    public void setCardUrl(String cardUrl) {
        this.cardUrl = cardUrl;
    }

    public String getCardImage() {
        return cardImage;
    }

    public void setCardImage(String cardImage) {
        this.cardImage = cardImage;
    }

    public String getCardImageLdpi() {
        return cardImageLdpi;
    }

    public void setCardImageLdpi(String cardImageLdpi) {
        this.cardImageLdpi = cardImageLdpi;
    }

    public String getCardImageMdpi() {
        return cardImageMdpi;
    }

    public void setCardImageMdpi(String cardImageMdpi) {
        this.cardImageMdpi = cardImageMdpi;
    }

    public String getCardImageHdpi() {
        return cardImageHdpi;
    }

    public void setCardImageHdpi(String cardImageHdpi) {
        this.cardImageHdpi = cardImageHdpi;
    }

    public String getStatus_flag() {
        return status_flag;
    }

    public void setStatus_flag(String status_flag) {
        this.status_flag = status_flag;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getProfileId() {
        return profileId;
    }

    public ProfileBean getProfileBean() {
        return profileBean;
    }

    public void setProfileBean(ProfileBean profileBean) {
        this.profileBean = profileBean;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getCardDescription() {
        return cardDescription;
    }

    public void setCardDescription(String cardDescription) {
        this.cardDescription = cardDescription;
    }

    public String getCardPurchaseCount() {
        return cardPurchaseCount;
    }

    public void setCardPurchaseCount(String cardPurchaseCount) {
        this.cardPurchaseCount = cardPurchaseCount;
    }

    public int getFreeCount() {
        return freeCount;
    }

    public void setFreeCount(int freeCount) {
        this.freeCount = freeCount;
    }
}
