/*
 * Parses a coupon history response into a RedeemCouponHistoryBean kept in a static field shared by
 * all calls.
 */
package com.quasatia.parsing;

import com.quasatia.bean.RedeemCouponHistoryBean;

import org.json.JSONObject;

public class RedeemCouponHistoryParsing {
    /**
     * Because the field outlives each call, a parse failure returns whatever it last held,
     * possibly a bean from an earlier call, or null.
     */
    static RedeemCouponHistoryBean rcHistoryBean;

    public static RedeemCouponHistoryBean getCouponHistory(String strCouponResponse) {
        try {
            JSONObject jObj = new JSONObject(strCouponResponse);

            for (int i = 0; i < jObj.length(); i++) {
                // Entries are looked up under the keys "0", "1" and so on, up to the count of
                // top-level keys, and each new bean replaces the previous one.
                JSONObject obj = jObj.getJSONObject(i + "");
                rcHistoryBean = new RedeemCouponHistoryBean();
                rcHistoryBean.setName(obj.getString(""));
                rcHistoryBean.setLogo(obj.getString(""));
                rcHistoryBean.setAddress(obj.getString(""));
                rcHistoryBean.setCity(obj.getString(""));
                rcHistoryBean.setState(obj.getString(""));
                rcHistoryBean.setZip(obj.getString(""));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rcHistoryBean;
    }

}
