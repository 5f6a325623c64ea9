/*
 * Turns a JSON response string into a RedeemCouponBean, returning null when the string does not
 * parse.
 */
package com.quasatia.parsing;

import com.quasatia.bean.RedeemCouponBean;

import org.json.JSONObject;

public class RedeemCouponParsing {

	public static RedeemCouponBean getRedeemCouponData(String strResponse) {
		JSONObject jObjResult;
		RedeemCouponBean rcBean = null;
		try {
			// After a successful parse, missing keys do not fail: optBoolean and optString give
			// false and an empty string.
			jObjResult = new JSONObject(strResponse);
			rcBean = new RedeemCouponBean();
			rcBean.setStatus(jObjResult.optBoolean("status"));
			rcBean.setMessage(jObjResult.optString("message"));
			rcBean.setData(jObjResult.optString("data"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rcBean;
	}
}
