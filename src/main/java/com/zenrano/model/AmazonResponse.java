/*
 * Gson model of a bid response: an "id" string, a "cur" string and the list of seat bids from
 * "seatbid".
 */
package com.zenrano.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AmazonResponse {
    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("cur")
    private String cur;

    @Expose
    @SerializedName("seatbid")
    private List<SeatBid> seatBid;


    public void setId(String id) {
        this.id = id;
    }

    public void setCur(String cur) {
        this.cur = cur;
    }

    public void setSeatBid(List<SeatBid> seatBid) {
        this.seatBid = seatBid;
    }

    /**
     * Null when the JSON has no seatbid key; EmptyAmazonResponse overrides this method to return
     * an empty list.
     */
    public List<SeatBid> getSeatBid() {
        return seatBid;
    }

    /**
     * Reads the list directly, so it throws if seatBid is null or the index is outside 0 to
     * size-1.
     */
    public SeatBid seatBidAtIndex(int index) {
        return seatBid.get(index);
    }

    public String getCur() {
        return cur;
    }

    public String getId() {
        return id;
    }
}
