/*
 * Gson model of one bid that holds only its "ext" block, which carries an impression id and
 * targeting.
 */
package com.zenrano.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Bid {
    @Expose
    @SerializedName("ext")
    private Ext ext;

    public Bid(final Ext ext) {
        this.ext = ext;
    }

    public void setExt(Ext ext) {
        this.ext = ext;
    }

    public Ext getExt() {
        return ext;
    }
}
