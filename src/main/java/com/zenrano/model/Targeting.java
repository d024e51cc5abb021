/*
 * Gson model for a bid's targeting block: each field is a list of strings, mapped from the JSON
 * names b, amznslots, amznp, creativeURL and dc and marked @Expose for serialization. The stream
 * URL builders read only the first element of each list, treating a missing value as empty. The
 * constructor replaces the empty-list initializers with whatever it is given, including null, and
 * the setters can replace any list later.
 */
package com.zenrano.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Targeting
{
    /**
     * JSON key "b" maps to this field, which is exposed through getB/setB.
     */
    @SerializedName("b")
    @Expose
    private List<String> bid = new ArrayList<>();

    @SerializedName("amznslots")
    @Expose
    private List<String> amznSlots = new ArrayList<>();

    @SerializedName("amznp")
    @Expose
    private List<String> amznP = new ArrayList<>();

    @SerializedName("creativeURL")
    @Expose
    private List<String> creativeUrls = new ArrayList<>();

    @SerializedName("dc")
    @Expose
    private List<String> dc = new ArrayList<>();

    public Targeting(final List<String> bid, final List<String> amznSlots, final List<String> amznP, final List<String> creativeUrls, final List<String> dc)
    {
        this.bid = bid;
        this.amznSlots = amznSlots;
        this.amznP = amznP;
        this.creativeUrls = creativeUrls;
        this.dc = dc;
    }

    public void setAmznSlots(List<String> amznSlots)
    {
        this.amznSlots = amznSlots;
    }

    public void setDc(List<String> dc)
    {
        this.dc = dc;
    }

    public void setCreativeUrls(List<String> creativeUrls)
    {
        this.creativeUrls = creativeUrls;
    }

    public void setB(List<String> bid)
    {
        this.bid = bid;
    }

    public void setAmznP(List<String> amznP)
    {
        this.amznP = amznP;
    }

    public List<String> getCreativeUrls()
    {
        return creativeUrls;
    }

    public List<String> getAmznP()
    {
        return amznP;
    }

    public List<String> getAmznSlots()
    {
        return amznSlots;
    }

    public List<String> getB()
    {
        return bid;
    }

    public List<String> getDc()
    {
        return dc;
    }
}
