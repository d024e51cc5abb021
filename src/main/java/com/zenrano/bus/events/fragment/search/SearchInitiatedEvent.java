/*
 * Immutable event carrying the search term; ZenranoNavigationActivity starts the search on it.
 */
package com.zenrano.bus.events.fragment.search;

public class SearchInitiatedEvent {
    public final String searchTerm;

    public SearchInitiatedEvent(String searchTerm) {
        this.searchTerm = searchTerm;
    }
}
