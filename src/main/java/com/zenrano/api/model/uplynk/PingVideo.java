/*
 * Immutable pair of prefix and session id handed to a ping manager. The create factories copy
 * these two values from an AdPod or a Video and return null for null input.
 * UplynkPingManager.startedVideo treats a null video as nothing to ping.
 */
package com.zenrano.api.model.uplynk;

import com.zenrano.api.model.video.AdPod;
import com.zenrano.api.model.video.Video;

public class PingVideo implements IUplynkPingManager.PingVideo {

    private final String prefix;
    private final String sid;

    public PingVideo(String prefix, String sid) {
        this.prefix = prefix;
        this.sid = sid;
    }

    @Override
    public String getPrefix() {
        return prefix;
    }

    @Override
    public String getSid() {
        return sid;
    }

    public static PingVideo create(AdPod adPod) {
        if (adPod == null) {
            return null;
        }

        String sid = adPod.getSid();
        String prefix = adPod.getPrefix();

        return new PingVideo(prefix, sid);
    }

    public static PingVideo create(Video video) {
        if (video == null) {
            return null;
        }

        String sid = video.getSid();
        String prefix = video.getPrefix();

        return new PingVideo(prefix, sid);
    }
}
