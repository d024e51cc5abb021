package com.zenrano.api.model.uplynk;

/**
 *  Ping Manager Interface
 *
 *  Tracks video progress and handles and calls out at configured positions
 */
public interface IUplynkPingManager {

    void startedVideo(PingVideo video);

    void playerPositionUpdated(double seconds);

    void cancel();

    /**
     * Supplies the prefix and sid that every ping URL is built from.
     */
    interface PingVideo {
        String getPrefix();

        String getSid();
    }

}
