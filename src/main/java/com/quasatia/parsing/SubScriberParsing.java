/*
 * Turns a JSON response string into a SubScriberBean, returning null when the string does not
 * parse.
 */
package com.quasatia.parsing;

import com.quasatia.bean.SubScriberBean;

import org.json.JSONObject;

public class SubScriberParsing {

	public static SubScriberBean getSubScriberData(String strResponse) {
		JSONObject jObjResult;
		SubScriberBean ssBean = null;
		try {
			// After a successful parse, missing keys do not fail: optBoolean and optString give
			// false and an empty string.
			jObjResult = new JSONObject(strResponse);
			ssBean = new SubScriberBean();
			ssBean.setStatus(jObjResult.optBoolean("status"));
			ssBean.setMessage(jObjResult.optString("message"));
			ssBean.setData(jObjResult.optString("data"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ssBean;
	}
}
