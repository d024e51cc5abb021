package com.zenrano.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * This class contains the parameters needed for sending dynamic parameters to the ad network
 */
public class AdParams {
    /**
     * Both lists start empty, so the getters return empty lists when the JSON omits these keys.
     */
    @Expose
    @SerializedName("params")
    private List<AdParameter> params = new ArrayList<>();

    @Expose
    @SerializedName("custom_params")
    private List<AdParameter> customParams = new ArrayList<>();

    public List<AdParameter> getParams() {
        return params;
    }

    public List<AdParameter> getCustomParams() {
        return customParams;
    }
}
