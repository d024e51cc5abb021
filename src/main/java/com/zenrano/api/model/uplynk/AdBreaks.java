/*
 * Gson-mapped holder for the "breaks" array; the list starts empty, so a JSON reply without that
 * key yields no breaks.
 */
package com.zenrano.api.model.uplynk;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AdBreaks {

    @SerializedName("breaks")
    @Expose
    private List<Break> breaks = new ArrayList<>();

    public List<Break> getBreaks() {
        return breaks;
    }

}
