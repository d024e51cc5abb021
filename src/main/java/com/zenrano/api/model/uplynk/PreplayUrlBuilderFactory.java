/*
 * Chooses the preplay URL builder for the configured API version. The first newBuilder call
 * creates the single instance, which reads the preplay version from the app configuration once, so
 * later configuration changes go unseen. Version 2 gets a PreplayV2UrlBuilder and every other
 * value a PreplayV3UrlBuilder.
 */
package com.zenrano.api.model.uplynk;

import com.zenrano.model.AdConfiguration;
import com.zenrano.model.ZenranoAppConfiguration;
import com.zenrano.model.PreplayConfiguration;

/**
 * Creates Uplynk preplay URL builders for the configured Api version
 */
public class PreplayUrlBuilderFactory {

    private static PreplayUrlBuilderFactory instance;

    private final int version;

    public static PreplayUrlBuilder newBuilder(final String originalUrl) {

        if (instance == null) {
            instance = new PreplayUrlBuilderFactory();
        }

        return instance.createNewBuilder(originalUrl);
    }

    private PreplayUrlBuilderFactory() {
        // default all values
        AdConfiguration adConfiguration = ZenranoAppConfiguration.get().getAdConfiguration();
        // A missing ad configuration or a missing preplay configuration falls back to a default
        // PreplayConfiguration, so the version is always read from some object.
        PreplayConfiguration preplayConfiguration = (adConfiguration != null) ? adConfiguration.getPreplayConfiguration() : new PreplayConfiguration();
        preplayConfiguration = (preplayConfiguration == null) ? new PreplayConfiguration() : preplayConfiguration;
        this.version = preplayConfiguration.getVersion();
    }

    private PreplayUrlBuilder createNewBuilder(String originalUrl) {

        switch (version) {
            case 2:
                return new PreplayV2UrlBuilder(originalUrl);
            case 3:
                return new PreplayV3UrlBuilder(originalUrl);
            default:
                return new PreplayV3UrlBuilder(originalUrl);
        }
    }
}
