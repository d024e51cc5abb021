/*
 * Gson model of a bid's "ext" block, pairing an impression id string with its targeting. Both are
 * set by the constructor and can be replaced through setters.
 */
package com.zenrano.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Ext {
    @Expose
    @SerializedName("impid")
    private String impid;

    @Expose
    @SerializedName("targeting")
    private Targeting targeting;

    public Ext(String impid, final Targeting targeting) {
        this.impid = impid;
        this.targeting = targeting;
    }

    public void setImpid(String impid) {
        this.impid = impid;
    }

    public Targeting getTargeting() {
        return targeting;
    }

    public void setTargeting(Targeting targeting) {
        this.targeting = targeting;
    }

    public String getImpid() {
        return impid;
    }
}
