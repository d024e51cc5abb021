/*
 * Writes the video width and height as w and h, then nests the extension item's keys under ext;
 * e.g. 1920 by 1080 with slot s1 gives w 1920, h 1080 and an ext object holding slotId s1.
 */
package com.zenrano.api.model.bidrequests;

import org.json.JSONObject;

public class VideoExtensionBidRequestItem implements BidRequestItem {
    private final String VIDEO = "video";

    private final String W = "w";
    private final String H = "h";
    private final String EXT = "ext";

    private final int width;
    private final int height;
    private final ExtBidRequestItem extBidRequestItem;

    public VideoExtensionBidRequestItem(int width, int height, ExtBidRequestItem extBidRequestItem) {
        this.width = width;
        this.height = height;
        this.extBidRequestItem = extBidRequestItem;
    }

    @Override
    public void appendParams(JSONObject postBodyObject) throws Exception {
        postBodyObject.put(W, width);
        postBodyObject.put(H, height);

        // Fresh object so slotId sits inside ext, not next to w and h.
        JSONObject extJsonBody = new JSONObject();

        extBidRequestItem.appendParams(extJsonBody);

        postBodyObject.put(EXT, extJsonBody);
    }
}
