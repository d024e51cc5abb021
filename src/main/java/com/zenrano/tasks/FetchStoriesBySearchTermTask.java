/*
 * Runs the search on the AsyncTask background thread and hands the typed response to the listener
 * on the main thread. Params must be a String then two values whose toString() gives the offset
 * and the limit; fewer params or a non-String term fail in doInBackground.
 */
package com.zenrano.tasks;

import android.os.AsyncTask;

import com.zenrano.api.model.response.Story;
import com.zenrano.api.model.response.TypedApiResponse;
import com.zenrano.api.rest.api.StoryApi;
import com.zenrano.util.Ln;

import java.util.List;

/**
 * Searches stories. Params are the search term String, then Integer offset and Integer limit.
 */
public class FetchStoriesBySearchTermTask extends AsyncTask<Object, Void, TypedApiResponse<List<Story>>> {

	public interface OnCompleteListener {
		void onStoriesBySearchTermFetchedResponse(TypedApiResponse<List<Story>> response);
	}

	private OnCompleteListener mOnCompleteListener;

	public void setOnCompleteListener(OnCompleteListener onCompleteListener) {
		mOnCompleteListener = onCompleteListener;
	}

	@Override
	protected TypedApiResponse<List<Story>> doInBackground(Object... params) {
		// Offset and limit go to the API as strings. Example: execute("news", 0, 25) calls
		// getStoriesBySearchTerm("news", "0", "25").
		return new StoryApi().getStoriesBySearchTerm((String) params[0], params[1].toString(), params[2].toString());
	}

	@Override
	protected void onPostExecute(TypedApiResponse<List<Story>> response) {
		// Failures are logged and still reach the listener, which checks success().
		if (!response.success()) {
			Ln.d("Error Response: " + response);
		}
		// Without a listener the response is only logged on failure and then dropped.
		if (mOnCompleteListener != null) {
			mOnCompleteListener.onStoriesBySearchTermFetchedResponse(response);
		}
	}

	@Override
	protected void onCancelled() {
		// A cancelled task gets onCancelled instead of onPostExecute; dropping the listener also
		// releases the task's reference to it.
		mOnCompleteListener = null;
	}
}
