package com.zenrano.model;

import com.zenrano.api.model.response.Story;
import com.zenrano.api.model.video.AdPod;
import com.zenrano.api.model.video.Video;

import java.util.Collections;
import java.util.List;

/**
 * Pairs a story with its video, list position and ad pods. It can only be created through Builder.
 */
public class PlayerVideo {

    /**
     * The story containing the stream
     */
    public final Story story;

    /**
     * The index position of the video, or if a non-root story, the index position of the story
     * containing the video.
     */
    public final int index;

    /**
     * The stream URL of the story, without ads
     */
    public final String urlWithoutAds;

    /**
     * List of ad pods to be played in front of and between of the content.
     */
    public final List<AdPod> adPods;

    /**
     * The story video
     */
    public final Video video;


    private PlayerVideo(Video video, Story story, int index, List<AdPod> adPods){
        this.index = index;
        // Read from the story at construction, so story must not be null.
        this.urlWithoutAds = story.getStreamURL();
        this.video = video;
        this.story = story;
        this.adPods = adPods;
    }

    public static class Builder {

        /**
         * A boolean value determining if the video should have an ad in front of it
         */
        public final boolean containsAd;

        /**
         * The story containing the stream
         */
         public final Story story;

        /**
         * The index position of the video, or if a non-root story, the index position of the story
         * containing the video.
         */
        public final int index;

        /**
         * List of ad pods to be played in front of and between of the content.
         */
        private List<AdPod> adPods;

        /**
         * The video all ad and content videos in this video object will point to
         */
        private String videoUrl;


        private Video video = null;


        public Builder(int index, boolean containsAd, Story story) {
            this.index = index;
            this.containsAd = containsAd;
            this.story = story;
        }

        public Builder withAdPods(List<AdPod> adPods) {
            this.adPods = adPods;
            return this;
        }

        public List<AdPod> getAdPods() {
            // Never returns null. An unset list reads as empty, but the field itself stays null.
            return adPods == null ? Collections.<AdPod>emptyList() : adPods;
        }

        public Builder withVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
            return this;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public Builder withVideo(Video video) {
            this.video = video;
            return this;
        }



        public PlayerVideo build() {

            // containsAd and videoUrl are not carried over. adPods is passed as stored and may be
            // null, unlike what getAdPods returns.
            return new PlayerVideo(this.video, this.story, this.index, this.adPods);


        }
    }

}
