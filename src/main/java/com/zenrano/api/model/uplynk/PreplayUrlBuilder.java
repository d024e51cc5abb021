package com.zenrano.api.model.uplynk;

/**
 * Uplynk Preplay URL Builder
 *
 * Builds URLs for Uplynk
 */
public interface PreplayUrlBuilder {

    /**
     * Returns the preplay request URL derived from the original stream URL.
     */
    String buildUrl();

}
