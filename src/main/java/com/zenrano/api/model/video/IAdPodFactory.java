/*
 * Contract for turning a story into a Single of ad pods ready for playback.
 */
package com.zenrano.api.model.video;

import com.zenrano.api.model.response.Story;

import io.reactivex.Single;

import java.util.List;

public interface IAdPodFactory {
    Single<List<AdPod>> getAdPodsForStory(Story story);
}
