/*
 * Robolectric tests for the device story details screen, run against the local test server. Most
 * tests open the activity for a Science story and check what plays and what the details and Up
 * Next list show. They also check how the screen reacts to list taps, the end of a video,
 * rotation, the share items, casting, network loss, queue events and unknown ids. setUp starts the
 * server, resets the app singletons, loads the Science stories into the app and marks the network
 * as connected; tearDown shuts down any screen a test opened through mController.
 */
package com.zenrano.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.media.MediaRouter;
import android.view.View;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.TextView;

import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.common.api.GoogleApiClient;
import com.zenrano.R;
import com.zenrano.TestServer;
import com.zenrano.TestState;
import com.zenrano.api.model.response.Story;
import com.zenrano.api.rest.api.CategoryApi;
import com.zenrano.application.ZenranoApplication;
import com.zenrano.bus.ZenranoBus;
import com.zenrano.bus.events.fragment.view.StoryAddedToQueueEvent;
import com.zenrano.bus.events.fragment.view.StoryRemovedFromQueueEvent;
import com.zenrano.model.Item;
import com.zenrano.settings.PreferencesManager;
import com.zenrano.videoplayer.CustomVideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class DeviceStoryDetailsActivityTest {

    private String mBase;
    private ZenranoApplication mApp;
    private ActivityController<DeviceStoryDetailsActivity> mController;

    @Before
    public void setUp() throws Exception {
        mBase = TestServer.start();
        // Gives the preferences singleton the current Application and empties My Queue, so state
        // from an earlier test does not carry over.
        TestState.reset();
        mApp = ZenranoApplication.getInstance();
        // Science, newest first: 103, 110, 104
        mApp.putStories("Science", new CategoryApi().getCategoryStories("science", "0", "10").getModel());
        // Starting connected keeps the no-network dialog away when a screen opens; the network
        // test switches this off and on later.
        setConnected(true);
    }

    @After
    public void tearDown() {
        // JUnit makes a new instance for each test, so mController is null when a test opened no
        // screen through it.
        if (mController != null) {
            mController.pause().stop().destroy();
        }
    }

    /**
     * Opens the story with Science as its category, runs pending main-thread work, and then
     * connects the MediaController to the video view so that play-state checks work.
     */
    private DeviceStoryDetailsActivity open(int storyId) {
        Intent intent = new Intent(mApp, DeviceStoryDetailsActivity.class)
                .putExtra(BaseStoryDetailsActivity.EXTRA_STORY_ID, storyId)
                .putExtra(BaseStoryDetailsActivity.EXTRA_STORY_CATEGORY_TAG, "Science");
        mController = Robolectric.buildActivity(DeviceStoryDetailsActivity.class, intent).setup();
        idle();
        // a real VideoView hands itself to its MediaController when it opens a video; the shadow does not
        CustomVideoView videoView = (CustomVideoView) mController.get().findViewById(R.id.videoView);
        ((MediaController) ReflectionHelpers.getField(videoView, "mMediaController")).setMediaPlayer(videoView);
        return mController.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sets or clears the shadow's active network, broadcasts the connectivity change as the system
     * would, then idles so the receivers run before the caller asserts.
     */
    private void setConnected(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) mApp.getSystemService(ZenranoApplication.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        mApp.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
    }

    /**
     * String.valueOf turns a video URI that was never set into "null" instead of throwing.
     */
    private static String playing(DeviceStoryDetailsActivity activity) {
        return String.valueOf(shadowOf((CustomVideoView) activity.findViewById(R.id.videoView)).getVideoURIString());
    }

    private static String text(DeviceStoryDetailsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void openingAStoryPlaysItsStreamAndShowsDetailsAndUpNext() {
        // Story 110 is the middle of the three, yet Up Next still lists all three stories of the
        // category.
        DeviceStoryDetailsActivity activity = open(110);
        assertEquals(mBase + "/media/110.mp4", playing(activity));
        assertEquals("Bees learn to count, study finds", text(activity, R.id.story_title));
        // The word between authors is normalised, so the check holds whether the screen writes
        // "and" or a comma.
        assertEquals("by Alex Doe, Sam Roe", text(activity, R.id.story_author).replace(" and ", ", "));
        assertTrue(text(activity, R.id.story_details).contains("Researchers train insects"));
        ListView upNext = (ListView) activity.findViewById(R.id.story_list_view);
        assertEquals(3, upNext.getAdapter().getCount());
        assertEquals(View.VISIBLE, upNext.getVisibility());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletShowsTheUpNextHeaderAndAnExpandedList() {
        DeviceStoryDetailsActivity activity = open(103);
        assertEquals(mBase + "/media/103.mp4", playing(activity));
        assertEquals("Up Next in Science", text(activity, R.id.up_next_title));
        // On a tablet, Up Next is a FixedHeightListView set to expanded, so it takes the full
        // height of its rows.
        assertTrue(((com.zenrano.view.FixedHeightListView) activity.findViewById(R.id.story_list_view)).isExpanded());
    }

    @Test
    public void upNextTapAndTheEndOfAVideoMoveThroughTheList() {
        DeviceStoryDetailsActivity activity = open(103);
        ListView upNext = (ListView) activity.findViewById(R.id.story_list_view);
        // Positions follow the newest-first order 103, 110, 104: position 2 is story 104 and
        // position 0 is story 103.
        upNext.performItemClick(null, 2, 2);
        idle();
        assertEquals(mBase + "/media/104.mp4", playing(activity));
        assertTrue(text(activity, R.id.story_title).startsWith("New battery"));

        upNext.performItemClick(null, 0, 0);
        idle();
        assertEquals(mBase + "/media/103.mp4", playing(activity));
        // the video ends: autoplay (on by default) plays the next story of the list
        shadowOf((CustomVideoView) activity.findViewById(R.id.videoView)).getOnCompletionListener().onCompletion(null);
        idle();
        // Finishing story 103 at position 0 plays story 110 from position 1.
        assertEquals(mBase + "/media/110.mp4", playing(activity));
        assertTrue(text(activity, R.id.story_title).startsWith("Bees"));
    }

    @Test
    public void rotationHidesAndShowsTheDetails() {
        DeviceStoryDetailsActivity activity = open(103);
        // setQualifiers changes the configuration and configurationChange delivers it to the
        // running activity; in landscape, the details and the toolbar are hidden.
        RuntimeEnvironment.setQualifiers("+land");
        mController.configurationChange();
        assertEquals(View.GONE, activity.findViewById(R.id.details_section).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.toolbar).getVisibility());
        RuntimeEnvironment.setQualifiers("+port");
        mController.configurationChange();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.details_section).getVisibility());
        assertEquals(Configuration.ORIENTATION_PORTRAIT, activity.getResources().getConfiguration().orientation);
    }

    @Test
    public void shareItemsStartTheirIntents() {
        DeviceStoryDetailsActivity activity = open(103);
        // The tweet URL carries the form-encoded title with a trailing colon as text and the
        // encoded short link as url.
        shadowOf(activity).clickMenuItem(R.id.actionbar_share_twitter);
        Intent twitter = shadowOf(mApp).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, twitter.getAction());
        assertEquals("https://twitter.com/intent/tweet?text=Telescope+spots+a+distant+galaxy%3A&url=http%3A%2F%2Fshortlink.example%2F103",
                twitter.getDataString());

        shadowOf(activity).clickMenuItem(R.id.actionbar_share_email);
        Intent email = shadowOf(mApp).getNextStartedActivity();
        // The started intent wraps the real one in EXTRA_INTENT, as a chooser does, so the SENDTO
        // intent is read from there.
        Intent sent = email.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        assertTrue(sent.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("http://shortlink.example/103"));
    }

    @Test
    public void castingPlaysOnTheReceiverAndBackResumesLocally() {
        // A 5000 ms duration for this stream lets the receiver reach the end within the six
        // seconds idled below.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(mBase + "/media/103.mp4", new HashMap<String, String>()),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        PreferencesManager.getInstance().setAutoplay(false);
        DeviceStoryDetailsActivity activity = open(103);
        MediaRouter router = MediaRouter.getInstance(activity);
        // Selecting the router's second route moves playback to the receiver, and the screen then
        // shows the cast controls.
        router.selectRoute(router.getRoutes().get(1));
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cast_controls).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cast_playpause).getVisibility());

        // the receiver plays to the end; without autoplay it is rewound and the button hidden
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
        assertEquals(View.GONE, activity.findViewById(R.id.cast_playpause).getVisibility());
        // Without autoplay, a finished remote video is left at position 0.
        assertEquals(0, mApp.getCastManager().getRemoteVideoPosition());

        // Going back to the default route hides the cast controls and resumes local playback of
        // the same stream.
        router.selectRoute(router.getDefaultRoute());
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.cast_controls).getVisibility());
        assertEquals(mBase + "/media/103.mp4", playing(activity));
        assertTrue(((CustomVideoView) activity.findViewById(R.id.videoView)).isPlaying());
    }

    @Test
    public void leavingTheReceiverBeforeItConnectsLetsGoOfIt() {
        DeviceStoryDetailsActivity activity = open(103);
        MediaRouter router = MediaRouter.getInstance(activity);
        router.selectRoute(router.getRoutes().get(1));
        // The client is read while the connection is starting, because it is the one that must be
        // let go once the route is left.
        GoogleApiClient client = ReflectionHelpers.getField(mApp.getCastManager(), "mApiClient");
        router.selectRoute(router.getDefaultRoute());
        idle();
        // Leaving the route before the connection completes must leave the client neither
        // connected nor still connecting.
        assertFalse(client.isConnected() || client.isConnecting());
    }

    @Test
    public void losingTheNetworkShowsTheDialogAndItsReturnResumes() {
        DeviceStoryDetailsActivity activity = open(103);
        setConnected(false);
        assertTrue(activity.isDialogVisible());
        assertFalse(((CustomVideoView) activity.findViewById(R.id.videoView)).isPlaying());
        setConnected(true);
        assertFalse(activity.isDialogVisible());
        assertTrue(((CustomVideoView) activity.findViewById(R.id.videoView)).isPlaying());
        // The dialog fragment is removed from the fragment manager, not only hidden.
        assertNull(activity.getFragmentManager().findFragmentByTag("no_network_dialog"));
    }

    @Test
    public void anEmptyUpNextTakesQueueChanges() {
        Story story = mApp.getStory(103);
        // Id 9999 matches no story, but a deep-linked story is set, so the screen opens on story
        // 103 with My Queue as its category.
        mApp.setDeepLinkedStory(story);
        Intent intent = new Intent(mApp, DeviceStoryDetailsActivity.class)
                .putExtra(BaseStoryDetailsActivity.EXTRA_STORY_ID, 9999)
                .putExtra(BaseStoryDetailsActivity.EXTRA_STORY_CATEGORY_TAG, Item.MY_QUEUE);
        mController = Robolectric.buildActivity(DeviceStoryDetailsActivity.class, intent).setup();
        idle();
        // An empty My Queue leaves Up Next without an adapter; the add and remove events that
        // follow must leave playback of 103 as it was.
        assertNull(((ListView) mController.get().findViewById(R.id.story_list_view)).getAdapter());
        ZenranoBus.getInstance().post(new StoryAddedToQueueEvent(story));
        ZenranoBus.getInstance().post(new StoryRemovedFromQueueEvent(story));
        assertEquals(mBase + "/media/103.mp4", playing(mController.get()));
    }

    @Test
    public void anUnknownStoryClosesTheScreen() {
        Intent intent = new Intent(mApp, DeviceStoryDetailsActivity.class).putExtra(BaseStoryDetailsActivity.EXTRA_STORY_ID, 9999);
        // Only create() runs, because the activity finishes during onCreate when the id matches no
        // story.
        ActivityController<DeviceStoryDetailsActivity> controller = Robolectric.buildActivity(DeviceStoryDetailsActivity.class, intent).create();
        assertTrue(controller.get().isFinishing());
        controller.destroy();
        assertNotNull(controller.get());
    }
}
