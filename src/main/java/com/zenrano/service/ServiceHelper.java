/*
 * Builds the explicit Intents that start ZenranoService, one builder per fetch action, pairing
 * each action constant with the extras the service reads back for it. Action strings and extra
 * keys come from ZenranoService itself, so the sender and the receiver share one set of keys. The
 * builders only create the Intent; the caller still has to hand it to the system to start the
 * service. Paging builders attach both offset and limit, and the other builders attach only what
 * their action needs.
 */
package com.zenrano.service;

import android.content.Intent;

import com.zenrano.application.ZenranoApplication;

/**
 * Class that helps generate Intents destined to the ZenranoService for processing
 */
public class ServiceHelper {

    public static Intent generateFetchTopStoriesIntent(int offset, int limit) {
        // Every intent names ZenranoService explicitly and is built on the application context, so
        // callers need no Context of their own.
        Intent intent = new Intent(ZenranoApplication.getInstance(), ZenranoService.class);
        intent.setAction(ZenranoService.ACTION_FETCH_TOP_STORIES);
        // The service reads these with getIntExtra and falls back to 0 and 100 only when an extra
        // is absent, so passed values always win: offset 20 and limit 10 reach the fetch task as
        // (20, 10).
        intent.putExtra(ZenranoService.EXTRA_OFFSET, offset);
        intent.putExtra(ZenranoService.EXTRA_LIMIT, limit);
        return intent;
    }

    public static Intent generateFetchTrendingStoriesIntent(int offset, int limit) {
        Intent intent = new Intent(ZenranoApplication.getInstance(), ZenranoService.class);
        intent.setAction(ZenranoService.ACTION_FETCH_TRENDING_STORIES);
        intent.putExtra(ZenranoService.EXTRA_OFFSET, offset);
        intent.putExtra(ZenranoService.EXTRA_LIMIT, limit);
        return intent;
    }

    /**
     * The category string is read back with getStringExtra and passed unchanged to the category
     * fetch task, which later reports it back as the key for the fetched stories.
     */
    public static Intent generateFetchCategoryStoriesIntent(String category, int offset, int limit) {
        Intent intent = new Intent(ZenranoApplication.getInstance(), ZenranoService.class);
        intent.setAction(ZenranoService.ACTION_FETCH_CATEGORY_STORIES);
        intent.putExtra(ZenranoService.EXTRA_CATEGORY, category);
        intent.putExtra(ZenranoService.EXTRA_OFFSET, offset);
        intent.putExtra(ZenranoService.EXTRA_LIMIT, limit);
        return intent;
    }

    public static Intent generateFetchStoriesBySearchTermIntent(String searchTerm, int offset, int limit) {
        Intent intent = new Intent(ZenranoApplication.getInstance(), ZenranoService.class);
        intent.setAction(ZenranoService.ACTION_FETCH_STORIES_BY_SEARCH_TERM);
        intent.putExtra(ZenranoService.EXTRA_SEARCH_TERM, searchTerm);
        intent.putExtra(ZenranoService.EXTRA_OFFSET, offset);
        intent.putExtra(ZenranoService.EXTRA_LIMIT, limit);
        return intent;
    }

    /**
     * Carries no paging extras because the service always runs this fetch with its default offset
     * and limit.
     */
    public static Intent generateApplicationContentIntent() {
        Intent intent = new Intent(ZenranoApplication.getInstance(), ZenranoService.class);
        intent.setAction(ZenranoService.ACTION_FETCH_APPLICATION_CONTENT);
        return intent;
    }

    public static Intent generateTVApplicationContentIntent() {
        Intent intent = new Intent(ZenranoApplication.getInstance(), ZenranoService.class);
        intent.setAction(ZenranoService.ACTION_FETCH_TV_APPLICATION_CONTENT);
        return intent;
    }

    public static Intent generateFetchCategoriesIntent() {
        Intent intent = new Intent(ZenranoApplication.getInstance(), ZenranoService.class);
        intent.setAction(ZenranoService.ACTION_FETCH_CATEGORIES);
        return intent;
    }

    /**
     * The id stays a String from here to the fetch task; the service reads it with getStringExtra
     * and passes it on without checking it.
     */
    public static Intent generateFetchStoryIntent(final String storyId) {
        Intent intent = new Intent(ZenranoApplication.getInstance(), ZenranoService.class);
        intent.setAction(ZenranoService.ACTION_FETCH_STORY_BY_STORY_ID);
        intent.putExtra(ZenranoService.EXTRA_STORY_ID, storyId);
        return intent;
    }
}
