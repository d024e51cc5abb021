/*
 * Empty event; ZenranoNavigationActivity leaves search for the previous list on it.
 */
package com.zenrano.bus.events.fragment.search;

public class SearchClosingEvent {
}
