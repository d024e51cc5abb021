/*
 * Fills one impression object with its id and a video sub-object that the wrapped video item
 * writes into.
 */
package com.zenrano.api.model.bidrequests;

import org.json.JSONObject;

public class ImpBidRequestItem implements BidRequestItem {

    private final String ID = "id";
    private final String VIDEO = "video";

    private final String id;
    private final VideoExtensionBidRequestItem videoBidRequestItem;

    public ImpBidRequestItem(String id, VideoExtensionBidRequestItem videoBidRequestItem) {
        this.id = id;
        this.videoBidRequestItem = videoBidRequestItem;
    }

    @Override
    public void appendParams(JSONObject postBodyObject) throws Exception {
        postBodyObject.put(ID, id);

        // A separate object keeps the video item's w, h and ext under video instead of beside id.
        JSONObject videoJsonBody = new JSONObject();

        videoBidRequestItem.appendParams(videoJsonBody);

        postBodyObject.put(VIDEO, videoJsonBody);
    }
}
