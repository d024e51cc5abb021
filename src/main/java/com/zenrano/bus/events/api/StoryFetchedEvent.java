/*
 * Immutable event carrying one story; ZenranoNavigationActivity ignores it when the story is null.
 */
package com.zenrano.bus.events.api;

import com.zenrano.api.model.response.Story;

public class StoryFetchedEvent {
    public final Story story;

    public StoryFetchedEvent(Story story) {
        this.story = story;
    }
}
