/*
 * Top-level Gson model of the app configuration: a quality string plus nested ad, analytics and
 * back-menu blocks, exposed through getters only.
 */
package com.zenrano.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppConfiguration {

    @Expose
    @SerializedName("quality")
    private String quality;

    @Expose
    @SerializedName("ad_config")
    private AdConfiguration adConfiguration;

    @Expose
    @SerializedName("ga")
    private GoogleAnalytics googleAnalytics;

    /**
     * Null when the JSON omits this key; BackMenuInstructions.getDefault supplies preset values.
     */
    @Expose
    @SerializedName("back_menu_instructions")
    private BackMenuInstructions backMenuInstructions;

    public String getQuality() {
        return quality;
    }

    public AdConfiguration getAdConfiguration() {
        return adConfiguration;
    }

    public GoogleAnalytics getGoogleAnalytics() {
        return googleAnalytics;
    }

    public BackMenuInstructions getBackMenuInstructions() {
        return backMenuInstructions;
    }
}
