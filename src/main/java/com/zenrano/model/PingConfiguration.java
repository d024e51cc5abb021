/*
 * Holds a ping configuration that Gson fills from the version, enabled and params keys. DISABLED
 * is a shared switched-off instance.
 */
package com.zenrano.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Http Ping configuration object
 */
public class PingConfiguration {

    @SerializedName("version")
    @Expose
    private int version;

    @SerializedName("enabled")
    @Expose
    private boolean enabled;

    @SerializedName("params")
    @Expose
    private List<String> params = new ArrayList<>();


    public PingConfiguration() {
    }

    public PingConfiguration(boolean enabled, List<String> params, int version){
        this.enabled = enabled;
        this.params = params;
        this.version = version;
    }

    /**
     * Shared off-state with version -1 and an immutable empty params list, so callers must not add
     * to its params.
     */
    public static final PingConfiguration DISABLED = new PingConfiguration(false, Collections.<String>emptyList(), -1);

    public int getVersion() {
        return version;
    }

    public List<String> getParams() {
        return params;
    }

    public boolean isEnabled() {
        return enabled;
    }

}
