/*
 * Settings for an on-screen BACK-key hint: how many seconds it shows, whether it is enabled after
 * the first video, and its text. Values come from JSON or from one shared default.
 */
package com.zenrano.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BackMenuInstructions {

    /**
     * Built once in the static block with 3 seconds, enabled after the first video, and fixed
     * English text. It is a single mutable object, so calling its setters changes the default for
     * every caller.
     */
    private static final BackMenuInstructions DEFAULT;

    static {
        BackMenuInstructions defaultInstructions = new BackMenuInstructions();
        defaultInstructions.displayTimeSeconds = 3L;
        defaultInstructions.enabledAfterFirstVideo = true;
        defaultInstructions.instructionText = "Press BACK to return to the Main Menu";
        DEFAULT = defaultInstructions;
    }

    @Expose
    @SerializedName("display_time_seconds")
    private long displayTimeSeconds;

    @Expose
    @SerializedName("enabled_after_first_video")
    private boolean enabledAfterFirstVideo;

    @Expose
    @SerializedName("instruction_text")
    private String instructionText;

    public boolean isEnabledAfterFirstVideo() {
        return enabledAfterFirstVideo;
    }

    public String getInstructionText() {
        return instructionText;
    }

    public long getDisplayTimeSeconds() {
        return displayTimeSeconds;
    }

    /**
     * Takes an int and widens it into the long field, so 5 becomes 5L.
     */
    public void setDisplayTimeSeconds(final int displayTimeSeconds) {
        this.displayTimeSeconds = displayTimeSeconds;
    }

    public void setEnabledAfterFirstVideo(final boolean enabledAfterFirstVideo) {
        this.enabledAfterFirstVideo = enabledAfterFirstVideo;
    }

    public void setInstructionText(final String instructionText) {
        this.instructionText = instructionText;
    }

    public static final BackMenuInstructions getDefault(){
        return DEFAULT;
    }
}
