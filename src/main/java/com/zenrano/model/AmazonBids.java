/*
 * Static debug logging for bid requests. Each method writes one Log.d entry per request under
 * DEBUG_TAG, showing the request URL and its POST body JSON, plus either the exception message or
 * the response as JSON. The private LOGGING constant gates all four methods; DEBUG is public and
 * is not read here.
 */
package com.zenrano.model;

import android.support.v4.util.Pair;
import android.util.Log;

import com.google.gson.Gson;
import com.zenrano.api.model.bidrequests.BidRequest;

import java.util.List;

public class AmazonBids {

    public static final boolean DEBUG = false;
    private static final boolean LOGGING = true;

    public static final String DEBUG_TAG = "Zenrano_Amazon_Bid";

    private static final String STARTING_REQUEST_FORMAT = "Starting Bid Request\n\nUrl: %s\n\nPost Body: %s\n\n";

    private static final String ERROR_REQUEST_FORMAT = "Error Bid Request\n\nUrl: %s\n\nPost Body: %s\n\nError message: %s\n\n";

    private static final String FINISHED_REQUEST_FORMAT = "Finished Bid Request\n\nUrl: %s\n\nPost Body: %s\n\nResponse:%s\n\n";

    private static final String UPLYNK_URL_FORMAT = "Uplynk Url: %s";

    private static final Gson gson = new Gson();

    public static final void logBidRequestStarted(List<BidRequest> bidRequest) {
        if (LOGGING) {
            for (BidRequest request : bidRequest) {
                Log.d(DEBUG_TAG, String.format(STARTING_REQUEST_FORMAT, request.getUrl(), request.getPostBodyJson().toString()));
            }
        }
    }

    /**
     * Each pair joins a request with its response: first supplies the URL and body, and second is
     * serialised to JSON.
     */
    public static final void logBidRequestFinished(List<Pair<BidRequest, AmazonResponse>> responses) {
        if (LOGGING) {
            for (Pair<BidRequest, AmazonResponse> response : responses) {
                String url = response.first.getUrl();
                String postBody = response.first.getPostBodyJson().toString();
                Log.d(DEBUG_TAG, String.format(FINISHED_REQUEST_FORMAT, url, postBody, gson.toJson(response.second)));
            }
        }
    }

    public static final void logBidRequestError(List<BidRequest> bidRequest, Exception exception) {
        if (LOGGING) {
            for (BidRequest request : bidRequest) {
                // The same exception message is logged once for every request in the batch.
                Log.d(DEBUG_TAG, String.format(ERROR_REQUEST_FORMAT, request.getUrl(), request.getPostBodyJson().toString(), exception.getMessage()));
            }
        }
    }

    public static final void logUplynkUrl(final String uplynkUrl) {
        if (LOGGING) {
            Log.d(DEBUG_TAG, String.format(UPLYNK_URL_FORMAT, uplynkUrl));
        }
    }

}
