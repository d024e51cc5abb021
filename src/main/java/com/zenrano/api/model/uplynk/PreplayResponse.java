/*
 * Gson-mapped reply to a preplay request: the play URL, the prefix and session id later used for
 * pings, and the ad breaks. getPrerollAds flattens the ads of every break whose identifier is
 * preroll, in any letter case, into a fresh list and keeps their order.
 */
package com.zenrano.api.model.uplynk;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 *  Preplay Response for Uplynk
 *
 *  Contains all necessary data for handling Uplynk preroll ads and building ping api lines
 */
public class PreplayResponse {

    @SerializedName("ads")
    @Expose
    private AdBreaks adBreaks;

    @SerializedName("playURL")
    @Expose
    private String playURL;

    @SerializedName("prefix")
    @Expose
    private String prefix;

    @SerializedName("sid")
    @Expose
    private String sid;

    public AdBreaks getAdBreaks() {
        return adBreaks;
    }

    public String getPlayURL() {
        return playURL;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getSid() {
        return sid;
    }

    public List<UplynkAd> getPrerollAds() {

        // A missing ads object or a missing breaks list counts as no breaks, so the method then
        // returns an empty list.
        List<Break> breaks = (adBreaks != null && adBreaks.getBreaks() != null)
                ? adBreaks.getBreaks()
                : Collections.<Break>emptyList();

        final List<UplynkAd> prerollAds = new ArrayList<>();

        for (Break adBreak : breaks) {

            // A null break or a null identifier becomes the empty string, so the case-insensitive
            // check below needs no null guard and simply skips that break.
            String breakId = (adBreak != null && adBreak.getBreakId() != null)
                            ? adBreak.getBreakId()
                            : "";

            if (breakId.equalsIgnoreCase("preroll")) {
                List<UplynkAd> breakAds = (adBreak.getAds() != null)
                        ? adBreak.getAds()
                        : Collections.<UplynkAd>emptyList();

                prerollAds.addAll(breakAds);
            }

        }

        return prerollAds;
    }
}
