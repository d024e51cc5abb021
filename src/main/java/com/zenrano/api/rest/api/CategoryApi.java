/*
 * Fetches the category list and a page of stories for one category through the shared RestClient,
 * running each Call synchronously. Each method wraps either the response body or the caught
 * exception in a TypedApiResponse, so callers inspect a result object instead of catching
 * exceptions. execute() blocks the calling thread until the reply arrives.
 */
package com.zenrano.api.rest.api;

import com.zenrano.api.model.response.Categories;
import com.zenrano.api.model.response.Story;
import com.zenrano.api.model.response.TypedApiResponse;
import com.zenrano.api.rest.adapter.RestApiAdapter;
import com.zenrano.util.Ln;

import java.util.List;

import retrofit2.Call;

public class CategoryApi {

    public TypedApiResponse<Categories> getCategories() {
        TypedApiResponse<Categories> categories;
        try {
            Call<Categories> call = RestApiAdapter.getInstance().getRestClient().getCategories();
            // Retrofit does not throw on a non-2xx reply; body() is null then, so the wrapper
            // holds null instead of an exception. Only I/O or conversion failures reach the catch.
            Categories response = call.execute().body();
            categories = new TypedApiResponse<>(response);
        } catch (Exception e) {
            categories = new TypedApiResponse<>(e);
            Ln.e("Exception sending Search - Exception " + e.getMessage());
        }
        return categories;
    }

    public TypedApiResponse<List<Story>> getCategoryStories(String category, String offset, String limit) {
        TypedApiResponse<List<Story>> stories;
        try {
            Call<List<Story>> call = RestApiAdapter.getInstance().getRestClient().getStoriesByCategory(category, offset, limit);
            List<Story> response = call.execute().body();
            stories = new TypedApiResponse<>(response);
        } catch (Exception e) {
            stories = new TypedApiResponse<>(e);
        }
        return stories;
    }
}
