/*
 * Immutable event carrying one connectivity flag fixed at construction.
 */
package com.zenrano.bus.events.fragment;

public class ConnectivityChangedEvent {
    public final boolean isConnected;

    public ConnectivityChangedEvent(boolean isConnected) {
        this.isConnected = isConnected;
    }
}
