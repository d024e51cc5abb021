/*
 * Contract a screen uses to drive a player: initialize it from a layout, start a stream at a
 * playhead, read the position, suspend it, and set the story used for analytics.
 */
package com.zenrano.videoplayer;

import android.view.ViewGroup;

import com.zenrano.api.model.response.Story;

public interface VideoPlayer {
    public void init(ViewGroup videoPlayerLayout);

    public boolean isPlayerInitialized();

    public void playVideo(String stream, int currentPlayTime, boolean forWeb, boolean auto);

    public int getPlayheadTime();

    public void suspend();

    public void setCurrentStory(Story story);
}
