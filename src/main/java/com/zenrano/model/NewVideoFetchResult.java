/*
 * Holds the two groupings of stories produced by one fetch: stories keyed by headline string and
 * stories keyed by Category. Both maps are supplied at construction and held in final fields.
 */
package com.zenrano.model;

import com.zenrano.api.model.response.Category;
import com.zenrano.api.model.response.Story;

import java.util.List;
import java.util.Map;

/**
 * container for the results of a new video fetch
 */

public class NewVideoFetchResult {
    private final Map<String, List<Story>> headlineStoryMap;
    /**
     * Keyed by Category objects, so lookups depend on Category's equals and hashCode.
     */
    private final Map<Category, List<Story>> categoryMap;

    public NewVideoFetchResult(
            final Map<String, List<Story>> headlineStoryMap,
            final Map<Category, List<Story>> categoryMap) {
        this.headlineStoryMap = headlineStoryMap;
        this.categoryMap = categoryMap;
    }

    public Map<Category, List<Story>> getCategoryMap() {
        return categoryMap;
    }

    public Map<String, List<Story>> getHeadlineStoryMap() {
        return headlineStoryMap;
    }
}
