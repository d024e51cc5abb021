/*
 * Gson-mapped ad entry with duration, MIME type and creative string; PreplayResponse gathers these
 * from preroll breaks, and an absent duration reads as 0.
 */
package com.zenrano.api.model.uplynk;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UplynkAd {

    @SerializedName("duration")
    @Expose
    private float duration;

    @SerializedName("mimeType")
    @Expose
    private String mimeType;

    @SerializedName("creative")
    @Expose
    private String creative;

    public float getDuration() {
        return duration;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getCreative() {
        return creative;
    }

}
