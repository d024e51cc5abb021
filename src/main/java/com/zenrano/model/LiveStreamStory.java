/*
 * A Story subclass with no members of its own, so it behaves exactly as a Story.
 */
package com.zenrano.model;

import com.zenrano.api.model.response.Story;

public class LiveStreamStory extends Story {
}
