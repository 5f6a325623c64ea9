/*
 * Builds one shared Retrofit client for the backend and hands out RestApiMethods implementations
 * from it, plus two helpers that turn failed calls into alert dialogs. The client is created on
 * the first getRestApiMethods call and reused after that, with its base URL taken from URLS.
 */
package com.quasatia.network;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.quasatia.MoseApplication;
import com.quasatia.R;
import com.quasatia.util.Utils;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class RetrofitInterface {


    /**
     * Cached client; null until the first getRestApiMethods call builds it.
     */
    static Retrofit retrofit = null;

    public static RestApiMethods getRestApiMethods() {
        if (retrofit == null) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            // Full request and response bodies, with any user data they carry, are logged only
            // in a debuggable build.
            boolean debuggable = (MoseApplication.getAppContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            logging.setLevel(debuggable ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
            OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
            httpClient.addInterceptor(logging);
            retrofit = new Retrofit.Builder()
                    .baseUrl(URLS.MAIN_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(httpClient.build())
                    .build();
        }
        // Each call returns a new proxy, but all of them share the cached client and its logging
        // and base URL.
        return retrofit.create(RestApiMethods.class);
    }

    /**
     * Shows the HTTP reason phrase of the response, or a generic string resource when the response
     * is null; does nothing without a context.
     */
    public static void handleResponseError(Context context, Response response) {
        if (context != null) {
            if (response != null) {
                Utils.openAlertDialog(context, response.message());
            } else {
                Utils.openAlertDialog(context, context.getString(R.string.alert_error_in_response));
            }
        }
    }

    public static void handleFailerError(Context context, Throwable t) {
        if (context != null) {
            // Offline users see only the connection alert.
            if (!Utils.isInternetConnectionAvailable(context)) {
                Utils.openAlertDialog(context, "Internet connection not available.");
            } else if (t == null) {
                Utils.openAlertDialog(context, context.getString(R.string.alert_unknown_error));
            } else {
                Utils.openAlertDialog(context, t.getMessage());
            }
        }
    }

}
