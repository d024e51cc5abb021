/*
 * Eager singleton Otto bus; the private constructor sends every sender and listener through
 * getInstance(), and Otto's default main-thread enforcement applies.
 */
package com.zenrano.bus;

import com.squareup.otto.Bus;

/**
 * The app's single event bus.
 */
public class ZenranoBus extends Bus {
    private static final ZenranoBus sInstance = new ZenranoBus();

    private ZenranoBus() {
    }

    public static ZenranoBus getInstance() {
        return sInstance;
    }
}
