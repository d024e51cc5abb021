/*
 * Contract for a request part that writes its own keys into the JSON object it is handed.
 */
package com.zenrano.api.model.bidrequests;

import org.json.JSONObject;

public interface BidRequestItem {

    void appendParams(JSONObject postBodyObject) throws Exception;
}
