/*
 * Immutable event carrying one int story id fixed at construction.
 */
package com.zenrano.bus.events.fragment;

public class DownloadStartedEvent {
    public final int storyId;

    public DownloadStartedEvent(int storyId) {
        this.storyId = storyId;
    }
}
