/*
 * Supplies the start ping URL and per-position progress ping URLs for one session.
 */
package com.zenrano.api.model.uplynk;

public interface PingUrlBuilder {

    String getStartPingUrl();

    String getPingUrlAtPlayerTime(int playerPosition);
}
