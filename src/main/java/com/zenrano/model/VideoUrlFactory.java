package com.zenrano.model;

import android.content.res.Resources;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.zenrano.api.model.bidrequests.BidRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

/**
 * Helper for building url strings out of additional parameters
 */
public class VideoUrlFactory {

    /**
     * Make a playable url given an array of Amazon responses
     * @param baseUrl The base url to generate from
     * @param responses A series of pairs containing the AmazonRequest and the associated response
     * @return The base url with the targeting values added as custom ad parameters
     */
    public static String urlForResponses(final String baseUrl, final List<Pair<BidRequest, AmazonResponse>> responses)
    {
        // HttpUrl.parse returns null for a string that is not a valid http or https URL, so
        // baseUrl must be one.
        HttpUrl.Builder builder = HttpUrl.parse(baseUrl).newBuilder();

        String params = amazonParamsForResponsePairs(responses);
        StringBuilder sb = new StringBuilder(params);

        if (sb.length() > 0)
        {
            sb.append("&");
        }

        //Get the device's user agent
        String ua = System.getProperty("http.agent");
        // A percent-encoded placeholder literal is sent, not the ua value read above.
        sb.append("ua").append("=").append("%5BInsert_UA%5D");

        //Use the display's width and height as the player size
        Resources resources = Resources.getSystem();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        sb.append("&").append("player_width").append("=").append(width);
        sb.append("&").append("player_height").append("=").append(height);

        //Get the Advertising Id
        String advertisingId = AdvertisingId.getAdvertisingId();
        sb.append("&").append("rdid").append("=").append(advertisingId);

        sb.append("&").append("ip").append("=").append("%5BInsert_IP%5D");

        String value = sb.toString();
        if (!TextUtils.isEmpty(value)) {
            // The value is added as already encoded, so the percent-encoded placeholders are kept
            // as-is.
            builder.addEncodedQueryParameter("ad.cust_params", value);
        }
        return builder.toString();
    }

    /**
     * Generate a properly formatted string of amazon targeting parameters
     * @param responses A series of pairs containing the AmazonRequest and the associated response
     * @return A properly formatted string of amazon targeting parameters
     */
    public static String amazonParamsForResponsePairs(final List<Pair<BidRequest, AmazonResponse>> responses)
    {
        StringBuilder sb = new StringBuilder();

        int size = responses != null ? responses.size() : 0;
        // Slot indexes are 1-based, so keys end in 1 for the first response. Slots are joined with
        // '&'.
        for (int i = 1; i <= size; ++i)
        {
            if (sb.length() > 0)
            {
                sb.append("&");
            }

            Pair<BidRequest, AmazonResponse> pair = responses.get(i - 1);
            sb.append(amazonParamsForSlotAtIndex(i, pair.second));
        }

        return sb.toString();
    }

    /**
     * Generate a properly formatted string of amazon targeting parameters for a single response
     * @param index The index number of the responses
     * @param response A response from Amazon
     * @return A properly formatted string of amazon targeting parameters
     */
    public static String amazonParamsForSlotAtIndex(int index, AmazonResponse response)
    {
        if (response == null)
        {
            response = new EmptyAmazonResponse();
        }

        List<SeatBid> seatBids = response.getSeatBid();

        Map<String, String> valueMap = new HashMap<>();
        for (int i = 0; i < seatBids.size(); ++ i)
        {
            SeatBid seatBid = seatBids.get(i);
            List<Bid> bids = seatBid.getBids();

            for (int j = 0; j < bids.size(); ++ j)
            {
                Bid bid = bids.get(j);
                Ext ext = bid.getExt();

                Targeting targeting = ext.getTargeting();

                String amznp = firstOrDefault(targeting.getAmznP(), "");
                String slots = firstOrDefault(targeting.getAmznSlots(), "");
                String b = firstOrDefault(targeting.getB(), "");
                String dc = firstOrDefault(targeting.getDc(), "");
                String creativeUrls = firstOrDefault(targeting.getCreativeUrls(), "");

                for (Params params : Params.values())
                {
                    String prevValue = valueMap.get(params);
                    if (prevValue == null)
                    {
                        prevValue = "";
                    }

                    String value = prevValue;
                    switch (params)
                    {
                        case BID:
                            value = b;
                            break;
                        case PRICE:
                            value = amznp;
                            break;
                        case SLOTS:
                            value = slots;
                            break;
                        case DC:
                            value = dc;
                            break;
                    }

                    String key = "";
                    key += params.key;
                    key += index;

                    valueMap.put(key, value);
                }
            }
        }

        StringBuilder sb = new StringBuilder();
        for (String key : valueMap.keySet())
        {
            String value = valueMap.get(key);
            // Empty values are skipped so that no bare key= entries are emitted.
            if (!TextUtils.isEmpty(value))
            {
                if (sb.length() > 0)
                {
                    sb.append("&");
                }

                sb.append(key);
                sb.append("=");
                sb.append(value);
            }
        }

        return sb.toString();
    }

    /**
     * The list must not be null, because size() is called on it directly.
     */
    private static String firstOrDefault(List<String> list, String fallback)
    {
        String item = fallback;
        if (list.size() > 0)
        {
            item = list.get(0);
        }

        return item;
    }

    private enum Params
    {
        BID("amzn_vid"),
        SLOTS("amznslots"),
        PRICE("amznp"),
        DC("dc");

        private final String key;

        Params(final String key)
        {
            this.key = key;
        }
    }
}
