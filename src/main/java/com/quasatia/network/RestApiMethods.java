/*
 * Declares the backend calls as Retrofit methods, each a POST to a path from URLS resolved against
 * the base URL set in RetrofitInterface. Callers get an implementation from
 * RetrofitInterface.getRestApiMethods and enqueue or execute the returned Call. All but
 * redemeLoyaltyCard hand back a raw ResponseBody for the caller to parse.
 */
package com.quasatia.network;

import com.google.gson.JsonObject;
import com.quasatia.bean.ClsCommonResponse;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface RestApiMethods {

    @Headers("Content-Type: application/json")
    @POST(URLS.CATEGORY_LIST_NAME)
    Call<ResponseBody> getCategoryListName();

    @Headers("Content-Type: application/json")
    @POST(URLS.SEARCH_RESULT_LIST)
    Call<ResponseBody> getSearchResults(@Body Map<String, Object> params);

    @Headers("Content-Type: application/json")
    @POST(URLS.SUBSCRIBERS)
    Call<ResponseBody> subscribers(@Body Map<String, Object> params);

    @Headers("Content-Type: application/json")
    @POST(URLS.UNSUBSCRIBERS)
    Call<ResponseBody> unsubscribers(@Body Map<String, Object> params);

    @Headers("Content-Type: application/json")
    @POST(URLS.CMS)
    Call<ResponseBody> cms(@Body Map<String, Object> params);

    /**
     * Overload that posts to the same cms path with no body.
     */
    @Headers("Content-Type: application/json")
    @POST(URLS.CMS)
    Call<ResponseBody> cms();

    @Headers("Content-Type: application/json")
    @POST(URLS.GET_PROFIEL)
    Call<ResponseBody> getProfileData(@Body Map<String, Object> params);

    @Headers("Content-Type: application/json")
    @POST(URLS.REDEEMCOUPONLOG)
    Call<ResponseBody> redemecoupon(@Body Map<String, Object> params);

    /**
     * Form-encoded, so Retrofit sends each map entry as a form field and sets the form
     * Content-Type itself; it posts to the same path as getSearchResults.
     */
    @FormUrlEncoded
    @POST(URLS.SEARCH_RESULT_LIST)
    Call<ResponseBody> getPrivateMessageCount(@FieldMap Map<String, Object> params);

    @Headers("Content-Type: application/json")
    @POST(URLS.GET_LOYALTY_CARD)
    Call<ResponseBody> getLoyaltyCard(@Body JsonObject params);

    /**
     * The Gson converter maps the JSON reply into ClsCommonResponse instead of leaving a raw body.
     */
    @Headers("Content-Type: application/json")
    @POST(URLS.REDEEMLOYALTYCARD)
    Call<ClsCommonResponse> redemeLoyaltyCard(@Body Map<String, Object> params);
}
