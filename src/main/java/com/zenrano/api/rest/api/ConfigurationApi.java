/*
 * Loads the app configuration from a caller-supplied URL by blocking on the RestClient's Single,
 * and returns a TypedApiResponse with either the configuration or the exception.
 */
package com.zenrano.api.rest.api;

import com.zenrano.api.model.response.TypedApiResponse;
import com.zenrano.api.rest.adapter.RestApiAdapter;
import com.zenrano.model.AppConfiguration;
import com.zenrano.util.Ln;

import io.reactivex.Single;

public class ConfigurationApi {

    public TypedApiResponse<AppConfiguration> getConfigurationForUrl(String url) {
        TypedApiResponse<AppConfiguration> appConfiguration;
        try {
            Single<AppConfiguration> single = RestApiAdapter.getInstance().getRestClient().getAppConfiguration(url);
            // blockingGet blocks the calling thread and rethrows the Single's error here (checked
            // exceptions wrapped in a RuntimeException), which the catch turns into a failed
            // TypedApiResponse.
            AppConfiguration response = single.blockingGet();
            appConfiguration = new TypedApiResponse<>(response);
        } catch (Exception e) {
            appConfiguration = new TypedApiResponse<>(e);
            Ln.e("Exception sending Search - Exception " + e.getMessage());
        }
        return appConfiguration;
    }
}
