/*
 * Fetches one category's stories in the background and passes the category name, together with the
 * raw response, to the listener on the main thread. The category is saved in a field in
 * doInBackground and read back in onPostExecute, which AsyncTask runs after it.
 */
package com.zenrano.tasks;

import android.os.AsyncTask;

import com.zenrano.api.model.response.Story;
import com.zenrano.api.model.response.TypedApiResponse;
import com.zenrano.api.rest.api.CategoryApi;
import com.zenrano.util.Ln;

import java.util.List;

public class FetchCategoryStoriesTask extends AsyncTask<Object, Void, TypedApiResponse<List<Story>>> {

	public interface OnCompleteListener {
		void onCategoryStoriesFetchedResponse(String category, TypedApiResponse<List<Story>> response);
	}

	private OnCompleteListener mOnCompleteListener;
	private String mCategory;

	public void setOnCompleteListener(OnCompleteListener onCompleteListener) {
		mOnCompleteListener = onCompleteListener;
	}

	@Override
	protected TypedApiResponse<List<Story>> doInBackground(Object... params) {
		CategoryApi api = new CategoryApi();
		// params are the category tag as a String, then limit and offset as Integers, which are
		// sent as strings, so 20 becomes "20".
		mCategory = (String) params[0];
		Integer limit = (Integer) params[1];
		Integer offset = (Integer) params[2];
		return api.getCategoryStories(mCategory, limit.toString(), offset.toString());
	}

	@Override
	protected void onPostExecute(TypedApiResponse<List<Story>> response) {
		// Failures are logged and still reach the listener, which checks success().
		if (!response.success()) {
			Ln.d("Error Response: " + response);
		}
		if (mOnCompleteListener != null) {
			mOnCompleteListener.onCategoryStoriesFetchedResponse(mCategory, response);
		}
	}

	@Override
	protected void onCancelled() {
		// Clears the listener; a cancelled task skips onPostExecute, so nothing is delivered.
		mOnCompleteListener = null;
	}
}
