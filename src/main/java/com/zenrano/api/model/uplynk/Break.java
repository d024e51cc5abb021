/*
 * One Gson-mapped ad break: an identifier and its ads, with the ad list empty when "ads" is
 * absent; PreplayResponse keeps breaks whose identifier is "preroll".
 */
package com.zenrano.api.model.uplynk;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Break {

    @SerializedName("breakId")
    @Expose
    private String breakId;

    @SerializedName("ads")
    @Expose
    private List<UplynkAd> ads = new ArrayList<>();

    public String getBreakId() {
        return breakId;
    }

    public List<UplynkAd> getAds() {
        return ads;
    }
}
