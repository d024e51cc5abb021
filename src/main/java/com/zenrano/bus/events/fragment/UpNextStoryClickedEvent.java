package com.zenrano.bus.events.fragment;

import com.zenrano.api.model.response.Story;

/**
 * Immutable event carrying a story and an int position, both fixed when it is created.
 */
public class UpNextStoryClickedEvent {
    public final Story story;
    public final int position;

    public UpNextStoryClickedEvent(Story story, int position) {
        this.story = story;
        this.position = position;
    }
}
