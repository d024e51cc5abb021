package com.zenrano.api.model.video;

import com.zenrano.api.model.response.Story;
import com.zenrano.application.ZenranoApplication;
import com.zenrano.model.StreamUrlBuilder;

import java.util.Collections;
import java.util.List;

/**
 * This class is a view model. It is the "source of truth" regarding the video that the player
 * should be working off of. It delivers the play url + sid and prefix as well as the story and
 * its ad pods. The original url is the story's stream url without ad parameters.
 */
public class Video {
    private final String playbackUrl;
    private final String originalUrl;
    private final Story story;
    private final List<AdPod> adPods;
    private final String prefix;
    private final String sid;

    public Video(String playbackUrl, String sid, String prefix, Story story) {
        this(playbackUrl, sid, prefix, story, Collections.<AdPod>emptyList());
    }

    public Video(String playbackUrl, String sid, String prefix, Story story, List<AdPod> adPods) {
        this.playbackUrl = playbackUrl;
        this.story = story;
        // The list is stored as given. A null list is allowed and hasAds treats it as empty.
        this.adPods = adPods;
        this.sid = sid;
        this.prefix = prefix;
        // Without a story, originalUrl is null and no builder is created.
        String storyUrl = (story != null) ? story.getStreamURL() : null;
        this.originalUrl = createOriginalUrl(storyUrl);
    }

    /**
     * Quality is read when the Video is built. A later quality change does not alter the original
     * URL of existing Videos.
     */
    private static String createOriginalUrl(String streamUrl) {
        ZenranoApplication application = ZenranoApplication.getInstance();
        String quality = application.getAppConfiguration().getQuality();
        return (streamUrl == null) ? null : new StreamUrlBuilder(streamUrl)
                .withQuality(quality)
                .withAdParams(false)
                .build();
    }

    public String getSid() {
        return sid;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getPlaybackUrl() {
        return playbackUrl;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public Story getStory() {
        return story;
    }

    public List<AdPod> getAdPods() {
        return adPods;
    }

    /**
     * Null and empty both mean no ads. The four-argument constructor always passes an empty list.
     */
    public boolean hasAds() {
        return (adPods != null) && (adPods.size() > 0);
    }
}
