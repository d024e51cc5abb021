/*
 * Empty event; ZenranoNavigationActivity dismisses its no-network dialog on it.
 */
package com.zenrano.bus.events.fragment;

public class NoNetworkOkClickedEvent {
}
