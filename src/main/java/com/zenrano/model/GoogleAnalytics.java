/*
 * Gson model holding one "ua_code" string, with no accessors.
 */
package com.zenrano.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GoogleAnalytics {

    @Expose
    @SerializedName("ua_code")
    private String uaCode;

}
