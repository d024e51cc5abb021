/*
 * Fetches the category list, stores it on the application, then fetches each category's stories
 * and stores them under the category's name. The requests run one after another on the background
 * thread: one for the list, then one for each category. The listener gets the categories on the
 * main thread; this task never calls its onError.
 */
package com.zenrano.tasks;

import android.os.AsyncTask;

import com.zenrano.api.model.response.Categories;
import com.zenrano.api.model.response.Category;
import com.zenrano.api.model.response.Story;
import com.zenrano.api.model.response.TypedApiResponse;
import com.zenrano.api.rest.api.CategoryApi;
import com.zenrano.application.ZenranoApplication;

import java.util.List;

public class FetchAndStoreCategoriesTask extends AsyncTask<Void, Void, Categories>{

	public interface OnCompleteListener {
		void onCategoriesFetched(Categories categories);
		void onError(Exception e);
	}

	private OnCompleteListener onCompleteListener;

	public void setOnCompleteListener(OnCompleteListener onCompleteListener) {
		this.onCompleteListener = onCompleteListener;
	}

	@Override
	protected Categories doInBackground(Void... params) {
		CategoryApi api = new CategoryApi();

		TypedApiResponse<Categories> response = api.getCategories();
		// On a failed response, or an HTTP error with no list, this empty Categories replaces the
		// stored list, and the story loop does nothing.
		Categories categories = new Categories();
		// The model is used only when the call succeeded and returned one.
		if (response.success() && response.getModel() != null) {
			categories = response.getModel();
		}

		ZenranoApplication application = ZenranoApplication.getInstance();
		application.setCategories(categories);

		for (Category category : categories) {
			// Each category is fetched by its tag with the fixed arguments "0" and "50".
			TypedApiResponse<List<Story>> categoryStoryResponse = api.getCategoryStories(category.getTag(), "0", "50");
			List<Story> stories = categoryStoryResponse.getModel();
			// The stories go to putStories just as the response gives them, null included when it
			// has no model.
			application.putStories(category.getName(), stories);
		}

		return categories;
	}

	@Override
	protected void onPostExecute(Categories categories) {
		super.onPostExecute(categories);
		if (onCompleteListener != null) {
			onCompleteListener.onCategoriesFetched(categories);
		}
	}
}
