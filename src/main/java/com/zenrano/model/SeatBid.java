package com.zenrano.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of one seatbid entry of a bid response: its list of bids.
 */
public class SeatBid {
    @Expose
    @SerializedName("bid")
    private List<Bid> bids;

    public SeatBid(List<Bid> bids) {
        this.bids = bids;
    }

    public List<Bid> getBids() {
        return bids;
    }
}
