package com.zenrano.api.model.uplynk;

/**
 * Uplynk URL Builder for version 3 Api
 *
 * Builds URLs for Uplynk
 */
public class EmptyUplynkAssetUrlBuilder extends PreplayV3UrlBuilder {

    private static final String EMPTY_URI =  "https://content.uplynk.com/7f1e716c7a44477182c64ad6bd115036.m3u8";

    /**
     * Preplay builder fixed to one asset URL with no query, so the built URL has no query either.
     */
    public EmptyUplynkAssetUrlBuilder() {
        super(EMPTY_URI);
    }
}
