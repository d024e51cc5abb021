/*
 * Drives a story detail screen that plays one story's video, either in the in-app player or on a
 * Cast receiver, and steps through the stories of the current category. onCreate resolves the
 * story from an intent extra or from the application's deep-linked story, builds the details and
 * up-next fragments, and starts playback. Subclasses supply setNewStory and showDetailsSection.
 * Bus listeners are registered in onResume and removed in onPause; they react to video completion,
 * story clicks, cast load and finish, and connectivity changes. A MediaRouter callback swaps
 * between the local player and the cast controls, and PreferencesManager keeps the playhead time
 * across pauses and network loss.
 */
package com.zenrano.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.MediaRouteActionProvider;
import android.support.v7.media.MediaRouteSelector;
import android.support.v7.media.MediaRouter;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.CastMediaControlIntent;
import com.zenrano.R;
import com.zenrano.api.model.response.Story;
import com.zenrano.application.ZenranoApplication;
import com.zenrano.bus.ZenranoBus;
import com.zenrano.bus.events.activity.CastVideoFinishedEvent;
import com.zenrano.bus.events.activity.CastVideoLoadedEvent;
import com.zenrano.bus.events.activity.VideoCompletedEvent;
import com.zenrano.bus.events.fragment.ConnectivityChangedEvent;
import com.zenrano.bus.events.fragment.DeviceStoryClickedEvent;
import com.zenrano.bus.events.fragment.UpNextStoryClickedEvent;
import com.zenrano.bus.events.fragment.view.StoryRemovedFromQueueEvent;
import com.zenrano.fragment.DeviceStoryDetailsPagerFragment;
import com.zenrano.fragment.DeviceUpNextPagerFragment;
import com.zenrano.model.Item;
import com.zenrano.settings.PreferencesManager;
import com.zenrano.util.AnalyticsHelper;
import com.zenrano.util.CastManager;
import com.zenrano.util.GlideApp;
import com.zenrano.util.Ln;
import com.zenrano.util.OfflineVideosManager;
import com.zenrano.util.ShareUtils;
import com.zenrano.videoplayer.CastFunctionality;
import com.zenrano.videoplayer.NativeVideoPlayer;
import com.zenrano.videoplayer.VideoPlayer;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.List;

public abstract class BaseStoryDetailsActivity extends BaseActionBarActivity
{
	/**
	 * Both extras are read once in onCreate, and processIntent then removes them from the intent.
	 */
	public static final String EXTRA_STORY_ID = "EXTRA_STORY_ID";
	public static final String EXTRA_STORY_CATEGORY_TAG = "EXTRA_STORY_CATEGORY_TAG";

	protected ZenranoApplication mZenranoApplication;
	protected ViewGroup mPlayerLayout;
	protected String mCategoryTag;
	/**
	 * Passed to the player as the ad flag on each local start, then set back to true. It also
	 * gates deviceStoryClicked, which ignores clicks while it is false.
	 */
	protected boolean mShouldPlayAd = true;
	/**
	 * The autoplay setting as read in onCreate. mVideoCompletedEvent uses this copy, while
	 * mCastVideoFinishedEvent reads the preference again each time.
	 */
	protected boolean mAutoplayEnabled;

	protected DeviceStoryDetailsPagerFragment mDetailsFragment;
	protected DeviceUpNextPagerFragment mUpNextFragment;

	/**
	 * Only ever a NativeVideoPlayer, so videoUrlWithContext gives it the stream URL when online.
	 * The cast code also casts it to CastFunctionality for visibility and pause.
	 */
	private VideoPlayer mPlayer;
	private boolean mIsOfflinePlayer;
	/**
	 * Set by onPause after suspending the player, so onResume restarts from the saved scrub time
	 * only after a real pause and not on the first resume.
	 */
	private boolean mPaused = false;
	private boolean mPlaybackHandlersRegistered = false;

	protected Story mStory;
	protected List<Story> mStoriesList;
	/**
	 * Index of the playing story in mStoriesList, or -1 when unknown. loadNextVideo adds one, so
	 * from -1 the next story tried is index 0.
	 */
	protected int mCurrentVideoIndex = -1;

	private MediaRouter mMediaRouter;
	private MediaRouter.Callback mMediaRouterCallback;
	private MediaRouteSelector mMediaRouteSelector;
	private Toolbar toolbar;

