package com.zenrano.api.rest.api;

import com.zenrano.api.rest.adapter.RestApiAdapter;

import java.io.IOException;

import io.reactivex.Single;
import io.reactivex.functions.Function;
import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Looks up this device's public IP address from a plain-text IP echo service.
 */
public class PublicIPAddressApi {

    /**
     * The echo service; the system property zenrano.publicip.url points it elsewhere.
     */
    private static final String PUBLIC_IP_URL = System.getProperty("zenrano.publicip.url", "https://api.ipify.org");

    private static PublicIPAddressApi instance;

    public static PublicIPAddressApi getApi() {
        if (instance == null) {
            instance = new PublicIPAddressApi();
        }
        return instance;
    }

    /**
     * The trimmed body of the echo service's answer; an error status fails the Single.
     */
    public Single<String> getPublicIP() {
        return RestApiAdapter.getInstance()
                .getRestClient()
                .getPublicIpAddress(PUBLIC_IP_URL)
                .map(new Function<Response<ResponseBody>, String>() {
                    @Override
                    public String apply(Response<ResponseBody> response) throws IOException {
                        if (!response.isSuccessful() || response.body() == null) {
                            throw new IOException("Public IP lookup failed: HTTP " + response.code());
                        }
                        return response.body().string().trim();
                    }
                });
    }
}
