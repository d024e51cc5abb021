/*
 * Writes one id string at the top level of the object it receives; the factory passes a
 * millisecond timestamp.
 */
package com.zenrano.api.model.bidrequests;

import org.json.JSONObject;

public class IdBidRequestItem implements BidRequestItem {

    private final String ID = "id";

    private final String id;

    public IdBidRequestItem(String id) {
        this.id = id;
    }

    @Override
    public void appendParams(JSONObject postBodyObject) throws Exception {
        postBodyObject.put(ID, id);
    }
}
