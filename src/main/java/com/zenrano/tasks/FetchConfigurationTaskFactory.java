package com.zenrano.tasks;

/**
 * Picks the configuration source of this build; the Android TV one is the only one there is.
 */
public class FetchConfigurationTaskFactory {

	public static FetchConfigurationTask configurationFetchTask() {
		return new FetchAndroidTVConfigurationTask();
	}
}
