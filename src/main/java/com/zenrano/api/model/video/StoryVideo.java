/*
 * Holds a story reference, kept private with no accessor.
 */
package com.zenrano.api.model.video;

import com.zenrano.api.model.response.Story;

public class StoryVideo {
    private final Story story;

    public StoryVideo(Story story) {
        this.story = story;
    }
}
