/*
 * Keeps a latitude, longitude and country from its constructor; appendParams leaves the given
 * object untouched, so the body gains no keys from it.
 */
package com.zenrano.api.model.bidrequests;

import org.json.JSONObject;

public class GeoBidRequestItem implements BidRequestItem {

    private final double lat;
    private final double lon;
    private final String country;

    public GeoBidRequestItem(double lat, double lon, String country) {
        this.lat = lat;
        this.lon = lon;
        this.country = country;
    }

    @Override
    public void appendParams(JSONObject postBodyObject) throws Exception {

    }
}
