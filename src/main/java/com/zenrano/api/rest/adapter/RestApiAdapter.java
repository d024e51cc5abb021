/*
 * Builds one shared Retrofit client for the app's REST endpoint and hands out the RestClient proxy
 * generated from it. getInstance creates the adapter lazily under a lock, so the Gson setup, the
 * timeouts and the base URL are applied once, and every later caller reuses the same RestClient.
 * The constructor reads the endpoint from ZenranoApplication.getInstance(), so that instance must
 * exist before the first getInstance call.
 */
package com.zenrano.api.rest.adapter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zenrano.api.rest.client.RestClient;
import com.zenrano.application.ZenranoApplication;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestApiAdapter {

    private static RestApiAdapter sInstance;

    /**
     * Private lock object for getInstance; code outside this class cannot hold it.
     */
    private static final Object sLock = new Object();

    private Retrofit mRestAdapter = null;

    private RestClient mRestClient = null;


    private RestApiAdapter() {
        GsonBuilder builder = new GsonBuilder();
        // The converter reads and writes only fields marked with Gson's @Expose, so unannotated
        // model fields keep their default values.
        builder.excludeFieldsWithoutExposeAnnotation();
        Gson gson = builder.create();
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .build();
        mRestAdapter = new Retrofit.Builder().baseUrl(ZenranoApplication.getInstance().getApiEndpoint())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClient)
                .build();
        mRestClient = mRestAdapter.create(RestClient.class);
    }

    public static RestApiAdapter getInstance() {
        // The null check and the creation both run under sLock, so two threads cannot each see
        // null and build two Retrofit instances.
        synchronized (sLock) {
            if (sInstance == null) {
                sInstance = new RestApiAdapter();
            }
            return sInstance;
        }
    }

    public RestClient getRestClient() {
        return mRestClient;
    }

}
