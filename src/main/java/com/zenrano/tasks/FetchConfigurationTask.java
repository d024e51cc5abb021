package com.zenrano.tasks;

import com.zenrano.api.model.response.TypedApiResponse;
import com.zenrano.model.AppConfiguration;

import io.reactivex.Single;

/**
 * A source of the app configuration: blocking, or as a Single.
 */
public interface FetchConfigurationTask {

	TypedApiResponse<AppConfiguration> fetch();

	Single<AppConfiguration> fetchAppConfiguration();
}
