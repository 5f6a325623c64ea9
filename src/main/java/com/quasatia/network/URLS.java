/*
 * Base URL and relative endpoint paths used by the RestApiMethods annotations.
 */
package com.quasatia.network;

public interface URLS {

    /**
     * Read once at class load; the system property overrides the default, and Retrofit requires
     * the value to end in a slash.
     */
    String MAIN_URL = System.getProperty("quasatia.main_url", "https://api.example/service/");

    String CATEGORY_LIST_NAME = "categorylist";

    String SEARCH_RESULT_LIST = "searchprofiles";

    /*Subscrbers*/
    String SUBSCRIBERS = "subscribers";
    /*UnSubscribers*/
    String UNSUBSCRIBERS = "unsubscribers";

    String CMS = "cms";

    String GET_PROFIEL = "getprofile";

    String REDEEMCOUPONLOG = "coupenredeemlog";

    String GET_LOYALTY_CARD = "getloyaltycard";

    String REDEEMLOYALTYCARD = "redeemloyaltycard";

}
