package com.zenrano.api.model.uplynk;

/**
 *  No-op Ping Manager
 *
 *  Ignores all video progress events
 */
public class NoOpPingManager implements IUplynkPingManager {


    /**
     * Used when pinging is disabled, so callers get a manager instead of null.
     */
    @Override
    public void startedVideo(PingVideo video) {
        // no-op
    }

    @Override
    public void playerPositionUpdated(double seconds) {
        // no-op
    }

    @Override
    public void cancel() {
        // no-op
    }

}
