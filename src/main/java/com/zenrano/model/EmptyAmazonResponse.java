/*
 * A response with no bids: id and cur pass through to the parent, while getSeatBid always returns
 * a new empty list instead of the stored one.
 */
package com.zenrano.model;

import java.util.ArrayList;
import java.util.List;

public class EmptyAmazonResponse extends AmazonResponse {
    @Override
    public String getId() {
        return super.getId();
    }

    @Override
    public String getCur() {
        return super.getCur();
    }

    @Override
    public List<SeatBid> getSeatBid() {
        return new ArrayList<>();
    }
}
