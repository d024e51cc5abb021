/*
 * Runs every fetch one after another with blocking calls on the AsyncTask thread, then reports on
 * the main thread: onComplete with the content, or onError with the exception that doInBackground
 * stored. mException is the only state carried between the two threads, and it is read only when
 * the result is null.
 */
package com.zenrano.tasks;

import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.zenrano.api.model.response.Story;
import com.zenrano.api.model.response.TypedApiResponse;
import com.zenrano.api.rest.adapter.RestApiAdapter;
import com.zenrano.api.rest.api.PublicIPAddressApi;
import com.zenrano.api.rest.client.RestClient;
import com.zenrano.application.ZenranoApplication;
import com.zenrano.model.AdvertisingId;
import com.zenrano.model.AppConfiguration;
import com.zenrano.model.Item;
import com.zenrano.model.PublicIP;
import com.zenrano.model.TVApplicationContent;
import com.zenrano.model.ZenranoAppConfiguration;
import com.zenrano.util.DateUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Gathers what the TV app needs in one background pass: the configuration (kept through
 * ZenranoAppConfiguration), the advertising id, the public IP and the headline, top and trending
 * stories (stored on the application). The configuration and the stories are required: without
 * them onError is called; the advertising id and the IP fall back to unknown and empty.
 */
public class FetchTVApplicationContentTask extends AsyncTask<Void, Void, TVApplicationContent> {

	public interface OnCompleteListener {
		void onComplete(TVApplicationContent tvApplicationContent);
		void onError(Exception exception);
	}

	/**
	 * Supplied by the caller, so the configuration source is chosen outside this task.
	 */
	private final FetchConfigurationTask mConfigurationTask;
	private OnCompleteListener mOnCompleteListener;
	/**
	 * Set only when doInBackground fails and returns null.
	 */
	private Exception mException;

	public FetchTVApplicationContentTask(FetchConfigurationTask configurationTask) {
		mConfigurationTask = configurationTask;
	}

	public void setOnCompleteListener(OnCompleteListener onCompleteListener) {
		mOnCompleteListener = onCompleteListener;
	}

	@Override
	protected TVApplicationContent doInBackground(Void... params) {
		ZenranoApplication application = ZenranoApplication.getInstance();
		try {
			TypedApiResponse<AppConfiguration> configurationResponse = mConfigurationTask.fetch();
			// A successful response with no model counts as a failure too, ending the whole task.
			if (!configurationResponse.success() || configurationResponse.getModel() == null) {
				throw new Exception("No app configuration: " + configurationResponse);
			}
			// The value returned by init, not the raw model, goes into the content.
			AppConfiguration appConfiguration = ZenranoAppConfiguration.init(application, configurationResponse.getModel());

			// The same id lookup as FetchAdvertisingIdTask, run on this background thread.
			String advertisingIdValue = new FetchAdvertisingIdTask(application).doInBackground();
			// A null id gives the unknown id; otherwise limit_ad_tracking is read from the secure
			// settings, with 0 when the setting is absent.
			AdvertisingId advertisingId = advertisingIdValue == null ? AdvertisingId.unknown()
					: AdvertisingId.init(PreferenceManager.getDefaultSharedPreferences(application),
					Settings.Secure.getInt(application.getContentResolver(), "limit_ad_tracking", 0), advertisingIdValue);

			PublicIP publicIP;
			// Any failure of the lookup, including the IOException getPublicIP throws on an error
			// status, gives an empty IP and does not fail the task.
			try {
				publicIP = PublicIP.init(PublicIPAddressApi.getApi().getPublicIP().blockingGet());
			} catch (Exception e) {
				publicIP = PublicIP.empty();
			}

			RestClient restClient = RestApiAdapter.getInstance().getRestClient();
			// Current time in seconds minus 172800, which is 2 × 24 × 3600, so trending starts two
			// days back, formatted as year-month-day.
			String twoDaysAgo = DateUtils.formatUnixTimeStamp(System.currentTimeMillis() / 1000 - 172800L,
					DateUtils.YEAR_MONTH_DAY_FORMAT);
			Map<String, List<Story>> stories = new HashMap<>();
			// Each blockingGet rethrows a failed call, so any of the three lists failing sends the
			// task to the catch and onError.
			stories.put(Item.HEADLINES, restClient.rxGetPartnersHeadlinesStories().blockingGet());
			stories.put(Item.TOP_STORIES, restClient.rxGetTopStories().blockingGet());
			stories.put(Item.TRENDING, restClient.rxGetTrendingStories(twoDaysAgo).blockingGet());
			// Stories are stored on the application only after all three lists have arrived, so a
			// failure leaves the stored lists untouched.
			for (Map.Entry<String, List<Story>> entry : stories.entrySet()) {
				application.putStories(entry.getKey(), entry.getValue());
			}

			return new TVApplicationContent(appConfiguration, publicIP, advertisingId, stories);
		} catch (Exception e) {
			mException = e;
			// Null tells onPostExecute to call onError with mException.
			return null;
		}
	}

	@Override
	protected void onPostExecute(TVApplicationContent tvApplicationContent) {
		// With no listener, or after a cancel has cleared it, the result is dropped.
		if (mOnCompleteListener == null) {
			return;
		}
		if (tvApplicationContent != null) {
			mOnCompleteListener.onComplete(tvApplicationContent);
		} else {
			mOnCompleteListener.onError(mException);
		}
	}

	@Override
	protected void onCancelled() {
		mOnCompleteListener = null;
	}
}
