/*
 * Builds a stream URL from a base URL, an optional quality string and, when ads are required, ad
 * parameters plus per-slot bid targeting values packed into one custom-params entry. The fluent
 * with* setters only record state on the outer object. withAdParams picks which of two
 * InternalUrlBuilder strategies build() delegates to. Both strategies read the shared fields when
 * build() runs, so the setters may be called in any order before it. By default ads are off, the
 * bid list is empty and the macro map is empty.
 */
package com.zenrano.model;

import android.support.v4.util.Pair;

import com.zenrano.api.model.bidrequests.BidRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StreamUrlBuilder
{
    private final String baseUrl;
    private String quality;

    /**
     * Ad-enabled strategy: query = quality, macro-expanded ad params, then ping params if enabled,
     * followed by one ad.cust_params entry holding config custom params and bid targeting values.
     */
    private final InternalUrlBuilder withAdsBuilder = new InternalUrlBuilder()
    {
        // Percent-encoded & and =, so every custom param and bid key/value stays inside the single
        // ad.cust_params value and is not split into separate query parameters.
        private final String AMPERSAND_ENCODED = "%26";
        private final String EQUAL_ENCODED = "%3D";
        private final String CUSTOM_PARAMS_KEY = "ad.cust_params=";

        @Override
        public String build()
        {
            // A missing configuration or ping configuration falls back to
            // PingConfiguration.DISABLED, so no ping params are appended.
            boolean hasAdConfig = adConfiguration != null && adConfiguration.getPingConfiguration() != null;
            PingConfiguration pingConfig = hasAdConfig ? adConfiguration.getPingConfiguration() : PingConfiguration.DISABLED;
            List<String> pingConfigParams = pingConfig != null ? pingConfig.getParams() : Collections.<String>emptyList();

            List<String> params = paramValuesForParameters(adConfiguration == null ? Collections.<String>emptyList() : adConfiguration.getParams(), macroValues);
            if (quality != null)
            {
                // Quality always goes first in the query, ahead of the config params.
                params.add(0, quality);
            }

            //Append ping configuration parameters to ordinary parameters
            if (pingConfig.isEnabled())
            {
                params.addAll(pingConfigParams);
            }

            List<String> customParams = paramValuesForParameters(adConfiguration == null ? Collections.<String>emptyList() : adConfiguration.getCustomParams(), macroValues);
            customParams.addAll(amazonParamsForResponsePairs(bidResponses));

            // Example: params ["q","a=1"] and custom ["k=v","amzn_vid1%3Dx"] give
            // base?q&a=1&ad.cust_params=k=v%26amzn_vid1%3Dx. With both lists empty the result is
            // baseUrl unchanged, without a '?'.
            boolean hasParams = params.size() > 0;
            boolean hasCustomParams = customParams.size() > 0;

            StringBuilder urlBuilder = new StringBuilder(baseUrl);
            if (hasParams || hasCustomParams)
            {
                urlBuilder.append("?");
            }

            urlBuilder.append(valueStringForList(params, "&"));
            if (hasParams && hasCustomParams)
            {
                urlBuilder.append("&");
            }

            if (hasCustomParams)
            {
                urlBuilder.append(CUSTOM_PARAMS_KEY);
            }

            urlBuilder.append(valueStringForList(customParams, AMPERSAND_ENCODED));

            return urlBuilder.toString();
        }

        // Joins the values with the delimiter between them, with none leading or trailing; an
        // empty list yields "".
        private String valueStringForList(final List<String> params, final String delimiter)
        {
            StringBuilder sb = new StringBuilder();

            int count = 0;
            for (String param : params)
            {
                if (count > 0)
                {
                    sb.append(delimiter);
                }

                sb.append(param);
                ++count;
            }

            return sb.toString();
        }

        // Replaces every macro in Macros.ALL in each parameter with its value from the map, or
        // with "" when the map has none. Parameters that become empty are dropped, so one made
        // only of an unset macro disappears from the URL.
        private List<String> paramValuesForParameters(final List<String> parameters, final Map<String, String> macroValues)
        {
            List<String> values = new ArrayList<>();
            for (String parameter : parameters)
            {
                for (String macro : Macros.ALL)
                {
                    String valueForMacro = macroValues.get(macro);
                    if (valueForMacro == null)
                    {
                        valueForMacro = "";
                    }

                    parameter = parameter.replace(macro, valueForMacro);
                }

                if (!isEmpty(parameter))
                {
                    values.add(parameter);
                }
            }

            return values;
        }

        // Slots are numbered from 1 in list order and only the response half of each pair is used;
        // a null list yields no values.
        private List<String> amazonParamsForResponsePairs(final List<Pair<BidRequest, AmazonResponse>> responses)
        {
            final List<String> values = new ArrayList<>();

            int size = responses != null ? responses.size() : 0;
            for (int i = 1; i <= size; ++i)
            {
                Pair<BidRequest, AmazonResponse> pair = responses.get(i - 1);
                values.addAll(amazonParamsForSlotAtIndex(i, pair.second));
            }

            return values;
        }

        // A null response becomes an EmptyAmazonResponse. Each bid contributes the first entry of
        // each targeting list, or "" if there is none, under keys like amzn_vid2 for slot 2. The
        // keys repeat across bids, so the last bid in the slot wins. Empty values are skipped and
        // entries come out in HashMap order. Example: slot 1 with b=["x"] and other lists empty
        // gives ["amzn_vid1%3Dx"].
        private List<String> amazonParamsForSlotAtIndex(int index, AmazonResponse response)
        {
            if (response == null)
            {
                response = new EmptyAmazonResponse();
            }

            List<SeatBid> seatBids = response.getSeatBid();

            final List<String> values = new ArrayList<>();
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

                    for (AmazonParams params : AmazonParams.values())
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

                        // Key is the enum's URL key followed by the 1-based slot index, e.g.
                        // amznp3.
                        String key = "";
                        key += params.key;
                        key += index;

                        valueMap.put(key, value);
                    }
                }
            }

            // HashMap iteration order decides the order of the slot's values in the URL; it is not
            // the enum order.
            for (String key : valueMap.keySet())
            {
                String value = valueMap.get(key);
                if (!isEmpty(value))
                {
                    String encodedValue = key + EQUAL_ENCODED + value;
                    values.add(encodedValue);
                }
            }

            return values;
        }

        private boolean isEmpty(String val)
        {
            return val == null || val.length() == 0;
        }

        // Returns the first element, or the fallback when the list is null or empty.
        private String firstOrDefault(List<String> list, String fallback)
        {
            String item = fallback;
            if (list != null && list.size() > 0)
            {
                item = list.get(0);
            }

            return item;
        }
    };


    /**
     * Ad-free strategy: always appends '?' and then the quality if set, ignoring all ad state, so
     * base "b" with no quality gives "b?".
     */
    private final InternalUrlBuilder withOutAdsBuilder = new InternalUrlBuilder()
    {
        @Override
        public String build()
        {
            StringBuilder sb = new StringBuilder(baseUrl);
            sb.append("?");
            if (quality != null)
            {
                sb.append(quality);
            }

            return sb.toString();
        }
    };

    private int videoId = -1;
    private AdConfiguration adConfiguration = null;
    /**
     * Starts as an empty list so the ad strategy can iterate without a null check.
     */
    private List<Pair<BidRequest, AmazonResponse>> bidResponses = Collections.emptyList();
    private InternalUrlBuilder internalUrlBuilder = withOutAdsBuilder;

    private Map<String, String> macroValues = new HashMap<>();

    public StreamUrlBuilder(String baseUrl)
    {
        this.baseUrl = baseUrl;
    }

    public StreamUrlBuilder withVideoId(int videoId)
    {
        this.videoId = videoId;
        return this;
    }

    public StreamUrlBuilder withQuality(String quality)
    {
        this.quality = quality;
        return this;
    }

    /**
     * A null argument is stored as an empty list.
     */
    public StreamUrlBuilder withAmazonBidResponses(final List<Pair<BidRequest, AmazonResponse>> bidResponses)
    {
        List<Pair<BidRequest, AmazonResponse>> responses = bidResponses == null ? Collections.<Pair<BidRequest, AmazonResponse>>emptyList() : bidResponses;
        this.bidResponses = responses;

        return this;
    }

    public StreamUrlBuilder withAdConfig(final AdConfiguration adConfig)
    {
        adConfiguration = adConfig;
        return this;
    }

    /**
     * Only chooses the strategy; the ad config, macros and bids stay stored either way and are
     * read only when ads are on.
     */
    public StreamUrlBuilder withAdParams(final boolean requireAds)
    {
        internalUrlBuilder = requireAds ? withAdsBuilder : withOutAdsBuilder;
        return this;
    }

    public StreamUrlBuilder withMacroValues(final Map<String, String> macroValues)
    {
        this.macroValues = macroValues;
        return this;
    }

    /**
     * Delegates to whichever strategy is current, so calling it again after changing settings
     * produces a new URL.
     */
    public String build()
    {
        return internalUrlBuilder.build();
    }

    private interface InternalUrlBuilder
    {
        String build();
    }

    /**
     * Maps each targeting field to its URL key prefix; the slot index is appended when building
     * the key.
     */
    private enum AmazonParams
    {
        BID("amzn_vid"),
        SLOTS("amznslots"),
        PRICE("amznp"),
        DC("dc");

        private final String key;

        AmazonParams(final String key)
        {
            this.key = key;
        }
    }
}
