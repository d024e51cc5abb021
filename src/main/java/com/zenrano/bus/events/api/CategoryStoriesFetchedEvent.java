/*
 * Immutable event carrying one category string fixed at construction.
 */
package com.zenrano.bus.events.api;

public class CategoryStoriesFetchedEvent {
    public final String category;

    public CategoryStoriesFetchedEvent(String category) {
        this.category = category;
    }
}
