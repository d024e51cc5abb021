/*
 * Callback contract for adding one story to a queue, removing one, or emptying the queue.
 */
package com.zenrano.storylist;

import com.zenrano.api.model.response.Story;

public interface QueueChangeListener {
    void addStoryToQueue(final Story story);
    void removeStoryFromQueue(final Story story);
    void clearQueue();
}
