/*
 * Empty event type with no fields; subscribers match it by its class alone.
 */
package com.zenrano.bus.events.fragment.view;

public class CarouselPopupMenuDisplayedEvent {
}
