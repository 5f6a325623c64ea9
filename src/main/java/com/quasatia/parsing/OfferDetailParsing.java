/*
 * Reads the offer object under data in an offer detail response into an OfferDetailBean, returning
 * null when data or offer is missing.
 */
package com.quasatia.parsing;

import com.quasatia.bean.OfferDetailBean;

import org.json.JSONObject;

public class OfferDetailParsing {

    public static OfferDetailBean getOfferDetailData(String strResponse) {
        OfferDetailBean odBean = null;
        JSONObject jobjResult;
        JSONObject jobjOffer;
        try {
            jobjResult = new JSONObject(strResponse);

            jobjOffer = jobjResult.getJSONObject("data").getJSONObject("offer");

            // The bean is created before any field is read, so a later failure still returns it
            // partly filled.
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
            // The only strict read: when of_future_date is absent the exception is caught after
            // the other fields were set, so the caller gets a bean without a future date.
            odBean.setOf_future_date(jobjOffer.getString("of_future_date"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return odBean;
    }

}
