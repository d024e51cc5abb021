package com.zenrano.queue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenrano.api.model.response.Story;
import com.zenrano.application.ZenranoApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Simple singleton class that handles adding / reading Stories from My Queue
 * Stories are hydrated from SharedPreferences as a JSON String
 */
public enum MyQueue {

    /**
     * Enum singleton: the one instance holds the cached queue for the whole process.
     */
    INSTANCE;

    static final String SAVED_STORIES = "SAVED_STORIES";

    private List<Story> mStories;

    /**
     * Loads stories lazily: they are only read from SharedPreferences
     * on the first request and cached afterwards.
     */
    public List<Story> loadStories() {

        if (mStories == null) {

            String jsonStringArray =
                    PreferenceManager.getDefaultSharedPreferences(ZenranoApplication.getInstance())
                            .getString(SAVED_STORIES, "");

            if (!TextUtils.isEmpty(jsonStringArray)) {
                mStories = new Gson().fromJson(jsonStringArray,
                        new TypeToken<List<Story>>(){}.getType());
            }

            // Covers a missing key and JSON that Gson parses to null, so callers never get null.
            if (mStories == null) {
                mStories = new ArrayList<>();
            }
        }

        return mStories;
    }

    /**
     * Writes the list to preferences and keeps it as the cached queue. A null or empty list
     * removes the key instead of storing an empty JSON array.
     */
    public void saveStories(final List<Story> stories) {

        if (stories == null || stories.isEmpty()) {
            clearQueue();
        } else {

            String jsonStringArray =
                    new Gson().toJson(stories);

            SharedPreferences.Editor editor =
                    PreferenceManager.getDefaultSharedPreferences(ZenranoApplication.getInstance()).edit();

            editor.putString(SAVED_STORIES, jsonStringArray);

            // commit() writes synchronously before returning; its result is ignored.
            editor.commit();

            // The saved order is the queue's order from now on.
            mStories = stories;
        }
    }

    public void addStory(final Story story) {
        List<Story> stories = loadStories();

        // No duplicate check: adding a story already queued stores it twice. This mutates the
        // cached list directly.
        stories.add(story);

        saveStories(stories);
    }

    public void removeStory(final Story story) {
        List<Story> stories = loadStories();

        // Only the first story with a matching id is removed. Breaking right away also avoids
        // skipping the element shifted into this index. If none match, the unchanged list is saved
        // again.
        for (int index = 0; index < stories.size(); index++) {
            if (stories.get(index).getId().equals(story.getId())) {
                stories.remove(index);
                break;
            }
        }

        saveStories(stories);
    }

    public void clearQueue() {
        SharedPreferences.Editor editor =
                PreferenceManager.getDefaultSharedPreferences(ZenranoApplication.getInstance()).edit();

        editor.remove(SAVED_STORIES);

        editor.commit();

        // The next loadStories rereads preferences and returns a new list, so lists handed out
        // earlier are no longer the cache.
        mStories = null;
    }

    public boolean storyIsInMyQueue(final Story queryStory) {
        List<Story> stories = loadStories();
        if (stories.isEmpty()) {
            return false;
        }

        for (Story story : stories) {
            // Matches on the int values of the ids, not object identity.
            if (story.getId().intValue() == queryStory.getId().intValue()) {
                return true;
            }
        }

        return false;
    }

}
