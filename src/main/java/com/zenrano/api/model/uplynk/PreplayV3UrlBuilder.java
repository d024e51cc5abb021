/*
 * Turns a playback URL into a version 3 preplay URL at construction time. The video id is the last
 * path segment before its first dot, and any query string is carried over behind a '?' after
 * .json. buildUrl and getPreplayUrl both return the same precomputed string.
 */
package com.zenrano.api.model.uplynk;

import java.util.Locale;

/**
 * Uplynk URL Builder for version 3 Api
 *
 * Builds URLs for Uplynk
 */
public class PreplayV3UrlBuilder implements PreplayUrlBuilder {

    private static final String PREPLAY_FORMAT_URL =  "https://content.uplynk.com/api/v3/preplay/%s.json%s";
    private static final String PARAMS_FORMAT =  "?%s";

    private final String originalUrl;
    private final String preplayUrl;
    private final String videoId;
    private final String params;

    public PreplayV3UrlBuilder(String originalUrl) {
        this.videoId = videoIdFromUrl(originalUrl);

        String params = paramsFromUrl(originalUrl);
        // Example: a query k=v becomes ?k=v, giving .../api/v3/preplay/abc.json?k=v; with no query
        // the URL ends at .json.
        params = (isEmpty(params)) ? "" : String.format(Locale.getDefault(), PARAMS_FORMAT, params);
        this.params = params;

        this.originalUrl = originalUrl;
        this.preplayUrl = String.format(Locale.getDefault(), PREPLAY_FORMAT_URL, videoId, params);
    }

    private static final boolean isEmpty(String testString) {
        return testString == null || testString.length() == 0;
    }

    public final String getPreplayUrl() {
        return preplayUrl;
    }

    /**
     * Drops the query only when splitting on '?' yields exactly two parts, then takes the last '/'
     * segment and keeps the text before its first '.'; .../abc.m3u8?k=v gives abc.
     */
    public static String videoIdFromUrl(String url) {
        // example: http://content.uplynk.com/{videoId}.m3u8?key=value
        String videoId = null;

        String[] splits = url.split("\\?");
        url = splits.length == 2 ? splits[0] : url;

        splits = url.split("/");
        String withExtension = splits.length > 0 ? splits[splits.length - 1] : "";

        splits = withExtension.split("\\.");
        videoId = splits.length > 0 ? splits[0] : null;

        return videoId;
    }


    /**
     * Returns the text after '?' when splitting on '?' yields exactly two parts, else the empty
     * string, so a URL that ends in a bare '?' or holds two '?' passes no query.
     */
    public static String paramsFromUrl(String url) {
        // example: http://content.uplynk.com/{videoId}.m3u8?key=value
        String params = "";

        String[] splits = url.split("\\?");
        params = splits.length == 2 ? splits[1] : "";

        return params;
    }

    @Override
    public String buildUrl() {
        return preplayUrl;
    }
}
