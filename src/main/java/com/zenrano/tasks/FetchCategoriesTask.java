/*
 * Runs one blocking category request off the main thread and hands the raw response, failed or
 * not, to the listener on the main thread.
 */
package com.zenrano.tasks;

import android.os.AsyncTask;

import com.zenrano.api.model.response.Categories;
import com.zenrano.api.model.response.TypedApiResponse;
import com.zenrano.api.rest.api.CategoryApi;
import com.zenrano.util.Ln;

/**
 * Fetches categories and passes the response to the listener.
 */
public class FetchCategoriesTask extends AsyncTask<Void, Void, TypedApiResponse<Categories>> {

	public interface OnCompleteListener {
		void onCategoriesFetchedResponse(TypedApiResponse<Categories> response);
	}

	/**
	 * Optional; with no listener the response is only logged when it fails.
	 */
	private OnCompleteListener mOnCompleteListener;

	public void setOnCompleteListener(OnCompleteListener onCompleteListener) {
		mOnCompleteListener = onCompleteListener;
	}

	@Override
	protected TypedApiResponse<Categories> doInBackground(Void... params) {
		return new CategoryApi().getCategories();
	}

	@Override
	protected void onPostExecute(TypedApiResponse<Categories> response) {
		// Failures are logged and still reach the listener, which checks success().
		if (!response.success()) {
			Ln.d("Error Response: " + response);
		}
		if (mOnCompleteListener != null) {
			mOnCompleteListener.onCategoriesFetchedResponse(response);
		}
	}

	@Override
	protected void onCancelled() {
		// Clears the listener; a cancelled task skips onPostExecute, so nothing is delivered.
		mOnCompleteListener = null;
	}
}