	private ImageView mCastBackground;
	private ViewGroup mCastControlsLayout;
	private ImageButton mPlayPauseButton;
	/**
	 * Drives the play/pause button: true means the receiver is playing, so a tap pauses it.
	 */
	private boolean mIsCastPlaying = true;
	/**
	 * True until the first cast load seeks the receiver to the local playhead. onRouteUnselected
	 * resets it so the next session also picks up where local playback stopped.
	 */
	private boolean mIsFirstVideoBeingCast = true;

	/**
	 * Runs when the receiver reports the video as loaded. It puts the story image behind the cast
	 * controls and shows the button. Only the first load of a session is seeked to the local
	 * playhead; later loads in that session are not seeked.
	 */
	public Object mCastVideoLoadedEvent = new Object()
	{
		@Subscribe
		public void castVideoLoaded(CastVideoLoadedEvent event)
		{
			CastManager castManager = ZenranoApplication.getInstance().getCastManager();

			GlideApp
					.with(BaseStoryDetailsActivity.this)
					.load(mStory.getImage())
					.into(mCastBackground);

			if (mIsFirstVideoBeingCast)
			{
				castManager.seek(mPlayer.getPlayheadTime());
				mIsFirstVideoBeingCast = false;
			}

			enableAndShowPlayPauseButton(true);
			setCastVideoPlaying();

			// Play is sent after the seek and after the button already shows pause, so the icon
			// matches the command just issued.
			castManager.play();
		}
	};

	/**
	 * Autoplay is read from preferences at the moment the receiver finishes, not from
	 * mAutoplayEnabled.
	 */
	public Object mCastVideoFinishedEvent = new Object()
	{
		@Subscribe
		public void castVideoFinished(CastVideoFinishedEvent event)
		{
			if(PreferencesManager.getInstance().getAutoplay())
			{
				Log.d("castdebug", "RECEIVED CastVideoFinishedEvent, loadNextVideo (autoplay)");
				loadNextVideo();
			}
			else
			{
				Log.d("castdebug", "RECEIVED CastVideoFinishedEvent, seek(0)");

				// Without autoplay, the button is hidden and the receiver is set back to 0 rather
				// than loading another story.
				enableAndShowPlayPauseButton(false);
				ZenranoApplication.getInstance().getCastManager().seek(0);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		{
			Intent intent = getIntent();
			// Defaults to -1 when the extra is absent. If getStory returns null, processIntent
			// falls back to the deep-linked story.
			int storyId = intent.getIntExtra(EXTRA_STORY_ID, -1);
			mCategoryTag = intent.getStringExtra(EXTRA_STORY_CATEGORY_TAG);
			mZenranoApplication = ZenranoApplication.getInstance();
			mStory = mZenranoApplication.getStory(storyId);

			mPlayer = new NativeVideoPlayer();

			// Decided once per activity: offline and the story (or the deep-linked one that
			// processIntent takes instead) is downloaded. Cast views are bound only when this is
			// false, and the cast methods use those views.
			mIsOfflinePlayer = !ZenranoApplication.getInstance().isNetworkConnected() && OfflineVideosManager.getInstance()
					.isOfflineContentDownloaded(mStory != null ? mStory : mZenranoApplication.getDeepLinkedStory());
		}

		// The layout must be set before the toolbar, the cast views and the player container are
		// looked up below.
		setContentView(R.layout.activity_story_details_native_player);

		{
			toolbar = (Toolbar) findViewById(R.id.toolbar);
			setSupportActionBar(toolbar);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}

		// No Google Cast stuff for local videos!
		if (!mIsOfflinePlayer)
		{
			mCastControlsLayout = (ViewGroup) findViewById(R.id.cast_controls);
			mCastBackground = (ImageView) findViewById(R.id.cast_background);

			mPlayPauseButton = (ImageButton) findViewById(R.id.cast_playpause);
			// The tap acts on mIsCastPlaying, which the setCastVideo helpers keep in step with the
			// icon.
			mPlayPauseButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (mIsCastPlaying)
					{
						pauseCastVideo();
					}
					else
					{
						playCastVideo();
					}
				}
			});
		}

		mAutoplayEnabled = PreferencesManager.getInstance().getAutoplay();

		// Must run after the cast views are bound and before the null check below. It may replace
		// mStory with the deep-linked story, or finish the activity when there is none.
		processIntent();

