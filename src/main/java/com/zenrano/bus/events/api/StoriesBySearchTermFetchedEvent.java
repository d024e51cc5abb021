/*
 * Immutable event carrying a list of stories fixed at construction; the list may be null or empty.
 */
package com.zenrano.bus.events.api;

import com.zenrano.api.model.response.Story;

import java.util.List;

public class StoriesBySearchTermFetchedEvent {
    public final List<Story> stories;

    public StoriesBySearchTermFetchedEvent(List<Story> stories) {
        this.stories = stories;
    }
}
