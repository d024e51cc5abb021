/*
 * Fetches the story on the AsyncTask background thread and passes the typed response to the
 * listener on the main thread; the first param is the story id.
 */
package com.zenrano.tasks;

import android.os.AsyncTask;

import com.zenrano.api.model.response.Story;
import com.zenrano.api.model.response.TypedApiResponse;
import com.zenrano.api.rest.api.StoryApi;
import com.zenrano.util.Ln;

/**
 * Fetches one story by its id.
 */
public class FetchStoryByIdTask extends AsyncTask<String, Void, TypedApiResponse<Story>> {

	public interface OnCompleteListener {
		void onStoryFetchedResponse(TypedApiResponse<Story> response);
	}

	private OnCompleteListener mOnCompleteListener;

	public void setOnCompleteListener(OnCompleteListener onCompleteListener) {
		mOnCompleteListener = onCompleteListener;
	}

	@Override
	protected TypedApiResponse<Story> doInBackground(String... params) {
		// Only params[0] is used; calling execute with no id fails here.
		return new StoryApi().getStoryById(params[0]);
	}

	@Override
	protected void onPostExecute(TypedApiResponse<Story> response) {
		// Failures are logged and still reach the listener, which checks success().
		if (!response.success()) {
			Ln.d("Error Response: " + response);
		}
		// Without a listener the response is only logged on failure and then dropped.
		if (mOnCompleteListener != null) {
			mOnCompleteListener.onStoryFetchedResponse(response);
		}
	}

	@Override
	protected void onCancelled() {
		// A cancelled task gets onCancelled instead of onPostExecute; dropping the listener
		// releases the reference.
		mOnCompleteListener = null;
	}
}
