/*
 * Immutable event carrying one story fixed at construction.
 */
package com.zenrano.bus.events.fragment.view;

import com.zenrano.api.model.response.Story;

public class StoryAddedToQueueEvent {
    public final Story story;

    public StoryAddedToQueueEvent(Story story) {
        this.story = story;
    }
}
