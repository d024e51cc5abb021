/*
 * Immutable event pairing an int story id with an int progress value, both fixed at construction.
 */
package com.zenrano.bus.events.fragment;

public class DownloadProgressUpdatedEvent {
    public final int storyId;
    public final int progress;

    public DownloadProgressUpdatedEvent(int storyId, int progress) {
        this.storyId = storyId;
        this.progress = progress;
    }
}
