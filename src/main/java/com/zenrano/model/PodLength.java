package com.zenrano.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Object for the ad placement strategy
 * Provides values for a map pod break
 */
public class PodLength {

    @SerializedName("length")
    @Expose
    private long length;

    /**
     * Read from the session_time_threshold key. It stays 0 when the key is absent.
     */
    @SerializedName("session_time_threshold")
    @Expose
    private long threshold;

    /**
     * The minimum number of seconds since the previous pod to map another pod.
     * @return the number of seconds since the last pod before we should map another pod
     */
    public long getThreshold() {
        return threshold;
    }

    /**
     * The number of seconds to map a pod on after the threshold has been met.
     * @return number of seconds to map a pod on
     */
    public long getLength() {
        return length;
    }

}
