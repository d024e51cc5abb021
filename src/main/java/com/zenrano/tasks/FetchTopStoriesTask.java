/*
 * Fetches one page of top stories through StoryApi on a background thread, passing offset and
 * limit as strings. Back on the main thread it logs a failed response and then hands every
 * response, failed or not, to the listener set before execution. Cancelling clears the listener.
 */
package com.zenrano.tasks;

import android.os.AsyncTask;

import com.zenrano.api.model.response.Story;
import com.zenrano.api.model.response.TypedApiResponse;
import com.zenrano.api.rest.api.StoryApi;
import com.zenrano.util.Ln;

import java.util.List;

/**
 * Fetches top stories. Params are the Integer offset, then the Integer limit.
 */
public class FetchTopStoriesTask extends AsyncTask<Integer, Void, TypedApiResponse<List<Story>>> {

	public interface OnCompleteListener {
		void onTopStoriesFetchedResponse(TypedApiResponse<List<Story>> response);
	}

	private OnCompleteListener mOnCompleteListener;

	public void setOnCompleteListener(OnCompleteListener onCompleteListener) {
		mOnCompleteListener = onCompleteListener;
	}

	@Override
	protected TypedApiResponse<List<Story>> doInBackground(Integer... params) {
		// params must hold at least two non-null values, offset first and then limit; fewer values
		// throw ArrayIndexOutOfBoundsException and a null throws NullPointerException, both on the
		// background thread.
		return new StoryApi().getTopStories(params[0].toString(), params[1].toString());
	}

	@Override
	protected void onPostExecute(TypedApiResponse<List<Story>> response) {
		// Failures are logged and still reach the listener, which checks success().
		if (!response.success()) {
			Ln.d("Error Response: " + response);
		}
		if (mOnCompleteListener != null) {
			mOnCompleteListener.onTopStoriesFetchedResponse(response);
		}
	}

	@Override
	protected void onCancelled() {
		mOnCompleteListener = null;
	}
}
