package com.zenrano.bus.events.fragment;

import com.zenrano.api.model.response.Story;

public class DeviceStoryClickedEvent {
    public final Story story;
    /**
     * The story list's key, or null when the click carries none (carousel).
     */
    public final String category;

    public DeviceStoryClickedEvent(Story story) {
        this(story, null);
    }

    public DeviceStoryClickedEvent(Story story, String category) {
        this.story = story;
        this.category = category;
    }
}
