/*
 * Turns the impression list into the imp array, giving each item its own fresh JSON object in list
 * order.
 */
package com.zenrano.api.model.bidrequests;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImpBidRequestItems implements BidRequestItem {

    private final String IMP = "imp";

    private final List<ImpBidRequestItem> items;

    public ImpBidRequestItems(List<ImpBidRequestItem> items) {
        this.items = items;
    }

    @Override
    public void appendParams(JSONObject postBodyObject) throws Exception {
        JSONArray impArray = new JSONArray();

        for (int i = 0; i < items.size(); i++) {
            ImpBidRequestItem item = items.get(i);

            JSONObject impJson = new JSONObject();

            item.appendParams(impJson);

            // i rises from 0 so the array has no gaps; an empty list gives an empty imp array, and
            // one failing item aborts the whole append.
            impArray.put(i, impJson);
        }

        postBodyObject.put(IMP, impArray);
    }
}
