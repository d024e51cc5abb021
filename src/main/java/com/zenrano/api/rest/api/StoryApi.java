/*
 * Wraps the RestClient's story endpoints in blocking calls that each return a TypedApiResponse:
 * lookup by id, plain, paged and sorted lists, search, top, trending, partners' headlines and
 * by-category lists. Every method follows one pattern: build the Call from the shared
 * RestApiAdapter, execute it on the calling thread, and wrap the body, or on any exception wrap
 * the exception. All but the paged search overload also log the failure through Ln. Offsets,
 * limits and other parameters are passed through as strings without checking here.
 */
package com.zenrano.api.rest.api;

import com.zenrano.api.model.response.Story;
import com.zenrano.api.model.response.TypedApiResponse;
import com.zenrano.api.rest.adapter.RestApiAdapter;
import com.zenrano.util.Ln;

import java.util.List;

import retrofit2.Call;

public class StoryApi {

    /**
     * Fixed limit for the one-argument search. It is a string because the RestClient search
     * parameters are strings.
     */
    private static final String API_REQUEST_LIMIT = "25";

    /**
     * storyId is forwarded unchanged as the only parameter.
     */
    public TypedApiResponse<Story> getStoryById(final String storyId) {
        TypedApiResponse<Story> story;
        try {
            Call<Story> call = RestApiAdapter.getInstance().getRestClient().getStoryById(storyId);
            // execute() blocks until the reply arrives. A non-2xx reply does not throw, so body()
            // can be null and is wrapped as it is.
            Story response = call.execute().body();
            story = new TypedApiResponse<>(response);
        } catch (Exception e) {
            story = new TypedApiResponse(e);
            Ln.e("Exception sending Search - Exception " + e.getMessage());
        }
        return story;
    }

    /**
     * Sends no offset or limit, so the request carries no paging values.
     */
    public TypedApiResponse<List<Story>> getStories() {
        TypedApiResponse<List<Story>> stories;
        try {
            Call<List<Story>> call = RestApiAdapter.getInstance().getRestClient().getStories();
            List<Story> response = call.execute().body();
            stories = new TypedApiResponse<>(response);
        } catch (Exception e) {
            stories = new TypedApiResponse<>(e);
            Ln.e("Exception sending Search - Exception " + e.getMessage());
        }
        return stories;
    }

    /**
     * Uses API_REQUEST_LIMIT with no offset, so "cats" becomes getStoriesBySearchTerm("cats",
     * "25") on the RestClient.
     */
    public TypedApiResponse<List<Story>> getStoriesBySearchTerm(final String searchTerm) {
        TypedApiResponse<List<Story>> stories;
        try {
            Call<List<Story>> call = RestApiAdapter.getInstance().getRestClient().getStoriesBySearchTerm(searchTerm, API_REQUEST_LIMIT);
            List<Story> response = call.execute().body();
            stories = new TypedApiResponse<>(response);
        } catch (Exception e) {
            stories = new TypedApiResponse<>(e);
            Ln.e("Exception sending Search - Exception " + e.getMessage());
        }
        return stories;
    }

    /**
     * The caller controls offset and limit. A failure here is wrapped but not logged, unlike the
     * one-argument search.
     */
    public TypedApiResponse<List<Story>> getStoriesBySearchTerm(String searchTerm, String offset, String limit) {
        TypedApiResponse<List<Story>> stories;
        try {
            Call<List<Story>> call = RestApiAdapter.getInstance().getRestClient().getStoriesBySearchTerm(searchTerm, offset, limit);
            List<Story> response = call.execute().body();
            stories = new TypedApiResponse<>(response);
        } catch (Exception e) {
            stories = new TypedApiResponse<>(e);
        }
        return stories;
    }

    /**
     * offset and limit are forwarded as given, with no parsing or range check.
     */
    public TypedApiResponse<List<Story>> getStories(final String offset, final String limit) {
        TypedApiResponse<List<Story>> stories;
        try {
            Call<List<Story>> call = RestApiAdapter.getInstance().getRestClient().getStories(offset, limit);
            List<Story> response = call.execute().body();
            stories = new TypedApiResponse<>(response);
        } catch (Exception e) {
            stories = new TypedApiResponse<>(e);
            Ln.e("Exception sending Search - Exception " + e.getMessage());
        }
        return stories;
    }

