/*
 * Immutable event carrying one flag, shouldDeleteVideos, fixed at construction.
 */
package com.zenrano.bus.events.fragment.myqueue;

public class DeleteOfflineVideosEvent {
    public final boolean shouldDeleteVideos;

    public DeleteOfflineVideosEvent(boolean shouldDeleteVideos) {
        this.shouldDeleteVideos = shouldDeleteVideos;
    }
}
