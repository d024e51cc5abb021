/*
 * Gson-mapped ping reply; next_time is the player position at which UplynkPingManager sends its
 * next ping, and a missing or zero value stops further progress pings.
 */
package com.zenrano.api.model.uplynk;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 *  Ping Response
 *
 *  Parses ping responses
 */
public class PingResponse {

    @SerializedName("error")
    @Expose
    private String error;

    @SerializedName("next_time")
    @Expose
    private double nextTime;


    public String getError() {
        return error;
    }

    public double getNextTime() {
        return nextTime;
    }
}
