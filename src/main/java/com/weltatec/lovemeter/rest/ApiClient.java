/*
 * Builds one shared Retrofit client for BASE_URL with a Gson converter and hands it to every
 * request.
 */
package com.weltatec.lovemeter.rest;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    /**
     * The server's address, by default the replacement server on this machine.
     */
    public static String BASE_URL = "http://127.0.0.1:8080/";

    private static Retrofit retrofit = null;

    public static Retrofit getClient() {
        // Rebuilt when BASE_URL has changed since the last build, so a new address takes effect on
        // the next call.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(BASE_URL)) {
            // Callbacks are posted to the main looper, so onResponse and onFailure may touch
            // views.
            Handler mainHandler = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .callbackExecutor(mainHandler::post)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

}
