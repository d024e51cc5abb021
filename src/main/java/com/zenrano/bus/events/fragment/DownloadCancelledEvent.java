/*
 * Immutable event carrying one int story id fixed at construction.
 */
package com.zenrano.bus.events.fragment;

public class DownloadCancelledEvent {
    public final int storyId;

    public DownloadCancelledEvent(int storyId) {
        this.storyId = storyId;
    }
}
