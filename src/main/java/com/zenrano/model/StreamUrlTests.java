/*
 * Test fixtures for the stream URL code. testMacros maps every name in Macros.ALL to an
 * empty-valued Macro plus one extra entry valued "test". testResponses builds n request/response
 * pairs; each response holds n seat bids of n bids, and every targeting list holds the single
 * value "test". With n slots each response therefore carries n*n bids, and each slot yields
 * amzn_vid, amznslots, amznp and dc keys all valued "test".
 */
package com.zenrano.model;

import android.support.v4.util.Pair;

import com.zenrano.api.model.bidrequests.BidRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StreamUrlTests
{

    /**
     * Empty values make each macro expand to "" by default; only the extra entry carries a value.
     */
    public static Map<String, Macro> testMacros()
    {
        Map<String, Macro> macros = new HashMap<>();
        for (String macro : Macros.ALL)
        {
            macros.put(macro, new Macro(macro, ""));
        }

        macros.put("EWS_ADS_TEST", new Macro("EWS_ADS_TEST", "test"));

        return macros;
    }

    /**
     * Requests are placeholders with empty fields; only the responses matter for URL building.
     */
    public static List<Pair<BidRequest, AmazonResponse>> testResponses(final int slots)
    {

        List<Pair<BidRequest, AmazonResponse>> pairs = new ArrayList<>();

        List<AmazonResponse> responses = responses(slots);
        for (int i = 0; i < slots; ++ i)
        {
            AmazonResponse response = responses.get(i);
            pairs.add(Pair.create(new BidRequest("", Collections.emptyList()), response));
        }

        return pairs;
    }

    /**
     * Every response gets its own fresh seat-bid tree sized by the same slot count.
     */
    private static List<AmazonResponse> responses(final int slots)
    {
        List<AmazonResponse> responses = new ArrayList<>();
        for (int i = 0; i < slots; ++ i)
        {
            AmazonResponse response = new AmazonResponse();
            response.setSeatBid(seatBids(slots));
            response.setId("12345");
            response.setCur("USD");

            responses.add(response);
        }

        return responses;
    }

    /**
     * Produces n seat bids, each with n bids.
     */
    private static List<SeatBid> seatBids(final int slots)
    {
        List<SeatBid> seatBids = new ArrayList<>();
        for (int i = 0; i < slots; ++ i)
        {
            List<Bid> bids = bids(slots);
            SeatBid seatBid = new SeatBid(bids);
            seatBids.add(seatBid);
        }
        return seatBids;
    }

    private static List<Bid> bids(final int slots)
    {
        List<Bid> bids = new ArrayList<>();
        for (int i = 0; i < slots; ++ i)
        {
            Ext ext = ext();
            Bid bid = new Bid(ext);
            bids.add(bid);
        }

        return bids;
    }

    private static Ext ext()
    {
        Targeting targeting = targeting();
        Ext ext = new Ext("impidtest", targeting);
        return ext;
    }

    /**
     * One "test" value in every list, so firstOrDefault always returns "test" for each field.
     */
    private static Targeting targeting()
    {
        List<String> b = new ArrayList<>();
        b.add("test");

        List<String> slots = new ArrayList<>();
        slots.add("test");

        List<String> p = new ArrayList<>();
        p.add("test");

        List<String> creativeUrls = new ArrayList<>();
        creativeUrls.add("test");

        List<String> dc = new ArrayList<>();
        dc.add("test");

        Targeting targeting = new Targeting(b, slots, p, creativeUrls, dc);
        return targeting;
    }
}
