/*
 * Turns the category list response into CategoryBean objects, one per entry of data.category.
 */
package com.quasatia.parsing;

import com.quasatia.bean.CategoryBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryParsing {

    /**
     * The list exists before parsing starts, so bad input returns whatever was added so far: an
     * empty list for unparsable JSON, or the items before the first entry missing a required key.
     */
    public static ArrayList<CategoryBean> getCategoryData(String response) {
        ArrayList<CategoryBean> alCategoryBean = null;
        CategoryBean catBean;
        JSONObject jobjResult;
        JSONArray jaCategoryList;
        JSONObject jobjCategory;
        try {
            alCategoryBean = new ArrayList<>();
            jobjResult = new JSONObject(response);
            jaCategoryList = jobjResult.getJSONObject("data").getJSONArray("category");
            for (int i = 0; i < jaCategoryList.length(); i++) {

                jobjCategory = jaCategoryList.getJSONObject(i);
                catBean = new CategoryBean();
                catBean.setId(jobjCategory.getInt("id"));
                catBean.setName(jobjCategory.getString("cat_name"));
                catBean.setDescription(jobjCategory.getString("cat_description"));
                catBean.setImageUrl(jobjCategory.getString("cat_image"));
                catBean.setColorString(jobjCategory.getString("cat_color"));
                catBean.setStatus(jobjCategory.getString("cat_status"));
                catBean.setUpdated_at(jobjCategory.getString("updated_at"));

                // The top-level status is checked for each entry; unless it reads as true after
                // trimming nothing is added, and a missing status throws on the first entry.
                if (jobjResult.getString("status").trim().equals("true")) {
                    alCategoryBean.add(catBean);
                }

            }

        } catch (Exception e) {
        }
        return alCategoryBean;
    }
}