		// The selector limits route discovery to receivers for this app's cast id.
		// onCreateOptionsMenu gives it to the cast button, and onResume uses it for discovery.
		mMediaRouter = MediaRouter.getInstance(getApplicationContext());
		mMediaRouteSelector = new MediaRouteSelector.Builder()
				.addControlCategory(CastMediaControlIntent.categoryForCast(getString(R.string.cast_app_id)))
				.build();

		mMediaRouterCallback = new MyMediaRouterCallback();

		mPlayerLayout = (ViewGroup) findViewById(R.id.videoPlayer);

		// processIntent found no story and finished the screen: there is nothing to show.
		if (mStory == null)
		{
			return;
		}

		// Fragments are built before playback so the details pane and the up-next list show the
		// story that playVideo starts. isTheFirstStory is passed as false.
		mDetailsFragment = new DeviceStoryDetailsPagerFragment();
		mUpNextFragment = DeviceUpNextPagerFragment.newInstance(mCategoryTag);

		buildStoryDetailsAndUpNextFragment();

		playVideo(mStory, false);
	}

	///////////////////
	// Chromecast Stuff
	///////////////////

	// Since we are already casting content to the TV, play/pause operations should change state on the TV
	private void playCastVideo()
	{
		setCastVideoPlaying();

		ZenranoApplication.getInstance().getCastManager().play();
	}

	// Show proper play/pause UI state. Set field.
	private void setCastVideoPlaying()
	{
		mIsCastPlaying = true;
		mPlayPauseButton.setImageDrawable(getResources().getDrawable(R.drawable.ico_cast_pause));
	}

	// Since we are already casting content to the TV, play/pause operations should change state on the TV
	private void pauseCastVideo()
	{
		setCastVideoPaused();

		ZenranoApplication.getInstance().getCastManager().pause();
	}

	// Show proper play/pause UI state. Set field.
	private void setCastVideoPaused()
	{
		mIsCastPlaying = false;
		mPlayPauseButton.setImageDrawable(getResources().getDrawable(R.drawable.ico_cast_play));
	}

	// Changes visibility of:
	// -video player <---->	-cast controls
	private void showGoogleCastLayout(boolean showCastControls)
	{
		CastFunctionality player = ((CastFunctionality) mPlayer);
		if (showCastControls)
		{
			Log.d("castdebug", "show mCastControlsLayout");
			mCastControlsLayout.setVisibility(View.VISIBLE);
			player.setVisibility(View.GONE);
		}
		else
		{
			Log.d("castdebug", "hide mCastControlsLayout");
			mCastControlsLayout.setVisibility(View.GONE);
			player.setVisibility(View.VISIBLE);
		}
	}

	///////////////////
	// End Chromecast Stuff
	///////////////////

	protected void buildStoryDetailsAndUpNextFragment()
	{
		// For a deep-linked story, mStoriesList is still null, and the up-next fragment is built
		// with that null list.
		mDetailsFragment.build(mStory);
		mUpNextFragment.build(mStoriesList, mStory.getId());
	}

	/**
	 * A story found through the extra also loads its category list and its index in that list.
	 * Otherwise the deep-linked story is taken and then cleared in the application, so it is used
	 * once, and mStoriesList stays null with index -1. If neither source gives a story, the
	 * activity finishes.
	 */
	private void processIntent()
	{
		if (mStory == null)
		{
			mStory = mZenranoApplication.getDeepLinkedStory();
			mZenranoApplication.setDeepLinkedStory(null);
		}
		else
		{
			mStoriesList = mZenranoApplication.getStoriesInCategory(mCategoryTag);
			mCurrentVideoIndex = findStoryLocation(mStory);
		}

		getIntent().removeExtra(EXTRA_STORY_ID);
		getIntent().removeExtra(EXTRA_STORY_CATEGORY_TAG);

		if (mStory == null)
		{
			finish();
		}
	}

	/**
	 * Finishes the screen when there is no story or its embed code is empty. With a non-default
	 * route selected, the story goes to the cast manager and the button stays hidden until
	 * castVideoLoaded. Otherwise the local player is initialised on first use and started at
	 * position 0.
	 */
	protected void playVideo(final Story story, boolean isTheFirstStory)
	{
		if (story == null || TextUtils.isEmpty(story.getEmbedCode()))
		{
			finish();
		}
		else
		{
			if (mMediaRouter.getSelectedRoute() != mMediaRouter.getDefaultRoute()) // If cast device selected
			{
				mCastBackground.setImageDrawable(null);
				enableAndShowPlayPauseButton(false);
				showGoogleCastLayout(true);

				ZenranoApplication.getInstance().getCastManager().configureAndStartVideo(story);
			}
			else
			{
				if (!mPlayer.isPlayerInitialized())
				{
					mPlayer.init(mPlayerLayout);
				}
				mPlayer.setCurrentStory(story);

				mPlayer.playVideo(videoUrlWithContext(story), 0, mShouldPlayAd, isTheFirstStory);
				// The ad flag covers only this one start. A caller that cleared it gets true back
				// right after the call.
				mShouldPlayAd = true;
			}
		}
	}

	/**
	 * Hiding the button also disables it, so a hidden button cannot send a cast command.
	 */
	private void enableAndShowPlayPauseButton(boolean showButton) {
		if (showButton)
		{
			mPlayPauseButton.setVisibility(View.VISIBLE);
		}
		else
		{
			mPlayPauseButton.setVisibility(View.GONE);
		}

		mPlayPauseButton.setEnabled(showButton);
	}

	/**
	 * The offline player gets the downloaded file's path. Otherwise a NativeVideoPlayer gets the
	 * stream URL and any other player the embed code.
	 */
	private String videoUrlWithContext(Story story)
	{
		if (mIsOfflinePlayer)
		{
			OfflineVideosManager offlineVideosManager = OfflineVideosManager.getInstance();
			return offlineVideosManager.getVideoFile(story).getPath();
		}
		else
		{
			return mPlayer instanceof NativeVideoPlayer ? story.getStreamURL() : story.getEmbedCode();
		}
	}

	/**
	 * Applies the orientation layout on every start without logging, because no rotation took
	 * place.
	 */
	@Override
	protected void onStart()
	{
		super.onStart();
		handleConfigurationChanges(false);
	}

	/**
	 * Landscape hides the system bars and the details section; portrait shows both. params is
	 * assigned only after all four puts succeed. So a story with no categories or writers logs the
	 * event with null params rather than a partial map.
	 */
	protected void handleConfigurationChanges(boolean logAnalyticsEvents)
	{
		HashMap<Integer, String> params = null;

		// in case story is null or some other model problem prevents us
		// from populating the map, we need to protect ourselves
		try
		{
			if (logAnalyticsEvents)
			{
				HashMap<Integer, String> eventParams = new HashMap<Integer, String>();
				eventParams.put(1, Integer.toString(mStory.getId()));
				eventParams.put(2, mStory.getCategories().get(0).getName());
				eventParams.put(3, mStory.getWriters().get(0).getName());
				eventParams.put(4, "Auto");
				params = eventParams;
			}
		}
		catch (Exception e)
		{
			// do nothing
		}

		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			if (logAnalyticsEvents)
			{
				AnalyticsHelper.logEvent("interaction", "Screen Rotation to Landscape",
						"screen",
						params);
			}

			hideSystemUI();
			showDetailsSection(false);
		}
		else
		{
			if (logAnalyticsEvents)
			{
				AnalyticsHelper.logEvent("interaction", "Screen Rotation to Portrait",
						"screen",
						params);
			}

			showSystemUI();
			showDetailsSection(true);
		}
	}

	/**
	 * Immersive flags are applied again each time the window regains focus in landscape only.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		// make sure to hide the system UI only when we are in landscape
		if (hasFocus && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			hideSystemUI();
		}
	}

	/**
	 * The LAYOUT flags lay out the content as if the bars were hidden, so the video does not shift
	 * when the bars appear or disappear.
	 */
	private void hideSystemUI()
	{
		View decorView = getWindow().getDecorView();
		decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY // keep status bar hidden when swiped
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_FULLSCREEN);
	}

	/**
	 * Keeps only LAYOUT_STABLE and clears the hiding flags, so the status and navigation bars come
	 * back.
	 */
	private void showSystemUI()
	{
		View decorView = getWindow().getDecorView();
		decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
	}

	/**
	 * The connectivity listener and route discovery are added on every resume. The playback
	 * listeners depend on the route selected at this moment.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		ZenranoBus.getInstance().register(mConnectivityChangedEvent);

		mMediaRouter.addCallback(mMediaRouteSelector, mMediaRouterCallback,
				MediaRouter.CALLBACK_FLAG_REQUEST_DISCOVERY);

		// Playback listeners are registered only when no cast session is running. onPause removes
		// the set that was registered here, whatever the route is by then.
		mPlaybackHandlersRegistered = mMediaRouter.getSelectedRoute().isDefault();
		if (mPlaybackHandlersRegistered) // no cast session in progress
		{
			ZenranoBus.getInstance().register(mVideoCompletedEvent);
			ZenranoBus.getInstance().register(mDeviceStoryClickedEvent);
			ZenranoBus.getInstance().register(mUpNextStoryClickedEvent);

			ZenranoBus.getInstance().register(mCastVideoLoadedEvent);
			ZenranoBus.getInstance().register(mCastVideoFinishedEvent);

			if (mPaused)
			{
				// Resumes from the playhead that onPause saved, with no ad and not flagged as a
				// first story.
				mPlayer.playVideo(videoUrlWithContext(mStory), PreferencesManager.getInstance().getScrubTime(), false, false);
				mPaused = false;
			}
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
		ZenranoBus.getInstance().unregister(mConnectivityChangedEvent);
		PreferencesManager.getInstance().setScrubTime(mPlayer.getPlayheadTime());

		if (mPlaybackHandlersRegistered) // no cast session was in progress at onResume
		{
			mPlaybackHandlersRegistered = false;
			ZenranoBus.getInstance().unregister(mVideoCompletedEvent);
			ZenranoBus.getInstance().unregister(mDeviceStoryClickedEvent);
			ZenranoBus.getInstance().unregister(mUpNextStoryClickedEvent);

			ZenranoBus.getInstance().unregister(mCastVideoLoadedEvent);
			ZenranoBus.getInstance().unregister(mCastVideoFinishedEvent);

			mPlayer.suspend();
			mPaused = true;
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// If a cast route is still selected, the cast UI is reset, the default route is chosen to
		// leave the session, and the cast manager is torn down. The route callback and the saved
		// scrub time are removed in every case.
		if (!mMediaRouter.getSelectedRoute().isDefault())
		{
			mCastBackground.setImageDrawable(null);
			showGoogleCastLayout(false);

			// To disconnect from app, need to select Default in MediaRouter
			mMediaRouter.selectRoute(mMediaRouter.getDefaultRoute());

			ZenranoApplication.getInstance().getCastManager().teardown();
		}

		mMediaRouter.removeCallback(mMediaRouterCallback);
		PreferencesManager.getInstance().removeScrubTime();
	}

	private boolean isLandscape()
	{
		return (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
	}

	/**
	 * Advances past mCurrentVideoIndex. Example: at index 2 of five stories it tries index 3. If
	 * the device is offline, offline mode is on and story 3 is not downloaded, it recurses to
	 * index 4. Past the end, it finishes only in landscape; in portrait the screen stays on the
	 * current story.
	 */
	protected void loadNextVideo()
	{
		int nextIndex = mCurrentVideoIndex + 1;

		if (mStoriesList != null)
		{
			if (!mStoriesList.isEmpty() && mStoriesList.size() > nextIndex)
			{
				Story story = mStoriesList.get(nextIndex);
				// The index moves before the availability check so that the recursive call starts
				// after the skipped story.
				mCurrentVideoIndex = nextIndex;

				// offline without a downloaded copy of this story: skip to the next one
				final boolean storyVideoNotAvailable = !ZenranoApplication.getInstance().isNetworkConnected()
						&& PreferencesManager.getInstance().isOfflineVideosModeEnabled()
						&& !OfflineVideosManager.getInstance().isOfflineContentDownloaded(story);

				if (storyVideoNotAvailable)
				{
					loadNextVideo();

				}
				else
				{
					setNewStory(story);
				}
			}
			else
			{
				if (isLandscape())
				{
					finish();
				}
			}
		}
		else if (isLandscape())
		{
			finish();
		}
	}

	/**
	 * Linear search by id that returns -1 when the list is null, empty, or lacks the id. Example:
	 * ids 7, 12 and 9 with a story of id 12 give 1. Ids are compared with equals, not ==.
	 */
	protected int findStoryLocation(Story story)
	{
		int i = -1;

		if (mStoriesList != null && !mStoriesList.isEmpty())
		{
			i = 0;

			for (Story aStory : mStoriesList)
			{
				if (aStory.getId().equals(story.getId()))
				{
					return i;
				}

				i++;
			}
		}

		return -1;
	}

	/**
	 * Tears down the cast manager whether or not a session exists. The toolbar home button also
	 * lands here.
	 */
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		ZenranoApplication.getInstance().getCastManager().teardown();
		finish();
	}

	/**
	 * Android calls this only for changes the activity declares it handles, so this is the one
	 * place rotation is logged to analytics.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		handleConfigurationChanges(true);

		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			showSystemUI();
		}
	}

	/**
	 * Gives the cast menu item the route selector, so its picker lists only matching receivers.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.action_story_details_menu, menu);
		MediaRouteActionProvider mediaRouteActionProvider = (MediaRouteActionProvider) MenuItemCompat
				.getActionProvider(menu.findItem(R.id.actionbar_mediaroute));
		mediaRouteActionProvider.setRouteSelector(mMediaRouteSelector);
		return true;
	}

	/**
	 * The share and search parent items only log. The email, Facebook and Twitter entries log an
	 * analytics event for the current orientation and then share the current story. Facebook and
	 * Twitter share a short link built from the story id.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean actionHandled = false;
		switch (item.getItemId())
		{
			case android.R.id.home:
				onBackPressed();
				actionHandled = true;
				break;

			case R.id.actionbar_share:
				Ln.d("Action bar share selected.");
				actionHandled = true;
				break;

			case R.id.actionbar_share_email:
				reportShareEmailEventToFlurry();
				ShareUtils.shareStoryToEmail(this, mStory);
				actionHandled = true;
				break;

			case R.id.actionbar_share_facebook:
				reportShareFacebookEventToFlurry();
				ShareUtils.shareUrlOnFacebook(this, ShareUtils.createTinyUrl(mStory.getId()));
				actionHandled = true;
				break;

			case R.id.actionbar_share_twitter:
				reportShareTwitterEventToFlurry();
				ShareUtils.shareStoryToTwitter(this, mStory.getTitle(),
						ShareUtils.createTinyUrl(mStory.getId()));
				actionHandled = true;
				break;

			case R.id.actionbar_search:
				Ln.d("Action bar search selected.");
				actionHandled = true;
				break;

			default:
				break;
		}

		return actionHandled || super.onOptionsItemSelected(item);
	}

	/**
	 * Each report helper chooses the portrait or landscape event constant from the current
	 * orientation.
	 */
	private void reportShareEmailEventToFlurry()
	{
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			AnalyticsHelper.logEvent(AnalyticsHelper.SHARE_EMAIL_DETAILS_PORTRAIT);
		}
		else
		{
			AnalyticsHelper.logEvent(AnalyticsHelper.SHARE_EMAIL_DETAILS_LANDSCAPE);
		}
	}

	private void reportShareFacebookEventToFlurry()
	{
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			AnalyticsHelper.logEvent(AnalyticsHelper.SHARE_FACEBOOK_DETAILS_PORTRAIT);
		}
		else
		{
			AnalyticsHelper.logEvent(AnalyticsHelper.SHARE_FACEBOOK_DETAILS_LANDSCAPE);
		}
	}

	private void reportShareTwitterEventToFlurry()
	{
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			AnalyticsHelper.logEvent(AnalyticsHelper.SHARE_TWITTER_DETAILS_PORTRAIT);
		}
		else
		{
			AnalyticsHelper.logEvent(AnalyticsHelper.SHARE_TWITTER_DETAILS_LANDSCAPE);
		}
	}

	/**
	 * Switches the screen to another story. It is called by loadNextVideo and by the story-click
	 * listeners.
	 */
	protected abstract void setNewStory(final Story story);

	/**
	 * handleConfigurationChanges passes false in landscape and true in portrait.
	 */
	public abstract void showDetailsSection(final boolean show);

	/**
	 * In the queue category, the finished story is posted for removal from the queue before
	 * anything else. Without autoplay, the screen closes only in landscape.
	 */
	protected Object mVideoCompletedEvent = new Object()
	{
		@Subscribe
		public void videoCompletedEvent(VideoCompletedEvent event)
		{
			if (mCategoryTag.equalsIgnoreCase(Item.MY_QUEUE))
			{
				ZenranoBus.getInstance().post(new StoryRemovedFromQueueEvent(mStory));
			}

			if (mAutoplayEnabled)
			{
				loadNextVideo();
			}
			else
			{
				if (isLandscape())
				{
					finish();
				}
			}
		}
	};

	/**
	 * Clicks are dropped while mShouldPlayAd is false. mCurrentVideoIndex is not changed, so
	 * loadNextVideo continues from the earlier position.
	 */
	private Object mDeviceStoryClickedEvent = new Object()
	{
		@Subscribe
		public void deviceStoryClicked(DeviceStoryClickedEvent event)
		{
			if (mShouldPlayAd)
			{
				setNewStory(event.story);
			}
		}
	};

	/**
	 * The clicked position becomes the index only when the story can play: online, or offline with
	 * offline mode on and the story downloaded. Otherwise the no-network dialog opens unless one
	 * is already showing.
	 */
	private Object mUpNextStoryClickedEvent = new Object()
	{
		@Subscribe
		public void upNextStoryClicked(UpNextStoryClickedEvent event)
		{
			final boolean connected = ZenranoApplication.getInstance().isNetworkConnected();
			if (connected)
			{
				mCurrentVideoIndex = event.position;
				setNewStory(event.story);
			}
			else
			{
				final boolean hasOfflineContent =
						PreferencesManager.getInstance().isOfflineVideosModeEnabled()
								&& OfflineVideosManager.getInstance().isOfflineContentDownloaded(event.story);

				if (hasOfflineContent)
				{
					mCurrentVideoIndex = event.position;
					setNewStory(event.story);
				}
				else if (!isDialogVisible())
				{
					showNoNetworkDialog(false);
				}
			}
		}
	};

	/**
	 * On reconnect, an online player restarts the current story from the saved scrub time with an
	 * ad. On loss, the dialog is shown, the playhead is saved and the player suspended. The
	 * offline player skips both branches because it plays a local file.
	 */
	private Object mConnectivityChangedEvent = new Object()
	{
		@Subscribe
		public void connectivityChanged(ConnectivityChangedEvent event)
		{
			if (event.isConnected)
			{
				dismissDialog();

				if (!mIsOfflinePlayer)
				{
					mPlayer.setCurrentStory(mStory);
					mPlayer.playVideo(videoUrlWithContext(mStory),
							PreferencesManager.getInstance().getScrubTime(),
							true,
							true);
				}
			}
			else
			{
				if (!mIsOfflinePlayer)
				{
					if (!isDialogVisible())
					{
						showNoNetworkDialog(false);
					}
					PreferencesManager.getInstance().setScrubTime(mPlayer.getPlayheadTime());
					mPlayer.suspend();
				}
			}
		}
	};

	/**
	 * Receives the route choices the user makes through the cast menu item, whose discovery
	 * onResume starts.
	 */
	private class MyMediaRouterCallback extends MediaRouter.Callback
	{
		@Override
		public void onRouteSelected(MediaRouter router, MediaRouter.RouteInfo info)
		{
			// Local playback is paused and the cast controls shown before the receiver app is
			// launched with the current story. Because mIsFirstVideoBeingCast is true,
			// castVideoLoaded seeks the receiver to this paused position.
			CastManager castManager = ZenranoApplication.getInstance().getCastManager();

			((CastFunctionality)mPlayer).pause();
			showGoogleCastLayout(true);

			castManager.setSelectedDevice(CastDevice.getFromBundle(info.getExtras()));
			castManager.setStory(mStory);
			castManager.launchReceiver();
		}

		@Override
		public void onRouteUnselected(MediaRouter router, MediaRouter.RouteInfo info)
		{
			CastManager castManager = ZenranoApplication.getInstance().getCastManager();

			// When user disconnects from Cast device, resume locally and clear old Glide-loaded image

			mPlayer.setCurrentStory(mStory);
			// Resumes locally at the receiver's position, from the same source as local playback.
			mPlayer.playVideo(videoUrlWithContext(mStory), castManager.getRemoteVideoPosition(), true, true);
			// The device is cleared only after the remote position has been read for the local
			// restart above.
			castManager.setSelectedDevice(null);

			mCastBackground.setImageDrawable(null);
			showGoogleCastLayout(false);

			// A cast session was in progress
			castManager.teardown();

			// Reset for next video being cast
			mIsFirstVideoBeingCast = true;
		}
	}
}
