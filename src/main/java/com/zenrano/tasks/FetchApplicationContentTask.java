/*
 * Loads the main content in one background pass: top stories, headlines, trending stories, the
 * categories with their stories, and the public IP address. Each request runs in turn on the same
 * thread, and each list is handed to the application under an item key or a category name. Story
 * lists are passed on just as each response gives them, null included. The listener is told on the
 * main thread when everything has run, and cancelling drops it.
 */
package com.zenrano.tasks;

import android.os.AsyncTask;

import com.zenrano.api.model.response.Categories;
import com.zenrano.api.model.response.Category;
import com.zenrano.api.model.response.Story;
import com.zenrano.api.model.response.TypedApiResponse;
import com.zenrano.api.rest.api.CategoryApi;
import com.zenrano.api.rest.api.PublicIPAddressApi;
import com.zenrano.api.rest.api.StoryApi;
import com.zenrano.application.ZenranoApplication;
import com.zenrano.model.Item;
import com.zenrano.model.PublicIP;
import com.zenrano.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FetchApplicationContentTask extends AsyncTask<Integer, Void, Void> {

	public interface OnCompleteListener {
		void onComplete();
	}

	private OnCompleteListener mOnCompleteListener;

	public void setOnCompleteListener(OnCompleteListener onCompleteListener) {
		mOnCompleteListener = onCompleteListener;
	}

	@Override
	protected Void doInBackground(Integer... params) {
		StoryApi storyApi = new StoryApi();
		CategoryApi api = new CategoryApi();
		ZenranoApplication application = ZenranoApplication.getInstance();

		// params must hold the limit, then the offset; both are sent as strings, for the top
		// stories and for each category.
		Integer limit = params[0];
		Integer offset = params[1];

		TypedApiResponse<List<Story>> topStoriesResponse = storyApi.getTopStories(limit.toString(), offset.toString());
		List<Story> topStories = topStoriesResponse.getModel();

		TypedApiResponse<List<Story>> partnerHeadlineResponse = storyApi.getPartnersHeadlinesStories();
		List<Story> partnerHeadlines = partnerHeadlineResponse.getModel();

		// The fixed "0" and "50" arguments, not params, supply the default headlines.
		TypedApiResponse<List<Story>> defaultStoriesResponse = storyApi.getTopStories("0", "50");
		List<Story> defaultStories = defaultStoriesResponse.getModel();

		List<Story> headlineStories = new ArrayList<>();

		if (partnerHeadlines != null) {
			// Filter out stale partner headlines.
			long now = new Date().getTime();
			// 3 hours is 10,800,000 ms, which fits in int arithmetic.
			long threeHoursInMilliseconds = 1000 * 60 * 60 * 3;

			for (Story story : partnerHeadlines) {
				// getDate() is in seconds, and multiplying by 1000L gives milliseconds as a long:
				// a story 2 hours old is kept, one 4 hours old is dropped.
				long storyRegistrationDate = story.getDate() * 1000L;
				if (now - storyRegistrationDate < threeHoursInMilliseconds) {
					headlineStories.add(story);
				}
			}
		}

		// Fresh partner headlines come first, with the default stories after them.
		if (defaultStories != null) {
			// Add default headlines.
			headlineStories.addAll(defaultStories);
		}

		long now = System.currentTimeMillis() / 1000; // Request in seconds
		// Two days in seconds, 172,800, so the trending date is two days before now, in
		// year-month-day form.
		long daysAgo = 60 * 60 * 24 * 2;
		String date = DateUtils.formatUnixTimeStamp(now - daysAgo, DateUtils.YEAR_MONTH_DAY_FORMAT);

		TypedApiResponse<List<Story>> trendingStoriesResponse = storyApi.getTrendingStories(date);
		List<Story> trendingStories = trendingStoriesResponse.getModel();

		TypedApiResponse<Categories> categoriesResponse = api.getCategories();
		Categories categories = categoriesResponse.getModel();

		application.putStories(Item.TOP_STORIES, topStories);
		application.putStories(Item.HEADLINES, headlineStories);
		application.putStories(Item.TRENDING, trendingStories);

		application.setCategories(categories);

		// A failed /categories gives no list: the categories' stories are then skipped.
		for (Category category : categories != null ? categories : new Categories()) {
			TypedApiResponse<List<Story>> categoryStoryResponse = api.getCategoryStories(category.getTag(), limit.toString(), offset.toString());
			List<Story> stories = categoryStoryResponse.getModel();
			application.putStories(category.getName(), stories);
		}

		try {
			PublicIPAddressApi publicIpApi = PublicIPAddressApi.getApi();
			// blockingGet waits on this background thread; any exception skips PublicIP.init.
			String publicIp = publicIpApi.getPublicIP().blockingGet();
			PublicIP.init(publicIp);
		} catch (Exception ignored) {
		}

		return null;
	}

	@Override
	protected void onPostExecute(Void aVoid) {
		if (mOnCompleteListener != null) {
			mOnCompleteListener.onComplete();
		}
	}

	@Override
	protected void onCancelled() {
		// Clears the listener; a cancelled task does not reach onPostExecute.
		mOnCompleteListener = null;
	}
}
