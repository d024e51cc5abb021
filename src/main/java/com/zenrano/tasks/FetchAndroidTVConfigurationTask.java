/*
 * Supplies the app configuration from a single URL, either as a blocking call or as an RxJava
 * Single.
 */
package com.zenrano.tasks;

import com.zenrano.api.model.response.TypedApiResponse;
import com.zenrano.api.rest.adapter.RestApiAdapter;
import com.zenrano.api.rest.api.ConfigurationApi;
import com.zenrano.model.AppConfiguration;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

/**
 * Android TV configuration source. Both methods read the same config URL (the system property
 * zenrano.config.url points it elsewhere).
 */
public class FetchAndroidTVConfigurationTask implements FetchConfigurationTask {

	/**
	 * Read once per instance; the system property replaces the default when it is set.
	 */
	private final String androidTVConfigUrl = System.getProperty("zenrano.config.url", "http://apps.config-host.example/AndroidTV/config.json");

	@Override
	public TypedApiResponse<AppConfiguration> fetch() {
		ConfigurationApi configurationApi = new ConfigurationApi();
		return configurationApi.getConfigurationForUrl(androidTVConfigUrl);
	}

	@Override
	public Single<AppConfiguration> fetchAppConfiguration() {
		// subscribeOn runs the request on the io scheduler; the caller chooses the thread that
		// observes the result.
		return RestApiAdapter.getInstance().getRestClient().getAppConfiguration(androidTVConfigUrl).subscribeOn(Schedulers.io());
	}
}
