/*
 * Exercises the application object with no activity: its story cache and the My Queue storage
 * behind it, connectivity broadcasts turned into bus events, and the bookkeeping of push tags and
 * preferences. setUp resets shared test state before each test. Queue persistence is checked by
 * reloading it through TestState.restartQueue. A new process is imitated by clearing the in-memory
 * story map by reflection.
 */
package com.zenrano.application;

import static com.zenrano.TestState.story;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.google.gson.Gson;
import com.squareup.otto.Subscribe;
import com.urbanairship.UAirship;
import com.zenrano.TestState;
import com.zenrano.api.model.response.Categories;
import com.zenrano.api.model.response.Story;
import com.zenrano.bus.ZenranoBus;
import com.zenrano.bus.events.fragment.ConnectivityChangedEvent;
import com.zenrano.model.Item;
import com.zenrano.queue.MyQueue;
import com.zenrano.settings.PreferencesManager;
import com.zenrano.util.PushNotificationManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ZenranoApplicationTest {

    /**
     * Application singleton under test.
     */
    private ZenranoApplication mApp;

    @Before
    public void setUp() throws Exception {
        mApp = ZenranoApplication.getInstance();
        TestState.reset();
    }

    @Test
    public void storyCacheKeepsQueueInMyQueueAndOtherListsInMemoryAndOnSd() throws Exception {
        // Lists stored under MY_QUEUE go to the MyQueue store; other categories go to memory and
        // an SD copy.
        mApp.putStories(Item.MY_QUEUE, new ArrayList<>(Arrays.asList(story(1, "queued"))));
        mApp.putStories("World", new ArrayList<>(Arrays.asList(story(1, "world one"), story(2, "world two"))));
        mApp.putStory("Science", story(3, "science"));

        assertEquals("queued", MyQueue.INSTANCE.loadStories().get(0).getTitle());
        assertFalse(mApp.getStories("World") == null);
        // Repeated reads return the same list instance, so they are served from memory.
        assertSame(mApp.getStories("World"), mApp.getStories("World"));
        // memory is searched before the queue
        assertEquals("world one", mApp.getStory(1).getTitle());
        assertEquals("queued", mApp.getStory(Item.MY_QUEUE, 1).getTitle());

        // a new process: memory is empty, the SD copy is read back
        Field items = ZenranoApplication.class.getDeclaredField("mItems");
        items.setAccessible(true);
        ((Map<?, ?>) items.get(mApp)).clear();
        // World is read back from its SD copy with both stories in their stored order.
        List<Story> world = mApp.getStories("World");
        assertEquals(2, world.size());
        assertEquals("world two", world.get(1).getTitle());
        // After the clear, id 1 resolves to the queued copy and id 3 to the Science copy. Id 99
        // and a lookup of id 2 within World both return null.
        assertEquals("queued", mApp.getStory(1).getTitle());
        assertEquals("science", mApp.getStory(3).getTitle());
        assertNull(mApp.getStory(99));
        assertNull(mApp.getStory("World", 2));

        mApp.removeStories("World");
        // A removed category reads back as an empty list, not null.
        assertTrue(mApp.getStories("World").isEmpty());
    }

    @Test
    public void queueKeepsOrderAcrossRestartAndRemovesById() throws Exception {
        mApp.putStory(Item.MY_QUEUE, story(5, "a"));
        mApp.putStory(Item.MY_QUEUE, story(7, "b"));
        mApp.putStory(Item.MY_QUEUE, story(6, "c"));
        // Removal matches by id alone; the title passed differs from the stored one.
        mApp.removeStory(Item.MY_QUEUE, story(7, "other title, same id"));

        // restartQueue reloads from storage, so the order checked, 5 then 6, is the persisted one.
        TestState.restartQueue();
        List<Story> stories = mApp.getStories(Item.MY_QUEUE);
        assertEquals(2, stories.size());
        assertEquals(Integer.valueOf(5), stories.get(0).getId());
        assertEquals(Integer.valueOf(6), stories.get(1).getId());
        assertTrue(MyQueue.INSTANCE.storyIsInMyQueue(story(6, null)));
        assertFalse(MyQueue.INSTANCE.storyIsInMyQueue(story(7, null)));

        // Clearing is persisted: after a restart the queue is empty and it has no first story.
        mApp.removeStories(Item.MY_QUEUE);
        TestState.restartQueue();
        assertTrue(mApp.getStories(Item.MY_QUEUE).isEmpty());
        assertNull(mApp.getFirstStoryInCategory(Item.MY_QUEUE));
    }

    @Test
    public void connectivityBroadcastPostsEventOnlyOnChange() {
        final List<Boolean> posted = new ArrayList<>();
        // Records the isConnected flag of each connectivity event in posting order.
        Object subscriber = new Object() {
            @Subscribe
            public void onConnectivityChanged(ConnectivityChangedEvent event) {
                posted.add(event.isConnected);
            }
        };
        ZenranoBus.getInstance().register(subscriber);
        try {
            ConnectivityManager cm = (ConnectivityManager) mApp.getSystemService(ZenranoApplication.CONNECTIVITY_SERVICE);
            NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
            shadowOf(cm).setActiveNetworkInfo(wifi);
            // Makes the current Wi-Fi state the baseline, so a broadcast with the same state
            // counts as no change.
            mApp.resetNetworkPreviouslyConnected();

            sendConnectivityBroadcast();
            assertTrue(posted.isEmpty());

            shadowOf(cm).setActiveNetworkInfo(null);
            sendConnectivityBroadcast();
            // The repeated no-network broadcast is no change and adds nothing, so only one false
            // is posted.
            sendConnectivityBroadcast();
            assertEquals(Arrays.asList(false), posted);
            // With no network, cell data is not reported.
            assertFalse(mApp.isUsingCellData());

            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
            // Mobile after no network posts true and is reported as cell data.
            sendConnectivityBroadcast();
            assertEquals(Arrays.asList(false, true), posted);
            assertTrue(mApp.isUsingCellData());
        } finally {
            // Unregistering in finally keeps the bus singleton from holding this subscriber into
            // later tests.
            ZenranoBus.getInstance().unregister(subscriber);
        }
    }

    /**
     * Idling lets the registered receiver handle the broadcast before the caller asserts.
     */
    private void sendConnectivityBroadcast() {
        mApp.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pushSettingsSetAndClearTags() {
        // init turns on user notifications and the general alerts tag, and stores that tag as
        // enabled.
        PushNotificationManager.init(mApp);
        assertTrue(UAirship.shared().getPushManager().getUserNotificationsEnabled());
        assertTrue(UAirship.shared().getPushManager().getTags().contains(PushNotificationManager.GENERAL_ALERTS_TAG));
        assertTrue(PreferencesManager.getInstance().getNotificationsEnabled(PushNotificationManager.GENERAL_ALERTS_TAG));

        // World is enabled only through the push manager, while Science gets a stored preference
        // below. setCategories then reconciles tags against those preferences.
        PushNotificationManager.setNotificationsEnabled("world", true);
        Categories categories = new Gson().fromJson(
                "[{\"name\":\"World\",\"tag\":\"world\"},{\"name\":\"Science\",\"tag\":\"science\"}]", Categories.class);
        PreferencesManager.getInstance().setNotificationsEnabled("science", true);
        mApp.setCategories(categories);

        assertSame(categories, mApp.getCategories());
        // a tag without a setting is switched off; one the user set stays
        assertFalse(UAirship.shared().getPushManager().getTags().contains("world"));
        assertTrue(PreferencesManager.getInstance().isNotificationsSet("world"));
        assertFalse(PreferencesManager.getInstance().getNotificationsEnabled("world"));
        assertTrue(PreferencesManager.getInstance().getNotificationsEnabled("science"));
        // Category names map to their tags from the categories last set.
        assertEquals("science", mApp.getCategoryTag("Science"));

        // Enabling and disabling through the manager adds and removes the tag.
        PushNotificationManager.setNotificationsEnabled("science", true);
        assertTrue(UAirship.shared().getPushManager().getTags().contains("science"));
        PushNotificationManager.setNotificationsEnabled("science", false);
        assertFalse(UAirship.shared().getPushManager().getTags().contains("science"));
    }
}
