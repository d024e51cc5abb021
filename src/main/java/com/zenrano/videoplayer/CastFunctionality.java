/*
 * Playback controls a player exposes for casting: showing or hiding controls, seeking and pausing.
 */
package com.zenrano.videoplayer;

public interface CastFunctionality {

    public void setVisibility(int visibility);

    public void seek(int playHeadTime);

    public void pause();
}
