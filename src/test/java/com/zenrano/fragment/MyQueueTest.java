/*
 * Tests the My Queue screen and offline downloads inside a launched navigation activity. It covers
 * adding and removing stories from rows and the carousel, drag reordering on phone and tablet,
 * clearing the queue, offline mode on and off, the cell-data prompt, and how failed downloads end
 * the chain. setUp starts the server, clears earlier downloads, sets a Wi-Fi network and launches
 * the activity. It then registers a bus subscriber that records every event. Helpers open the
 * queue through the drawer, read its order from the application cache, drive a row's popup menu,
 * simulate drags with touch events and answer the newest dialog, idling the main looper after each
 * step.
 */
package com.zenrano.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.PopupMenu;
import android.widget.Switch;

import com.squareup.otto.Subscribe;
import com.zenrano.R;
import com.zenrano.TestServer;
import com.zenrano.TestState;
import com.zenrano.activity.BaseStoryDetailsActivity;
import com.zenrano.activity.DeviceStoryDetailsActivity;
import com.zenrano.activity.ZenranoNavigationActivity;
import com.zenrano.api.model.response.Story;
import com.zenrano.application.ZenranoApplication;
import com.zenrano.bus.ZenranoBus;
import com.zenrano.bus.events.fragment.AllDownloadsCompletedEvent;
import com.zenrano.bus.events.fragment.DownloadProgressUpdatedEvent;
import com.zenrano.bus.events.fragment.DownloadStartedEvent;
import com.zenrano.model.Item;
import com.zenrano.queue.MyQueue;
import com.zenrano.settings.PreferencesManager;
import com.zenrano.util.OfflineVideosManager;
import com.zenrano.videoplayer.CustomVideoView;
import com.zenrano.view.MyQueueStoryItemView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyQueueTest {

    private ZenranoApplication mApp;
    private ActivityController<ZenranoNavigationActivity> mController;
    /**
     * Every bus event since setUp registered the subscriber, in delivery order.
     */
    private final List<Object> mEvents = new ArrayList<>();
    /**
     * Checks made inside the handler are stored here and asserted once downloads end, not thrown
     * on the bus.
     */
    private final List<String> mProblems = new ArrayList<>();
    /**
     * Otto dispatches by the event's class hierarchy, so a handler taking Object receives every
     * posted event.
     */
    private final Object mSubscriber = new Object() {
        @Subscribe
        public void onEvent(Object event) {
            mEvents.add(event);
            if (event instanceof DownloadProgressUpdatedEvent) {
                // the row of the story being downloaded shows its progress
                int id = ((DownloadProgressUpdatedEvent) event).storyId;
                // Rows scrolled out of layout give null and are not checked.
                MyQueueStoryItemView row = rowOf(id);
                if (row != null && row.findViewById(R.id.download_progress).getVisibility() != View.VISIBLE) {
                    mProblems.add("row of " + id + " shows no progress");
                }
            }
        }
    };

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        TestState.reset();
        mApp = ZenranoApplication.getInstance();
        // Earlier downloads and files are cleared so that downloaded state starts empty.
        OfflineVideosManager.getInstance().cancelAllDownloads();
        OfflineVideosManager.getInstance().deleteAll();
        // Suppresses the first-launch prompt, so lastDialog finds only dialogs the tests open.
        PreferencesManager.getInstance().setNotificationsSettingsDisplayed();
        // Wi-Fi is set before launch, so the activity starts on a non-cell network.
        setNetwork(ConnectivityManager.TYPE_WIFI);
        mController = Robolectric.buildActivity(ZenranoNavigationActivity.class).setup();
        TestState.runStartedServices();
        // Registered after launch, so events from startup are not recorded.
        ZenranoBus.getInstance().register(mSubscriber);
    }

    @After
    public void tearDown() {
        ZenranoBus.getInstance().unregister(mSubscriber);
        mController.pause().stop().destroy();
    }

    /**
     * null leaves no active network. The connectivity broadcast and idle let the application see
     * the change.
     */
    private void setNetwork(Integer type) {
        ConnectivityManager cm = (ConnectivityManager) ZenranoApplication.getInstance().getSystemService(ZenranoApplication.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(type == null ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
        ZenranoApplication.getInstance().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks each drawer position whose entry is My Queue, then idles so the queue fragment is
     * shown.
     */
    private void showQueue() {
        android.widget.ListView drawer = (android.widget.ListView) mController.get().findViewById(R.id.left_drawer);
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            if (Item.MY_QUEUE.equals(drawer.getAdapter().getItem(i))) {
                drawer.performItemClick(null, i, i);
            }
        }
        idle();
    }

    private AbsListView queueList() {
        return (AbsListView) mController.get().findViewById(R.id.my_queue_list);
    }

    /**
     * Searches only the rows currently laid out, matching by story id. It returns null when the
     * list is absent or the story's row is off screen.
     */
    private MyQueueStoryItemView rowOf(int storyId) {
        AbsListView list = queueList();
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            MyQueueStoryItemView row = (MyQueueStoryItemView) list.getChildAt(i);
            if (row.getStory().getId() == storyId) {
                return row;
            }
        }
        return null;
    }

    private static List<Integer> ids(List<Story> stories) {
        List<Integer> ids = new ArrayList<>();
        for (Story story : stories) {
            ids.add(story.getId());
        }
        return ids;
    }

    /**
     * Queue ids in the order the application cache returns them.
     */
    private static List<Integer> queued() {
        return ids(ZenranoApplication.getInstance().getStories(Item.MY_QUEUE));
    }

    /** The "More" popup of a row or the carousel: its first item adds to or removes from the queue. */
    private static String toggleQueue(View storyView) {
        storyView.findViewById(R.id.story_more).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The title is read before the click, so it names the action the click performs.
        String title = popup.getMenu().getItem(0).getTitle().toString();
        // The menu listener is invoked directly with the queue item rather than through a menu
        // tap.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.story_queue));
        idle();
        return title;
    }

    /**
     * Copies each cached story into the queue in argument order, so the arguments set the queue
     * order.
     */
    private void queue(int... storyIds) {
        for (int id : storyIds) {
            mApp.putStory(Item.MY_QUEUE, mApp.getStory(id));
        }
    }

    /**
     * Polls with a 20 second deadline and 10 ms sleeps until an AllDownloadsCompletedEvent is
     * recorded. It drains the main looper on each pass so events queued there reach the
     * subscriber.
     */
    private void waitForDownloads() throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!hasEvent(AllDownloadsCompletedEvent.class)) {
            assertTrue("downloads did not end", System.currentTimeMillis() < end);
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    private boolean hasEvent(Class<?> type) {
        for (Object event : mEvents) {
            if (type.isInstance(event)) {
                return true;
            }
        }
        return false;
    }

    private static void answer(DialogFragment dialog, int button) {
        ((AlertDialog) dialog.getDialog()).getButton(button).performClick();
        idle();
    }

    /**
     * The last DialogFragment in the manager's list order, or null if there is none.
     */
    private DialogFragment lastDialog() {
        android.app.FragmentManager fm = mController.get().getFragmentManager();
        DialogFragment last = null;
        for (android.app.Fragment fragment : fm.getFragments()) {
            if (fragment instanceof DialogFragment) {
                last = (DialogFragment) fragment;
            }
        }
        return last;
    }

    @Test
    public void storiesAreAddedAndRemovedFromRowsAndTheCarousel() throws Exception {
        ZenranoNavigationActivity activity = mController.get();
        // The carousel's popup adds its story, 101.
        toggleQueue(activity.findViewById(R.id.story_preview_view));
        AbsListView stories = (AbsListView) activity.findViewById(R.id.stories_list_view);
        // Row 1 shows "Add" and adds 103, and that row then marks the story as queued.
        assertEquals("Add to My Queue", toggleQueue(stories.getChildAt(1)));
        assertEquals(List.of(101, 103), queued());
        assertEquals(View.VISIBLE, stories.getChildAt(1).findViewById(R.id.story_added_to_queue).getVisibility());

        showQueue();
        assertEquals(2, queueList().getAdapter().getCount());
        // In the queue the same menu item removes; one row is left.
        assertEquals("Remove from My Queue", toggleQueue(rowOf(101)));
        assertEquals(1, queueList().getAdapter().getCount());
        // The removal survives a reload of the queue.
        TestState.restartQueue();
        assertEquals(List.of(103), queued());
    }

    /**
     * A long click on row from starts the drag. Each move goes to the centre of a row in over, and
     * the up event ends it.
     */
    private void drag(AbsListView list, int from, int... over) {
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(from), from, from);
        long now = SystemClock.uptimeMillis();
        for (int position : over) {
            View target = list.getChildAt(position);
            list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, target.getLeft() + target.getWidth() / 2f,
                    target.getTop() + target.getHeight() / 2f, 0));
        }
        list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        idle();
    }

    @Test
    public void phoneReorderIsKeptAcrossARestart() throws Exception {
        queue(101, 102, 103);
        showQueue();
        // [101, 102, 103] with row 0 dragged over rows 1 then 2 gives [102, 103, 101].
        drag(queueList(), 0, 1, 2);
        assertEquals(List.of(102, 103, 101), queued());
        TestState.restartQueue();
        assertEquals(List.of(102, 103, 101), queued());
    }

    @Test
    public void phoneDragAcrossTwoRowsInOneMoveMovesTheStory() {
        queue(101, 102, 103);
        showQueue();
        // A single move straight to row 2, skipping row 1, gives the same order.
        drag(queueList(), 0, 2);
        assertEquals(List.of(102, 103, 101), queued());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletReorderIsKeptAcrossARestartAndLaterChanges() throws Exception {
        queue(101, 102, 103);
        showQueue();
        drag(queueList(), 0, 2);
        assertEquals(List.of(102, 103, 101), queued());
        // A story queued after the reorder is appended after it.
        queue(104);
        assertEquals(List.of(102, 103, 101, 104), queued());
        TestState.restartQueue();
        assertEquals(List.of(102, 103, 101, 104), queued());
    }

    @Test
    public void clearingTheQueueAfterItsConfirmationEmptiesIt() {
        queue(101, 102);
        showQueue();
        // the offline-mode text is bold up to its delimiter
        android.text.Spanned offlineText = (android.text.Spanned) ((android.widget.TextView) mController.get().findViewById(R.id.my_queue_offline_mode)).getText();
        Object bold = offlineText.getSpans(0, offlineText.length(), android.text.style.StyleSpan.class)[0];
        // The bold span ends where the first ':' of the text is.
        assertEquals(offlineText.toString().indexOf(':'), offlineText.getSpanEnd(bold));

        // Clearing asks for confirmation; the positive answer empties the queue and shows the
        // empty screen.
        shadowOf(mController.get()).clickMenuItem(R.id.actionbar_clear_queue);
        idle();
        answer(lastDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(queued().isEmpty());
        assertEquals(0, queueList().getAdapter().getCount());
        assertEquals(View.VISIBLE, mController.get().findViewById(R.id.empty_queue_screen).getVisibility());
    }

    @Test
    public void offlineModeDownloadsEveryStoryWithProgressAndPlaysItOffline() throws Exception {
        // Ten stories, so the list needs scrolling.
        queue(101, 102, 103, 104, 105, 106, 107, 108, 109, 110);
        showQueue();
        // scrolled: row views no longer start at the first story
        queueList().setSelection(9);
        idle();
        ((Switch) mController.get().findViewById(R.id.offline_switch)).setChecked(true);
        waitForDownloads();

        // The assertion message lists rows that showed no progress while their story downloaded.
        assertTrue(mProblems.toString(), mProblems.isEmpty());
        assertTrue(PreferencesManager.getInstance().isOfflineVideosModeEnabled());
        for (Story story : mApp.getStories(Item.MY_QUEUE)) {
            assertTrue(OfflineVideosManager.getInstance().isOfflineContentDownloaded(story));
        }
        // Row 110 is still laid out after scrolling to position 9.
        assertEquals(View.VISIBLE, rowOf(110).findViewById(R.id.download_finished).getVisibility());
        assertTrue(OfflineVideosManager.getInstance().getVideoFile(mApp.getStory(110)).length() > 0);

        // without network a downloaded story opens and plays from its file
        setNetwork(null);
        // Position 9 is story 110, the tenth queued, and the details screen opens under the queue
        // tag.
        queueList().performItemClick(rowOf(110), 9, 9);
        Intent opened = shadowOf(mApp).getNextStartedActivity();
        assertEquals(Item.MY_QUEUE, opened.getStringExtra(BaseStoryDetailsActivity.EXTRA_STORY_CATEGORY_TAG));
        // The details activity is built from the very intent that was started.
        ActivityController<DeviceStoryDetailsActivity> story = Robolectric.buildActivity(DeviceStoryDetailsActivity.class, opened).setup();
        assertEquals(OfflineVideosManager.getInstance().getVideoFile(mApp.getStory(110)).getPath(),
                shadowOf((CustomVideoView) story.get().findViewById(R.id.videoView)).getVideoURIString());
        story.pause().stop().destroy();
    }

    @Test
    public void cellDataIsRefused() {
        queue(101);
        // Mobile data is set before the queue is shown, so checking the switch raises the cell
        // warning.
        setNetwork(ConnectivityManager.TYPE_MOBILE);
        showQueue();
        Switch offline = (Switch) mController.get().findViewById(R.id.offline_switch);
        offline.setChecked(true);
        idle();
        // Declining turns the switch back off, starts no download and stops the warning from
        // showing again.
        answer(lastDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(offline.isChecked());
        assertFalse(PreferencesManager.getInstance().isOfflineVideosModeEnabled());
        assertFalse(hasEvent(DownloadStartedEvent.class));
        assertFalse(PreferencesManager.getInstance().shouldDisplayCellWarning());
    }

    @Test
    public void turningOfflineModeOffDeletesTheFiles() throws Exception {
        queue(101, 102);
        showQueue();
        Switch offline = (Switch) mController.get().findViewById(R.id.offline_switch);
        offline.setChecked(true);
        waitForDownloads();
        Story first = mApp.getStory(101);
        assertTrue(OfflineVideosManager.getInstance().isOfflineContentDownloaded(first));

        // Turning offline mode off asks for confirmation. Accepting deletes every downloaded file
        // and clears the mode.
        offline.setChecked(false);
        idle();
        answer(lastDialog(), DialogInterface.BUTTON_POSITIVE);
        assertFalse(OfflineVideosManager.getInstance().isOfflineContentDownloaded(first));
        assertFalse(OfflineVideosManager.getInstance().getVideoFile(mApp.getStory(102)).exists());
        assertFalse(PreferencesManager.getInstance().isOfflineVideosModeEnabled());
    }

    @Test
    public void failedDownloadsEndTheChainWithoutLoopingOrCrashing() throws Exception {
        // This story has a stream URL but no image.
        Story noImage = TestState.story(201, "no image");
        noImage.setStreamURL(mApp.getStory(101).getStreamURL());
        Story missing = TestState.story(202, "not on the server");
        // The stream URL is changed so the server has no file for it, while the image is kept.
        missing.setStreamURL(mApp.getStory(101).getStreamURL().replace("101", "999"));
        missing.setImage(mApp.getStory(101).getImage());
        mApp.putStory(Item.MY_QUEUE, noImage);
        mApp.putStory(Item.MY_QUEUE, missing);
        queue(103);
        showQueue();
        ((Switch) mController.get().findViewById(R.id.offline_switch)).setChecked(true);
        waitForDownloads();

        int started = 0;
        for (Object event : mEvents) {
            started += event instanceof DownloadStartedEvent ? 1 : 0;
        }
        // One start per queued story, three in all. Failed downloads neither stop the next story
        // nor start again, and none counts as downloaded.
        assertEquals(3, started);
        assertFalse(OfflineVideosManager.getInstance().isOfflineContentDownloaded(noImage));
        assertFalse(OfflineVideosManager.getInstance().isOfflineContentDownloaded(missing));
        assertTrue(OfflineVideosManager.getInstance().isOfflineContentDownloaded(mApp.getStory(103)));
        assertFalse(OfflineVideosManager.getInstance().isOfflineDownloadsInProgress());
        // The queue still loads after the failures.
        assertNotNull(MyQueue.INSTANCE.loadStories());
    }
}
