/*
 * Parses raw JSON response strings into beans: offer and coupon details, a mystery win, CMS pages,
 * a profile, one loyalty card, and a list of loyalty cards paired with their profiles. Each method
 * reads the object or array under data and returns null when the expected structure is missing.
 * Most catch every exception, so the caller sees only a null or partly filled result. The profile
 * mapping of getProfileData and the card mapping of getLoyaltyCard reappear inside
 * getLoyaltyCardList, so a change to either must be made in both places.
 */
package com.quasatia.parsing;

import com.quasatia.bean.CMSBean;
import com.quasatia.bean.ClsLoyaltyCard;
import com.quasatia.bean.CouponDetailBean;
import com.quasatia.bean.MysteryBean;
import com.quasatia.bean.OfferDetailBean;
import com.quasatia.bean.ProfileBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileParsing {

    /**
     * Same mapping as OfferDetailParsing.getOfferDetailData plus of_other_keyword. A missing data
     * or offer gives null, while a missing of_future_date, the one strict read, returns the bean
     * with every other field already set.
     */
    public static OfferDetailBean getOfferDetailData(String strResponse) {
        OfferDetailBean odBean = null;
        JSONObject jobjResult;
        JSONObject jobjOffer;
        try {
            jobjResult = new JSONObject(strResponse);

            jobjOffer = jobjResult.getJSONObject("data").getJSONObject("offer");

            odBean = new OfferDetailBean();

            odBean.setId(jobjOffer.optInt("id"));
            odBean.setOf_created_by(jobjOffer.optInt("of_created_by"));
            odBean.setOf_product_name(jobjOffer.optString("of_product_name"));
            odBean.setOf_image(jobjOffer.optString("of_image"));
            odBean.setOf_image_hdpi(jobjOffer.optString("of_image_hdpi"));
            odBean.setOf_image_ldpi(jobjOffer.optString("of_image_ldpi"));
            odBean.setOf_image_mdpi(jobjOffer.optString("of_image_mdpi"));
            odBean.setOf_discount_title(jobjOffer.optString("of_discount_title"));
            odBean.setOf_product_description(jobjOffer.optString("of_product_description"));
            odBean.setOf_discount_type(jobjOffer.optString("of_discount_type"));
            odBean.setOf_url(jobjOffer.optString("of_url"));
            odBean.setOf_status(jobjOffer.optInt("of_status"));
            odBean.setOf_other_keyword(jobjOffer.optString("of_other_keyword"));
            odBean.setOf_future_date(jobjOffer.getString("of_future_date"));


        } catch (Exception e) {
            e.printStackTrace();
        }
        return odBean;
    }

    /**
     * Returns null when data or coupon is missing, because getJSONObject throws and the exception
     * is caught. It also returns null when the coupon object is empty, so a non-null result always
     * came from a non-empty coupon.
     */
    public static CouponDetailBean getCouponData(String strResponse) {
        CouponDetailBean cdBean = null;
        JSONObject jobjResult;
        JSONObject jobjCoupon;
        JSONObject jobjData;
        try {
            jobjResult = new JSONObject(strResponse);

            jobjData = jobjResult.getJSONObject("data");
            if (jobjData != null) {
                jobjCoupon = jobjData.getJSONObject("coupon");
                if (jobjCoupon != null) {
                    if (jobjCoupon.length() > 0) {
                        cdBean = new CouponDetailBean();
                        cdBean.setId(jobjCoupon.optInt("id"));
                        cdBean.setCp_discount_title(jobjCoupon.optString("cp_discount_title"));
                        cdBean.setCp_image(jobjCoupon.optString("cp_image"));
                        cdBean.setCp_image_hdpi(jobjCoupon.optString("cp_image_hdpi"));
                        cdBean.setCp_image_ldpi(jobjCoupon.optString("cp_image_ldpi"));
                        cdBean.setCp_image_mdpi(jobjCoupon.optString("cp_image_mdpi"));
                        cdBean.setCp_product_description(jobjCoupon.optString("cp_product_description"));
                        cdBean.setCp_product_name(jobjCoupon.optString("cp_product_name"));
                        cdBean.setProfile_id(jobjCoupon.optInt("profile_id"));
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return cdBean;
    }


    /**
     * Returns a bean only for a winner: data.mystery_winner must be true, and the mystery object
     * is then required. A false flag gives null, as does a missing data, flag or mystery object,
     * since the strict getters throw and the catch leaves the result null.
     */
    public static MysteryBean getMysteryData(String strResponse) {
        MysteryBean mysteryBean = null;
        JSONObject jobjResult = null;
        JSONObject jobjMystery = null;

        JSONObject jsonData = null;
        try {
            jobjResult = new JSONObject(strResponse);
            jsonData = jobjResult.getJSONObject("data");
            boolean winner = jsonData.optBoolean("mystery_winner");
            if (jsonData.getBoolean("mystery_winner")) {
                jobjMystery = jsonData.getJSONObject("mystery");
                mysteryBean = new MysteryBean();
                // Always true on this path, since the branch is only entered when the flag is
                // true.
                mysteryBean.setMystery_winner(jsonData.optBoolean("mystery_winner"));
                mysteryBean.setImage(jobjMystery.optString("image"));
                mysteryBean.setImage_hdpi(jobjMystery.optString("image_hdpi"));
                mysteryBean.setImage_ldpi(jobjMystery.optString("image_ldpi"));
                mysteryBean.setImage_mdpi(jobjMystery.optString("image_mdpi"));
                mysteryBean.setProduct_desc(jobjMystery.optString("product_desc"));
                mysteryBean.setProduct_name(jobjMystery.optString("product_name"));
                mysteryBean.setUrl(jobjMystery.optString("url"));
            }


        } catch (Exception e) {
            e.printStackTrace();

        }
        return mysteryBean;
    }


    /**
     * Gives null when status is false or missing, or when the data array is missing, because the
     * list is created only after those reads succeed. Once the list exists, an entry that is not
     * an object stops the loop and the entries read before it are returned. For example, a data
     * array of an object, a string and an object yields a one-item list.
     */
    public static ArrayList<CMSBean> getCMSData(String strResponse) {
        ArrayList<CMSBean> alCms = null;
        CMSBean cmsBean;
        JSONObject jobjResult;
        JSONArray jaCMS;
        JSONObject jobjdata;
        try {
            jobjResult = new JSONObject(strResponse);
            if (jobjResult.getBoolean("status")) {
                jaCMS = jobjResult.getJSONArray("data");
                alCms = new ArrayList<>();
                for (int i = 0; i < jaCMS.length(); i++) {
                    jobjdata = jaCMS.getJSONObject(i);
                    cmsBean = new CMSBean();
                    cmsBean.setId(jobjdata.optInt("id"));
                    cmsBean.setCms_title(jobjdata.optString("cms_title"));
                    cmsBean.setCms_content(jobjdata.optString("cms_content"));
                    alCms.add(cmsBean);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return alCms;
    }


    /**
     * Maps data.profile into a ProfileBean; a missing data or profile key throws and yields null.
     */
    public static ProfileBean getProfileData(String strResponse) {
        ProfileBean pBean = null;
        JSONObject jobjResult;
        JSONObject jobjProfile;
        JSONObject jsonData;
        try {
            jobjResult = new JSONObject(strResponse);
            jsonData = jobjResult.getJSONObject("data");
            if (jsonData != null) {
                jobjProfile = jsonData.getJSONObject("profile");
                pBean = new ProfileBean();

                pBean.setAddress(jobjProfile.optString("address"));
                pBean.setCity(jobjProfile.optString("city"));
                pBean.setId(jobjProfile.optInt("id"));
                pBean.setImage(jobjProfile.optString("image"));
                // All three density variants are filled from the same image key, so they always
                // match the base image.
                pBean.setImage_hdpi(jobjProfile.optString("image"));
                pBean.setImage_ldpi(jobjProfile.optString("image"));
                pBean.setImage_mdpi(jobjProfile.optString("image"));
                pBean.setName(jobjProfile.optString("name"));
                pBean.setState(jobjProfile.optString("state"));
                pBean.setUrl(jobjProfile.optString("url"));
                pBean.setHours(jobjProfile.optString("hours"));
                pBean.setZip(jobjProfile.optString("zip"));
                String lat = jobjProfile.optString("latitude");
                String lon = jobjProfile.optString("longitude");
                // Coordinates become 0 only when both keys are absent or empty. Otherwise each is
                // read with optDouble, which gives NaN for a missing or non-numeric value; for
                // example, latitude 12.5 with no longitude gives 12.5 and NaN.
                if (lat.equals("") && lon.equals("") && (lat.length() == 0 && lon.length() == 0)) {
                    pBean.setDlatitude(0);
                    pBean.setDlongitude(0);
                } else {
                    pBean.setDlatitude(jobjProfile.optDouble("latitude"));
                    pBean.setDlongitude(jobjProfile.optDouble("longitude"));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return pBean;
    }

    /**
     * Maps data.loyaltycard into a ClsLoyaltyCard; a missing data or loyaltycard key yields null.
     * Unlike getLoyaltyCardList, it does not set status, status_flag or a profile on the card.
     */
    public static ClsLoyaltyCard getLoyaltyCard(String strResponse) {

        ClsLoyaltyCard clsLoyaltyCard = null;
        JSONObject jobjResult;
        JSONObject loyaltycard;
        JSONObject jsonData;
        try {
            jobjResult = new JSONObject(strResponse);

            jsonData = jobjResult.getJSONObject("data");
            if (jsonData != null) {
                loyaltycard = jsonData.getJSONObject("loyaltycard");
                clsLoyaltyCard = new ClsLoyaltyCard();

                // Id, profile id and purchase count are kept as strings, while free_count is read
                // as an int that defaults to 0 when absent.
                clsLoyaltyCard.setId(loyaltycard.optString("id"));
                clsLoyaltyCard.setProfileId(loyaltycard.optString("profile_id"));
                clsLoyaltyCard.setCardDescription(loyaltycard.optString("card_description"));
                clsLoyaltyCard.setCardName(loyaltycard.optString("card_name"));
                clsLoyaltyCard.setCardPurchaseCount(loyaltycard.optString("card_purchase_count"));
                clsLoyaltyCard.setFreeCount(loyaltycard.optInt("free_count"));
                clsLoyaltyCard.setExpiryDate(loyaltycard.optString("expiry_date"));
                clsLoyaltyCard.setCardImage(loyaltycard.optString("card_image"));
                clsLoyaltyCard.setCardImageLdpi(loyaltycard.optString("card_image_ldpi"));
                clsLoyaltyCard.setCardImageMdpi(loyaltycard.optString("card_image_mdpi"));
                clsLoyaltyCard.setCardImageHdpi(loyaltycard.optString("card_image_hdpi"));
                clsLoyaltyCard.setCardUrl(loyaltycard.optString("card_url"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return clsLoyaltyCard;
    }

    /**
     * Builds one card per element of the data array, each linked to the profile parsed from the
     * same element. An empty array gives an empty list. Any JSON error, such as an element lacking
     * its profile or loyaltycard object, discards the whole list and gives null.
     */
    public static ArrayList<ClsLoyaltyCard> getLoyaltyCardList(String response) {
        ArrayList<ClsLoyaltyCard> list;
        ClsLoyaltyCard clsLoyaltyCard;
        ProfileBean pBean;
        try {
            JSONObject jsonObject = new JSONObject(response);
            // A missing status, or one that does not read as true, gives null without throwing.
            boolean status = jsonObject.optBoolean("status");
            if (status) {
                list = new ArrayList<>();
                // A missing data key throws a JSONException, so the result is null.
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject dataObject = jsonArray.getJSONObject(i);
                    JSONObject jobjProfile = dataObject.getJSONObject("profile");
                    pBean = new ProfileBean();

                    pBean.setAddress(jobjProfile.optString("address"));
                    pBean.setCity(jobjProfile.optString("city"));
                    pBean.setId(jobjProfile.optInt("id"));
                    pBean.setImage(jobjProfile.optString("image"));
                    pBean.setImage_hdpi(jobjProfile.optString("image"));
                    pBean.setImage_ldpi(jobjProfile.optString("image"));
                    pBean.setImage_mdpi(jobjProfile.optString("image"));
                    pBean.setName(jobjProfile.optString("name"));
                    pBean.setState(jobjProfile.optString("state"));
                    pBean.setUrl(jobjProfile.optString("url"));
                    pBean.setHours(jobjProfile.optString("hours"));
                    pBean.setZip(jobjProfile.optString("zip"));
                    String lat = jobjProfile.optString("latitude");
                    String lon = jobjProfile.optString("longitude");
                    // Same coordinate rule as getProfileData: 0 only when both values are empty,
                    // otherwise optDouble, which may give NaN.
                    if (lat.equals("") && lon.equals("") && (lat.length() == 0 && lon.length() == 0)) {
                        pBean.setDlatitude(0);
                        pBean.setDlongitude(0);
                    } else {
                        pBean.setDlatitude(jobjProfile.optDouble("latitude"));
                        pBean.setDlongitude(jobjProfile.optDouble("longitude"));
                    }

                    JSONObject loyaltycard = dataObject.getJSONObject("loyaltycard");

                    clsLoyaltyCard = new ClsLoyaltyCard();
                    clsLoyaltyCard.setId(loyaltycard.optString("id"));
                    clsLoyaltyCard.setProfileId(loyaltycard.optString("profile_id"));
                    clsLoyaltyCard.setCardDescription(loyaltycard.optString("card_description"));
                    clsLoyaltyCard.setCardName(loyaltycard.optString("card_name"));
                    clsLoyaltyCard.setCardPurchaseCount(loyaltycard.optString("card_purchase_count"));
                    clsLoyaltyCard.setFreeCount(loyaltycard.optInt("free_count"));
                    clsLoyaltyCard.setExpiryDate(loyaltycard.optString("expiry_date"));
                    // status_flag is kept as a string and status as an int defaulting to 0.
                    clsLoyaltyCard.setStatus_flag(loyaltycard.optString("status_flag"));
                    clsLoyaltyCard.setStatus(loyaltycard.optInt("status"));
                    clsLoyaltyCard.setCardImage(loyaltycard.optString("card_image"));
                    clsLoyaltyCard.setCardImageLdpi(loyaltycard.optString("card_image_ldpi"));
                    clsLoyaltyCard.setCardImageMdpi(loyaltycard.optString("card_image_mdpi"));
                    clsLoyaltyCard.setCardImageHdpi(loyaltycard.optString("card_image_hdpi"));
                    clsLoyaltyCard.setCardUrl(loyaltycard.optString("card_url"));
                    // Attaches the element's profile to its card, so each list item carries both
                    // objects.
                    clsLoyaltyCard.setProfileBean(pBean);

                    list.add(clsLoyaltyCard);
                }
            } else {
                list = null;
            }
        } catch (JSONException e) {
            list = null;
        }
        return list;
    }

}
