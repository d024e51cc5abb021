/*
 * Holds the ad settings parsed from JSON: nested ping, preplay and ad-parameter blocks, pod-length
 * rules that each pair a threshold with a length, the maximum and starting ad counts, two enable
 * flags, and two older plain-string parameter lists. Apart from plain accessors, the one computed
 * view is getSortedPodLengths, which MacroValues walks in threshold order to pick a pod length for
 * the current session time.
 */
package com.zenrano.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * This class is for configuring the ads
 */
public class AdConfiguration {

    @Expose
    @SerializedName("ping")
    private PingConfiguration pingConfiguration;

    @Expose
    @SerializedName("preplay")
    private PreplayConfiguration preplayConfiguration;

    @Expose
    @SerializedName("ad_params")
    private AdParams adParams;

    /**
     * Starts as an empty list, so a configuration built with new AdConfiguration(), as
     * DefaultAdConfiguration and MacroValues do, still has a list for getSortedPodLengths to copy.
     */
    @Expose
    @SerializedName("pod_lengths")
    private List<PodLength> podLengths = new ArrayList<>();

    @Expose
    @SerializedName("ad_count_max")
    private int adCountMax;

    /**
     * The Java name differs from the JSON key ad_count_start, and the accessors use the Java name.
     */
    @Expose
    @SerializedName("ad_count_start")
    private int adStartCount;

    @Expose
    @SerializedName("facebook_enabled")
    private boolean facebookEnabled;

    @Expose
    @SerializedName("amazon_enabled")
    private boolean amazonEnabled;

    @Expose
    @SerializedName("params")
    @Deprecated
    private List<String> params;

    @Expose
    @SerializedName("custom_params")
    @Deprecated
    private List<String> customParams;

    /**
     * Has no JSON mapping annotations; it stays null until getSortedPodLengths first runs and then
     * holds that call's sorted copy.
     */
    private List<PodLength> sortedPodLengths;

    public PreplayConfiguration getPreplayConfiguration() {
        return preplayConfiguration;
    }

    public void setPreplayConfiguration(PreplayConfiguration preplayConfiguration) {
        this.preplayConfiguration = preplayConfiguration;
    }

    public AdParams getAdParams() {
        return adParams;
    }

    public void setAdParams(AdParams adParams) {
        this.adParams = adParams;
    }

    public void setPodLengths(List<PodLength> podLengths) {
        this.podLengths = podLengths;
    }

    public List<PodLength> getPodLengths() {
        return podLengths;
    }

    /**
     * Sorts once and caches the result, so later calls return the same list even if setPodLengths
     * has since replaced podLengths; set the pod lengths before the first call.
     */
    public List<PodLength> getSortedPodLengths() {
        if (sortedPodLengths == null) {
            // Sorting a copy leaves podLengths in the order it was received.
            sortedPodLengths = new ArrayList<>(podLengths);
            Collections.sort(sortedPodLengths, new Comparator<PodLength>() {
                @Override
                public int compare(final PodLength object1, final PodLength object2) {
                    // Orders by ascending threshold: thresholds 30, 0, 10 come out as 0, 10, 30,
                    // which is the order MacroValues relies on to keep the last threshold reached.
                    return (int) (object1.getThreshold() - object2.getThreshold());
                }
            });
        }
        return sortedPodLengths;
    }

    public void setPingConfiguration(PingConfiguration pingConfiguration) {
        this.pingConfiguration = pingConfiguration;
    }

    public PingConfiguration getPingConfiguration() {
        return pingConfiguration;
    }

    public void setAdStartCount(int adStartCount) {
        this.adStartCount = adStartCount;
    }

    public int getAdStartCount() {
        return adStartCount;
    }

    public void setAdCountMax(int adCountMax) {
        this.adCountMax = adCountMax;
    }

    public int getAdCountMax() {
        return adCountMax;
    }

    public void setFacebookEnabled(boolean facebookEnabled) {
        this.facebookEnabled = facebookEnabled;
    }

    public boolean isFacebookEnabled() {
        return facebookEnabled;
    }

    public void setAmazonEnabled(boolean amazonEnabled) {
        this.amazonEnabled = amazonEnabled;
    }

    public boolean isAmazonEnabled() {
        return amazonEnabled;
    }

    public void setParams(List<String> params) {
        this.params = params;
    }

    public List<String> getParams() {
        return params;
    }

    public void setCustomParams(List<String> customParams) {
        this.customParams = customParams;
    }

    public List<String> getCustomParams() {
        return customParams;
    }
}
