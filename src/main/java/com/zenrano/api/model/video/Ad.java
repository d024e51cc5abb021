package com.zenrano.api.model.video;

/**
 * Interface for different types of ads. For example audio, video, etc
 * Currently only Video is supported.
 */
public interface Ad {

    /**
     * Implementations report false when they hold no underlying ad data.
     */
    float getDurationInSeconds();
    boolean isValid();
}
