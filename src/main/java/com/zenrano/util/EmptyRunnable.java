/*
 * A Runnable whose run does nothing, for callers needing a no-op.
 */
package com.zenrano.util;

public class EmptyRunnable implements Runnable {

    @Override
    public void run() {
    }

}
