/*
 * Holds one ad parameter string together with its list of Macro entries, read from the "value" and
 * "macros" JSON keys.
 */
package com.zenrano.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdParameter {

    @Expose
    @SerializedName("macros")
    private List<Macro> macros = new ArrayList<>();

    @Expose
    @SerializedName("value")
    private String value;

    public AdParameter(String value, List<Macro> macros) {
        this.value = value;
        this.macros = macros;
    }

    public AdParameter(String value) {
        // Collections.emptyList is immutable, so macros from this constructor cannot be added to.
        this(value, Collections.<Macro>emptyList());
    }

    public List<Macro> getMacros() {
        return macros;
    }

    public String getValue() {
        return value;
    }
}
