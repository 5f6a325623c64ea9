/*
 * Parses a search response into a list of SearchResultBean objects, one for each entry of its
 * "data" array. The list and the bean being filled live in static fields, so each call replaces
 * what the previous call left there. The result is null when status is false, an empty list when
 * data is empty, and the part built so far if parsing throws.
 */
package com.quasatia.parsing;

import com.quasatia.bean.SearchResultBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchResultParsing {

	static ArrayList<SearchResultBean> alSearchResultBean ;
	static SearchResultBean srBean;
	public static ArrayList<SearchResultBean> getSearchResult(String strResponse) {
		try {
			alSearchResultBean = new ArrayList<SearchResultBean>();
			JSONObject jObj = new JSONObject(strResponse);

			// getBoolean and getJSONArray throw when their key is missing or has the wrong type,
			// which ends in the catch; the item fields below use opt* defaults instead.
			boolean status = jObj.getBoolean("status");
			if (status) {

				JSONArray jAData = jObj.getJSONArray("data");
				if (jAData != null && jAData.length() > 0) {
					for (int i = 0; i < jAData.length(); i++) {
						JSONObject jiObj = jAData.getJSONObject(i);
						srBean = new SearchResultBean();
						srBean.setId(jiObj.optInt("id"));
						srBean.setName(jiObj.optString("name"));
						srBean.setLogo(jiObj.optString("logo"));
						srBean.setLogo_hdpi(jiObj.optString("logo_hdpi"));
						srBean.setLogo_ldpi(jiObj.optString("logo_ldpi"));
						srBean.setLogo_mdpi(jiObj.optString("logo_mdpi"));
						srBean.setImage(jiObj.optString("image"));
						srBean.setImage_hdpi(jiObj.optString("image_hdpi"));
						srBean.setImage_ldpi(jiObj.optString("image_ldpi"));
						srBean.setImage_mdpi(jiObj.optString("image_mdpi"));
						srBean.setAddress(jiObj.optString("address"));
						srBean.setCity(jiObj.optString("city"));
						srBean.setState(jiObj.optString("state"));
						srBean.setZip(jiObj.optString("zip"));
						srBean.setDistance(jiObj.optDouble("distance"));
						srBean.setCategory(jiObj.optString("category"));
						srBean.setURL(jiObj.optString("url"));
						// business_number is set only when non-empty, so an absent key leaves the
						// bean's own default in place.
						if(jiObj.optString("business_number").length() > 0) {
							srBean.setBusiness_number(jiObj.optString("business_number"));
						}
						srBean.setOf_discount_type(jiObj.optString("of_discount_type"));
						alSearchResultBean.add(srBean);
					}
				}
			} else {
				alSearchResultBean = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return alSearchResultBean;
	}
}
