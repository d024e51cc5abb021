/*
 * Pairs an endpoint URL with a JSON post body built once, in the constructor, so items added to
 * the list afterwards never reach getPostBodyJson.
 */
package com.zenrano.api.model.bidrequests;

import java.util.List;

import org.json.JSONObject;

public class BidRequest {

    private final String url;
    private final List<BidRequestItem> items;

    private JSONObject postBody;

    public BidRequest(String url, List<BidRequestItem> items) {
        // items must be assigned before buildObject, which reads them through getItems.
        this.items = items;
        this.url = url;

        postBody = buildObject();
    }

    public String getUrl() {
        return url;
    }

    protected List<BidRequestItem> getItems (){
        return items;
    }

    public JSONObject getPostBodyJson() {
        return postBody;
    }

    private JSONObject buildObject() {
        JSONObject postBodyObject = new JSONObject();

        for (BidRequestItem item : getItems())
        {
            try {
                // A part that throws is skipped; keys it put before failing remain in the body.
                item.appendParams(postBodyObject);
            } catch (Exception e) {
            }
        }
        return postBodyObject;
    }
}
