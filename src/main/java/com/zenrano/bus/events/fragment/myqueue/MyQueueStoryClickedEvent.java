/*
 * Immutable event carrying one story; ZenranoNavigationActivity opens it under the My Queue key.
 */
package com.zenrano.bus.events.fragment.myqueue;

import com.zenrano.api.model.response.Story;

public class MyQueueStoryClickedEvent {
    public final Story story;

    public MyQueueStoryClickedEvent(Story story) {
        this.story = story;
    }
}
