/*
 * Gson model of one macro: a "key" string and a "default_value" string, both fixed at
 * construction.
 */
package com.zenrano.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Macro {

    @Expose
    @SerializedName("key")
    private String key;

    @Expose
    @SerializedName("default_value")
    private String defaultValue;

    public Macro(String key, String defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public String getKey() {
        return key;
    }

    public String getDefaultValue() {
        return defaultValue;
    }
}
