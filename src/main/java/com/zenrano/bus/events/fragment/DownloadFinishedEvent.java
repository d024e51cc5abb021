/*
 * Immutable event carrying one int story id fixed at construction.
 */
package com.zenrano.bus.events.fragment;

public class DownloadFinishedEvent {
    public final int storyId;

    public DownloadFinishedEvent(int storyId) {
        this.storyId = storyId;
    }
}
