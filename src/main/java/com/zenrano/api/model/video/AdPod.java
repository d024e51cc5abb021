/*
 * Immutable holder for one ad break from a preplay reply: the playback URL, the prefix and sid
 * strings, and the list of ads. The list is stored and returned exactly as given.
 */
package com.zenrano.api.model.video;

import java.util.List;

public class AdPod {
    private final List<Ad> ads;
    private final String prefix;
    private final String sid;
    private final String playbackUrl;

    public AdPod(String playbackUrl, String prefix, String sid, List<Ad> ads) {
        this.ads = ads;
        this.prefix = prefix;
        this.sid = sid;
        this.playbackUrl = playbackUrl;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getSid() {
        return sid;
    }

    public List<Ad> getAds() {
        return ads;
    }

    public String getPlaybackUrl() {
        return playbackUrl;
    }
}
