/*
 * Immutable event carrying one story, fixed at construction, with no other data.
 */
package com.zenrano.bus.events.fragment.view;

import com.zenrano.api.model.response.Story;

public class StoryRemovedFromQueueEvent {
    public final Story story;

    public StoryRemovedFromQueueEvent(Story story) {
        this.story = story;
    }
}
