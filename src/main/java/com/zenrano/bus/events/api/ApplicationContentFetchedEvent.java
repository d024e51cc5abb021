/*
 * Empty event; ZenranoNavigationActivity rebuilds its drawer rows and the shown story list on it.
 */
package com.zenrano.bus.events.api;

public class ApplicationContentFetchedEvent {
}
