/*
 * Writes the slot id as a top-level slotId key; the video item hands it a fresh object that ends
 * up under ext.
 */
package com.zenrano.api.model.bidrequests;

import org.json.JSONObject;

public class ExtBidRequestItem implements BidRequestItem {

    private final String SLOT_ID = "slotId";

    private final String slotId;

    public ExtBidRequestItem(String slotId) {
        this.slotId = slotId;
    }

    @Override
    public void appendParams(JSONObject postBodyObject) throws Exception {
        postBodyObject.put(SLOT_ID, slotId);
    }
}
