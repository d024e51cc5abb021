/*
 * Shared base for players: it holds the story being played and logs video analytics events about
 * it.
 */
package com.zenrano.videoplayer;

import com.zenrano.api.model.response.Story;
import com.zenrano.util.AnalyticsHelper;

import java.util.HashMap;

public abstract class BaseVideoPlayer {
    protected Story mCurrentStory;

    public void setCurrentStory(Story story) {
        mCurrentStory = story;
    }

    protected void logAnalyticsEvent(String action, boolean autoPlayed) {
        // Custom keys are 1 for the story id, 2 for the first category name, 3 for the first
        // writer name and 4 for Auto or Manual. With no story, the title is null and only key 4 is
        // sent.
        HashMap<Integer, String> map = new HashMap<>();
        String title = null;
        if (mCurrentStory != null) {
            title = mCurrentStory.getTitle();
            map.put(1, Integer.toString(mCurrentStory.getId()));

            if (mCurrentStory.getCategories() != null && mCurrentStory.getCategories().size() > 0) {
                map.put(2, mCurrentStory.getCategories().get(0).getName());
            }

            if (mCurrentStory.getWriters() != null && mCurrentStory.getWriters().size() > 0) {
                map.put(3, mCurrentStory.getWriters().get(0).getName());
            }
        }

        map.put(4, autoPlayed ? "Auto" : "Manual");

        AnalyticsHelper.logEvent("Videos", action, title, map);
    }
}
