/*
 * Carries the pre-play configuration version that Gson reads from the version key.
 */
package com.zenrano.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Pre play configuration, identified by a version.
 */
public class PreplayConfiguration {

    @SerializedName("version")
    @Expose
    private int version;

    public PreplayConfiguration(int version) {
        this.version = version;
    }

    /**
     * The no-argument form, which Gson can use, defaults the version to 3 until a parsed value
     * replaces it.
     */
    public PreplayConfiguration() {
        this(3);
    }

    public int getVersion() {
        return version;
    }
}
