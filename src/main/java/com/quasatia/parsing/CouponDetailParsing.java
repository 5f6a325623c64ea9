/*
 * Reads the coupon object under data in a coupon detail response and copies its fields into a
 * CouponDetailBean, or returns null.
 */
package com.quasatia.parsing;

import com.quasatia.bean.CouponDetailBean;

import org.json.JSONObject;

public class CouponDetailParsing {

    public static CouponDetailBean getCouponData(String strResponse) {
        CouponDetailBean cdBean = null;
        JSONObject jobjResult;
        JSONObject jobjCoupon;
        try {
            jobjResult = new JSONObject(strResponse);

            // A missing data or coupon key throws here, is caught, and leaves the result null.
            jobjCoupon = jobjResult.getJSONObject("data").getJSONObject("coupon");

            if (jobjCoupon != null) {
                // An empty coupon object also gives null rather than a bean of defaults; absent
                // fields inside a non-empty one become 0 or an empty string through the opt calls.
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
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cdBean;
    }

}
