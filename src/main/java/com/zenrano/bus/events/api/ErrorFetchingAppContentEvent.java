/*
 * Immutable event carrying an exception; ZenranoNavigationActivity shows its no-network dialog on
 * it.
 */
package com.zenrano.bus.events.api;

public class ErrorFetchingAppContentEvent {
    public final Exception exception;

    public ErrorFetchingAppContentEvent(Exception exception) {
        this.exception = exception;
    }
}
