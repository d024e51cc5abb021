/*
 * Empty event; ZenranoNavigationActivity opens the search screen on it.
 */
package com.zenrano.bus.events.fragment.stories;

public class ShowSearchClickedEvent {
}
