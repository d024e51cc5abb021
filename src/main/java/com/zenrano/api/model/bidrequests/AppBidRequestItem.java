/*
 * Writes the app's id, name, bundle and domain as a nested object under the app key of the request
 * body; the constructor only stores the four strings.
 */
package com.zenrano.api.model.bidrequests;

import org.json.JSONObject;

public class AppBidRequestItem implements BidRequestItem {

    private final String APP = "app";

    private final String ID = "id";
    private final String NAME = "name";
    private final String BUNDLE = "bundle";
    private final String DOMAIN = "domain";

    private final String id;
    private final String name;
    private final String bundle;
    private final String domain;

    public AppBidRequestItem(String id, String name, String bundle, String domain) {
        this.id = id;
        this.name = name;
        this.bundle = bundle;
        this.domain = domain;
    }

    @Override
    public void appendParams(JSONObject postBodyObject) throws Exception {
        JSONObject appJson = new JSONObject();

        appJson.put(ID, id);
        appJson.put(NAME, name);
        appJson.put(BUNDLE, bundle);
        appJson.put(DOMAIN, domain);

        // A null field is left out of appJson, since JSONObject.put with a null value removes the
        // key; any existing app entry is replaced.
        postBodyObject.put(APP, appJson);
    }
}
