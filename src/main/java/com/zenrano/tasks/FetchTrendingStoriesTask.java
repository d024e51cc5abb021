/*
 * Fetches trending stories off the main thread and hands the typed response to an optional
 * listener. doInBackground builds a cutoff two days before now, formats it as a year-month-day
 * string and passes it to StoryApi. onPostExecute then logs failures and forwards every response,
 * successful or not, to the listener. Set the listener before execute() so the result has
 * somewhere to go.
 */
package com.zenrano.tasks;

import android.os.AsyncTask;

import com.zenrano.api.model.response.Story;
import com.zenrano.api.model.response.TypedApiResponse;
import com.zenrano.api.rest.api.StoryApi;
import com.zenrano.util.DateUtils;
import com.zenrano.util.Ln;

import java.util.List;

public class FetchTrendingStoriesTask extends AsyncTask<Void, Void, TypedApiResponse<List<Story>>> {

    public interface OnCompleteListener {
        void onTrendingStoriesFetchedResponse(TypedApiResponse<List<Story>> response);
    }

    private OnCompleteListener  mOnCompleteListener;

    public void setOnCompleteListener(OnCompleteListener onCompleteListener) {
        mOnCompleteListener = onCompleteListener;
    }

    @Override
    protected TypedApiResponse<List<Story>> doInBackground(Void... params) {
        StoryApi storyApi       = new StoryApi();
        // Whole seconds, because DateUtils multiplies by 1000 itself; e.g. 1700000000 − 172800
        // gives 1699827200.
        long     currentTime    = System.currentTimeMillis() / 1000;
        // two days in seconds
        long     twoDaysAgoTime = currentTime - 172800L;
        String   twoDaysAgo     = DateUtils.formatUnixTimeStamp(twoDaysAgoTime, DateUtils.YEAR_MONTH_DAY_FORMAT);

        return storyApi.getTrendingStories(twoDaysAgo);
    }

    @Override
    protected void onPostExecute(TypedApiResponse<List<Story>> response) {
        // Failures are logged and still reach the listener, which checks success().
        if (!response.success()) {
            Ln.d("Error Response: " + response);
        }
        if (mOnCompleteListener != null) {
            mOnCompleteListener.onTrendingStoriesFetchedResponse(response);
        }
    }

    @Override
    protected void onCancelled() {
        mOnCompleteListener = null;
    }

}
