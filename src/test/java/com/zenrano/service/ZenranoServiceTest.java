/*
 * Robolectric tests that run the fetch service on intents built by ServiceHelper and check both
 * the Otto events it posts and what it leaves on the ZenranoApplication instance. setUp starts
 * TestServer, resets TestState and registers a catch-all subscriber on the ZenranoBus. tearDown
 * unregisters it and calls TestServer.start() again, so a test that stopped the server is followed
 * by a start. Each test calls run one or more times, then reads the shared event list and the
 * application's stored stories, categories and configuration.
 */
package com.zenrano.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.squareup.otto.Subscribe;
import com.zenrano.TestServer;
import com.zenrano.TestState;
import com.zenrano.api.model.response.Story;
import com.zenrano.application.ZenranoApplication;
import com.zenrano.bus.ZenranoBus;
import com.zenrano.bus.events.api.ApplicationContentFetchedEvent;
import com.zenrano.bus.events.api.CategoriesFetchedAndStoredEvent;
import com.zenrano.bus.events.api.CategoriesFetchedEvent;
import com.zenrano.bus.events.api.CategoryStoriesFetchedEvent;
import com.zenrano.bus.events.api.ErrorFetchingAppContentEvent;
import com.zenrano.bus.events.api.StoriesBySearchTermFetchedEvent;
import com.zenrano.bus.events.api.StoryFetchedEvent;
import com.zenrano.bus.events.api.TVApplicationContentFetchedEvent;
import com.zenrano.bus.events.api.TopStoriesFetchedEvent;
import com.zenrano.bus.events.api.TrendingStoriesFetchedEvent;
import com.zenrano.model.Item;
import com.zenrano.model.PublicIP;
import com.zenrano.model.ZenranoAppConfiguration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ZenranoServiceTest {

    /**
     * Events in the order the bus delivered them. JUnit builds a new test instance for each test
     * method, so the list starts empty in each test but grows across several run calls within one
     * test.
     */
    private final List<Object> mEvents = new ArrayList<>();
    /**
     * Otto looks up handlers along the posted event's whole class hierarchy, so a handler taking
     * Object receives every event posted while it is registered.
     */
    private final Object mSubscriber = new Object() {
        @Subscribe
        public void onEvent(Object event) {
            mEvents.add(event);
        }
    };
    private ZenranoApplication mApp;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        TestState.reset();
        mApp = ZenranoApplication.getInstance();
        ZenranoBus.getInstance().register(mSubscriber);
    }

    @After
    public void tearDown() throws Exception {
        ZenranoBus.getInstance().unregister(mSubscriber);
        TestServer.start();
    }

    /** Starts the service with the intent and waits until it stops itself; gives the events posted. */
    private List<Object> run(Intent intent) throws Exception {
        // Returns the shared list itself, not just this run's events: after a second run, get(0)
        // is still the first run's first event, which is why the server-down test clears the list
        // before its last run.
        TestState.runService(intent);
        return mEvents;
    }

    private static List<Integer> ids(List<Story> stories) {
        List<Integer> ids = new ArrayList<>();
        for (Story story : stories) {
            ids.add(story.getId());
        }
        return ids;
    }

    @Test
    public void categoriesAreSetOnTheApplication() throws Exception {
        assertTrue(run(ServiceHelper.generateFetchCategoriesIntent()).get(0) instanceof CategoriesFetchedEvent);
        assertEquals(4, mApp.getCategories().size());
        assertEquals("science", mApp.getCategoryTag("Science"));
    }

    @Test
    public void topStoriesAreStoredWithTheirOffsetAndLimit() throws Exception {
        // Offset 2 and limit 3 over the newest-first order 101, 105, 103, 107, 102 skip 101 and
        // 105 and keep the next three.
        assertTrue(run(ServiceHelper.generateFetchTopStoriesIntent(2, 3)).get(0) instanceof TopStoriesFetchedEvent);
        // newest first: 101, 105, 103, 107, 102 ...
        assertEquals(List.of(103, 107, 102), ids(mApp.getStories(Item.TOP_STORIES)));
    }

    @Test
    public void trendingStoriesAreThoseOfTheLastTwoDaysByViews() throws Exception {
        // Only the first id and membership are checked: 105 must lead, 106 must be present, and
        // 108 and 109 must be absent.
        assertTrue(run(ServiceHelper.generateFetchTrendingStoriesIntent(0, 25)).get(0) instanceof TrendingStoriesFetchedEvent);
        List<Integer> ids = ids(mApp.getStories(Item.TRENDING));
        assertEquals(Integer.valueOf(105), ids.get(0));
        assertTrue(!ids.contains(108) && !ids.contains(109) && ids.contains(106));
    }

    @Test
    public void categoryStoriesAreStoredUnderTheCategory() throws Exception {
        // The cast throws ClassCastException, failing the test, if the first event is of another
        // type. Offset 1 drops the first science story: the full list in
        // applicationContentFillsEveryList is 103, 110, 104, so 110, 104 remain.
        CategoryStoriesFetchedEvent event = (CategoryStoriesFetchedEvent)
                run(ServiceHelper.generateFetchCategoryStoriesIntent("science", 1, 10)).get(0);
        assertEquals("science", event.category);
        assertEquals(List.of(110, 104), ids(mApp.getStories("science")));
    }

    @Test
    public void searchPostsTheMatchingStories() throws Exception {
        StoriesBySearchTermFetchedEvent event = (StoriesBySearchTermFetchedEvent)
                run(ServiceHelper.generateFetchStoriesBySearchTermIntent("Galaxy", 0, 25)).get(0);
        assertEquals(List.of(103), ids(event.stories));
    }

    @Test
    public void applicationContentFillsEveryList() throws Exception {
        assertTrue(run(ServiceHelper.generateApplicationContentIntent()).get(0) instanceof ApplicationContentFetchedEvent);
        assertEquals(10, mApp.getStories(Item.TOP_STORIES).size());
        assertEquals(Integer.valueOf(101), mApp.getStories(Item.HEADLINES).get(0).getId());
        // Here stories are keyed by the category name "Science", but in the category-stories test
        // by the tag "science", which getCategoryTag gives for that name.
        assertEquals(List.of(103, 110, 104), ids(mApp.getStories("Science")));
        assertEquals(4, mApp.getCategories().size());
        assertEquals("127.0.0.1", PublicIP.getPublicIpAddress());
    }

    @Test
    public void storyByIdIsPosted() throws Exception {
        StoryFetchedEvent event = (StoryFetchedEvent) run(ServiceHelper.generateFetchStoryIntent("105")).get(0);
        assertEquals("Late goal wins the cup final", event.story.getTitle());
    }

    @Test
    public void tvContentKeepsConfigurationAndStoresStories() throws Exception {
        List<Object> events = run(ServiceHelper.generateTVApplicationContentIntent());
        // Exactly two events arrive, in an order the test does not fix, so each type is looked for
        // in both positions.
        assertEquals(2, events.size());
        assertTrue(events.get(0) instanceof CategoriesFetchedAndStoredEvent || events.get(1) instanceof CategoriesFetchedAndStoredEvent);
        assertTrue(events.get(0) instanceof TVApplicationContentFetchedEvent || events.get(1) instanceof TVApplicationContentFetchedEvent);
        assertEquals("rays=gfhde", mApp.getAppConfiguration().getQuality());
        // and saved it for the next start
        assertEquals("rays=gfhde", ZenranoAppConfiguration.restore(mApp).getQuality());
        assertEquals(10, mApp.getStories(Item.TOP_STORIES).size());
        assertEquals(List.of(101), ids(mApp.getStories(Item.HEADLINES)));
        assertEquals(List.of(101, 102, 109), ids(mApp.getStories("World")));
    }

    @Test
    public void withTheServerDownFetchesFailWithoutCrashAndTheServiceStops() throws Exception {
        TestServer.stop();
        // With the server stopped, the category and top-stories fetches post no event at all. The
        // list is still empty after both runs, so each isEmpty check covers its own run.
        assertTrue(run(ServiceHelper.generateFetchCategoriesIntent()).isEmpty());
        assertTrue(run(ServiceHelper.generateFetchTopStoriesIntent(0, 25)).isEmpty());
        // Application content still posts its fetched event, and the list was empty before, so
        // get(0) comes from this run.
        assertTrue(run(ServiceHelper.generateApplicationContentIntent()).get(0) instanceof ApplicationContentFetchedEvent);
        mEvents.clear();
        List<Object> events = run(ServiceHelper.generateTVApplicationContentIntent());
        // Together these two checks require an ErrorFetchingAppContentEvent as the first or second
        // event. CategoriesFetchedAndStoredEvent is the only other type allowed first.
        assertTrue(events.get(0) instanceof ErrorFetchingAppContentEvent || events.get(0) instanceof CategoriesFetchedAndStoredEvent);
        assertTrue(events.get(0) instanceof ErrorFetchingAppContentEvent || events.get(1) instanceof ErrorFetchingAppContentEvent);
    }
}
