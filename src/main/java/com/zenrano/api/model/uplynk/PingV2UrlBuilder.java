/*
 * Formats version 2 session ping URLs from a prefix URL and a session id fixed at construction.
 * The start URL uses position 0 plus an ev=start parameter, while progress URLs carry the given
 * whole-second position and nothing more.
 */
package com.zenrano.api.model.uplynk;

import android.util.Log;

/**
 * Uplynk Ping URL Builder for version 2 Api
 *
 * Builds URLs for Uplynk
 */
public class PingV2UrlBuilder implements PingUrlBuilder {

    private static final String START_EVENT =  "&ev=start";
    private static final String EMPTY_PARAMS =  "";

    /**
     * Example: prefix P, session S and position 12 give P/session/ping/S.json?v=2&pt=12, and the
     * start ping gives P/session/ping/S.json?v=2&pt=0&ev=start.
     */
    private static final String URL_FORMAT = "%s/session/ping/%s.json?v=2&pt=%d%s";

    private final String prefixUrl;
    private final String sessionId;

    public PingV2UrlBuilder(String prefixUrl, String sessionId) {
        this.prefixUrl = prefixUrl;
        this.sessionId = sessionId;
    }

    public String getPrefixUrl() {
        return prefixUrl;
    }

    public String getSessionId() {
        return sessionId;
    }

    @Override
    public String getStartPingUrl() {
        String format = String.format(URL_FORMAT, prefixUrl, sessionId, 0, START_EVENT);
        Log.d("PingV2", "getStartPingUrl:" + URL_FORMAT);
        return format;
    }

    @Override
    public String getPingUrlAtPlayerTime(int playerPosition) {
        Log.d("PingV2", "getPingUrlAtPlayerTime:" + URL_FORMAT);
        return String.format(URL_FORMAT, prefixUrl, sessionId, playerPosition, EMPTY_PARAMS);
    }
}