    /**
     * Same as the paged overload, plus sort, which is forwarded unchanged.
     */
    public TypedApiResponse<List<Story>> getStories(final String offset, final String limit, final String sort) {
        TypedApiResponse<List<Story>> stories;
        try {
            Call<List<Story>> call = RestApiAdapter.getInstance().getRestClient().getStories(offset, limit, sort);
            List<Story> response = call.execute().body();
            stories = new TypedApiResponse<>(response);
        } catch (Exception e) {
            stories = new TypedApiResponse<>(e);
            Ln.e("Exception sending Search - Exception " + e.getMessage());
        }
        return stories;
    }

    /**
     * Sends no offset or limit; the paged overload below takes both.
     */
    public TypedApiResponse<List<Story>> getTopStories() {
        TypedApiResponse<List<Story>> stories;
        try {
            Call<List<Story>> call = RestApiAdapter.getInstance().getRestClient().getTopStories();
            List<Story> response = call.execute().body();
            stories = new TypedApiResponse<>(response);
        } catch (Exception e) {
            stories = new TypedApiResponse<>(e);
            Ln.e("Exception sending Search - Exception " + e.getMessage());
        }
        return stories;
    }

    /**
     * dateFrom is passed as the caller's string, with no formatting or validation here.
     */
    public TypedApiResponse<List<Story>> getTrendingStories(String dateFrom) {
        TypedApiResponse<List<Story>> stories;
        try {
            Call<List<Story>> call = RestApiAdapter.getInstance().getRestClient().getTrendingStories(dateFrom);
            List<Story> response = call.execute().body();
            stories = new TypedApiResponse<>(response);
        } catch (Exception e) {
            stories = new TypedApiResponse<>(e);
            Ln.e("Exception sending Search - Exception " + e.getMessage());
        }
        return stories;
    }

    /**
     * Takes no parameters; the RestClient method alone decides what is requested.
     */
    public TypedApiResponse<List<Story>> getPartnersHeadlinesStories() {
        TypedApiResponse<List<Story>> stories;
        try {
            Call<List<Story>> call = RestApiAdapter.getInstance().getRestClient().getPartnersHeadlinesStories();
            List<Story> response = call.execute().body();
            stories = new TypedApiResponse<>(response);
        } catch (Exception e) {
            stories = new TypedApiResponse<>(e);
            Ln.e("Exception sending Search - Exception " + e.getMessage());
        }
        return stories;
    }

    /**
     * Paged form of getTopStories, forwarding offset and limit unchanged.
     */
    public TypedApiResponse<List<Story>> getTopStories(final String offset, final String limit) {
        TypedApiResponse<List<Story>> stories;
        try {
            Call<List<Story>> call = RestApiAdapter.getInstance().getRestClient().getTopStories(offset, limit);
            List<Story> response = call.execute().body();
            stories = new TypedApiResponse<>(response);
        } catch (Exception e) {
            stories = new TypedApiResponse<>(e);
            Ln.e("Exception sending Search - Exception " + e.getMessage());
        }
        return stories;
    }

    /**
     * Sends only the category, with no paging values.
     */
    public TypedApiResponse<List<Story>> getStoriesByCategory(final String category) {
        TypedApiResponse<List<Story>> stories;
        try {
            Call<List<Story>> call = RestApiAdapter.getInstance().getRestClient().getStoriesByCategory(category);
            List<Story> response = call.execute().body();
            stories = new TypedApiResponse<>(response);
        } catch (Exception e) {
            stories = new TypedApiResponse<>(e);
            Ln.e("Exception sending Search - Exception " + e.getMessage());
        }
        return stories;
    }

    /**
     * Sends the same request as CategoryApi.getCategoryStories, but this version also logs
     * failures through Ln.
     */
    public TypedApiResponse<List<Story>> getStoriesByCategory(final String category, final String offset, final String limit) {
        TypedApiResponse<List<Story>> stories;
        try {
            Call<List<Story>> call = RestApiAdapter.getInstance().getRestClient().getStoriesByCategory(category, offset, limit);
            List<Story> response = call.execute().body();
            stories = new TypedApiResponse<>(response);
        } catch (Exception e) {
            stories = new TypedApiResponse<>(e);
            Ln.e("Exception sending Search - Exception " + e.getMessage());
        }
        return stories;
    }

}
