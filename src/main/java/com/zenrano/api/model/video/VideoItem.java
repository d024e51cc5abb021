/*
 * Contract for an item exposing a video URL and whether playback controls are enabled.
 */
package com.zenrano.api.model.video;

public interface VideoItem {
    String getVideoUrl();
    boolean enablePlaybackControls();
}
