/*
 * Drives the navigation activity under Robolectric against a local test server and checks what the
 * user sees. It covers the start screen on phone and tablet, each drawer entry, opening stories
 * from lists and the carousel, search, settings toggles, push-opened stories, the rate dialog and
 * the first-launch notifications prompt. setUp starts the server and resets shared state. Each
 * test then calls launch, which builds the activity through its whole lifecycle and runs the
 * services it started before any assertion. Drawer taps and menu clicks are followed by idling the
 * main looper so that posted fragment changes have run. The controller kept in a field is torn
 * down after every test.
 */
package com.zenrano.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.urbanairship.UAirship;
import com.zenrano.R;
import com.zenrano.TestServer;
import com.zenrano.TestState;
import com.zenrano.api.model.response.Story;
import com.zenrano.application.ZenranoApplication;
import com.zenrano.bus.ZenranoBus;
import com.zenrano.bus.events.fragment.view.StoryAddedToQueueEvent;
import com.zenrano.bus.events.fragment.view.StoryRemovedFromQueueEvent;
import com.zenrano.fragment.DeviceSearchFragment;
import com.zenrano.fragment.DeviceSettingsFragment;
import com.zenrano.fragment.DeviceStoriesFragment;
import com.zenrano.fragment.PhoneMyQueueFragment;
import com.zenrano.model.Item;
import com.zenrano.receiver.IntentReceiver;
import com.zenrano.settings.PreferencesManager;
import com.zenrano.settings.ToggleSettingItem;
import com.zenrano.view.FixedHeightGridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ZenranoNavigationActivityTest {

    /**
     * Application singleton; tests read started activities and the story cache through it.
     */
    private ZenranoApplication mApp;
    /**
     * Set by launch and replaced by each later launch; it stays null in a test that never
     * launches, which tearDown checks.
     */
    private ActivityController<ZenranoNavigationActivity> mController;

    @Before
    public void setUp() throws Exception {
        // The server is up before any launch, so the activity's first requests find it.
        TestServer.start();
        TestState.reset();
        mApp = ZenranoApplication.getInstance();
        // the first launch's prompt to visit the notification settings is not what these tests look at
        PreferencesManager.getInstance().setNotificationsSettingsDisplayed();
    }

    @After
    public void tearDown() {
        if (mController != null) {
            // with no focused view: Robolectric's activity reports none unless told one
            mController.pause().stop().destroy();
        }
    }

    /**
     * setup() takes the activity through create, start and resume. Started services are then run
     * here, because Robolectric only records them.
     */
    private ZenranoNavigationActivity launch() throws Exception {
        mController = Robolectric.buildActivity(ZenranoNavigationActivity.class).setup();
        TestState.runStartedServices();
        return mController.get();
    }

    /**
     * The fragment tagged "content" is the screen on show; tests cast it to learn which screen
     * that is.
     */
    private Fragment content() {
        return mController.get().getSupportFragmentManager().findFragmentByTag("content");
    }

    /**
     * Looks the label up in adapter order and clicks that position with no row view. It then idles
     * so the click's fragment change has run.
     */
    private void tapDrawer(String item) {
        ListView drawer = (ListView) mController.get().findViewById(R.id.left_drawer);
        List<String> items = drawerItems(drawer);
        drawer.performItemClick(null, items.indexOf(item), 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads every adapter entry, headers included, as a String in list order.
     */
    private static List<String> drawerItems(ListView drawer) {
        List<String> items = new java.util.ArrayList<>();
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            items.add((String) drawer.getAdapter().getItem(i));
        }
        return items;
    }

    @Test
    public void startShowsTopStoriesFromTheServer() throws Exception {
        ZenranoNavigationActivity activity = launch();
        DeviceStoriesFragment stories = (DeviceStoriesFragment) content();
        assertEquals(Item.TOP_STORIES, stories.getCategory());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.story_preview_carousel_pager).getVisibility());
        // The carousel holds a single page.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.story_preview_carousel_pager)).getAdapter().getCount());
        // the newest story is in the carousel, the other nine in the list
        assertEquals(9, ((AbsListView) activity.findViewById(R.id.stories_list_view)).getAdapter().getCount());
        assertEquals("Leaders meet for climate talks", ((TextView) activity.findViewById(R.id.story_preview_title)).getText().toString());
        // Expected drawer order: three fixed entries, the categories header, four categories, the
        // more header, settings and feedback.
        assertEquals(List.of(Item.TOP_STORIES, Item.TRENDING, Item.MY_QUEUE, Item.CATEGORIES_HEADER, "World", "Science", "Sports",
                "Technology", Item.MORE_HEADER, Item.SETTINGS, Item.FEEDBACK), drawerItems((ListView) activity.findViewById(R.id.left_drawer)));
        // On a phone-sized screen the activity asks for portrait.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletStartShowsTheTopStoriesGrid() throws Exception {
        ZenranoNavigationActivity activity = launch();
        FixedHeightGridView grid = (FixedHeightGridView) activity.findViewById(R.id.stories_list_view);
        assertTrue(grid.isExpanded());
        assertEquals(9, grid.getAdapter().getCount());
    }

    @Test
    public void eachDrawerEntryShowsItsScreen() throws Exception {
        ZenranoNavigationActivity activity = launch();
        tapDrawer(Item.TRENDING);
        assertEquals(Item.TRENDING, ((DeviceStoriesFragment) content()).getCategory());
        // Only top stories show the carousel; Trending hides it.
        assertEquals(View.GONE, activity.findViewById(R.id.story_preview_carousel_pager).getVisibility());
        tapDrawer("Science");
        // The Science list holds three stories.
        assertEquals(3, ((AbsListView) activity.findViewById(R.id.stories_list_view)).getAdapter().getCount());
        tapDrawer(Item.MY_QUEUE);
        assertTrue(content() instanceof PhoneMyQueueFragment);
        tapDrawer(Item.SETTINGS);
        assertTrue(content() instanceof DeviceSettingsFragment);
        assertEquals(Item.SETTINGS, activity.getSupportActionBar().getTitle());

        // Feedback starts a chooser wrapping a SENDTO email intent with body text and leaves the
        // content fragment unchanged.
        tapDrawer(Item.FEEDBACK);
        Intent chooser = shadowOf(mApp).getNextStartedActivity();
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertNotNull(email.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(content() instanceof DeviceSettingsFragment);

        // getChildAt(0) is the first laid-out row, which is Top Stories given the drawer order.
        View topStoriesRow = ((ListView) activity.findViewById(R.id.left_drawer)).getChildAt(0);
        assertEquals(View.VISIBLE, topStoriesRow.findViewById(R.id.category_icon).getVisibility());
        assertNotNull(((android.widget.ImageView) topStoriesRow.findViewById(R.id.category_icon)).getDrawable());
    }

    @Test
    public void aStoryTapOpensTheStoryScreenWithItsList() throws Exception {
        ZenranoNavigationActivity activity = launch();
        tapDrawer("Science");
        ((AbsListView) activity.findViewById(R.id.stories_list_view)).performItemClick(null, 1, 1);
        Intent intent = shadowOf(mApp).getNextStartedActivity();
        assertEquals(DeviceStoryDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(110, intent.getIntExtra(BaseStoryDetailsActivity.EXTRA_STORY_ID, -1));
        assertEquals("Science", intent.getStringExtra(BaseStoryDetailsActivity.EXTRA_STORY_CATEGORY_TAG));

        // the carousel's tap carries no list: the one on show is used
        tapDrawer(Item.TOP_STORIES);
        // The carousel image opens story 101 under the Top Stories tag.
        activity.findViewById(R.id.story_preview_image).performClick();
        intent = shadowOf(mApp).getNextStartedActivity();
        assertEquals(101, intent.getIntExtra(BaseStoryDetailsActivity.EXTRA_STORY_ID, -1));
        assertEquals(Item.TOP_STORIES, intent.getStringExtra(BaseStoryDetailsActivity.EXTRA_STORY_CATEGORY_TAG));
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void aCategoryWithNoStoriesYetTakesRotationAndQueueChanges() throws Exception {
        ZenranoNavigationActivity activity = launch();
        // Emptying Sports leaves its fragment with no adapter once it is shown.
        mApp.removeStories("Sports");
        tapDrawer("Sports");
        assertNull(((AbsListView) activity.findViewById(R.id.stories_list_view)).getAdapter());
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Rotation and two queue events are delivered to the empty category. The test passes if
        // none of them throws and Sports is still shown.
        mController.configurationChange(landscape);
        Story story = mApp.getStory(101);
        ZenranoBus.getInstance().post(new StoryAddedToQueueEvent(story));
        // The add is undone by the remove, so the queue ends as it began.
        ZenranoBus.getInstance().post(new StoryRemovedFromQueueEvent(story));
        assertEquals("Sports", ((DeviceStoriesFragment) content()).getCategory());
    }

    private void search(ZenranoNavigationActivity activity, String term) throws Exception {
        // The SearchView is reached as the parent of the appcompat search bar, found from the root
        // of the query field's view tree.
        SearchView searchView = (SearchView) activity.findViewById(R.id.search_src_text).getRootView().findViewById(android.support.v7.appcompat.R.id.search_bar).getParent();
        // true submits the query; the services the submit starts are then run.
        searchView.setQuery(term, true);
        TestState.runStartedServices();
    }

    @Test
    public void searchShowsItsResultsOrNoStoriesFound() throws Exception {
        ZenranoNavigationActivity activity = launch();
        // The search action replaces the content with the search fragment.
        shadowOf(activity).clickMenuItem(R.id.actionbar_search);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(content() instanceof DeviceSearchFragment);

        search(activity, "galaxy");
        AbsListView results = (AbsListView) activity.findViewById(R.id.stories_list_view);
        assertEquals(View.VISIBLE, results.getVisibility());
        assertEquals(1, results.getAdapter().getCount());
        // The only "galaxy" result is story 103, opened under the search tag.
        results.performItemClick(null, 0, 0);
        Intent intent = shadowOf(mApp).getNextStartedActivity();
        assertEquals(103, intent.getIntExtra(BaseStoryDetailsActivity.EXTRA_STORY_ID, -1));
        assertEquals(Item.SEARCH, intent.getStringExtra(BaseStoryDetailsActivity.EXTRA_STORY_CATEGORY_TAG));

        // The second search reuses the same results view. With nothing found it is hidden and the
        // no-results text is shown.
        search(activity, "no such words");
        assertEquals(View.GONE, results.getVisibility());
        TextView none = (TextView) activity.findViewById(R.id.no_search_results_screen).findViewById(R.id.textView);
        assertEquals(View.VISIBLE, none.getVisibility());
        assertEquals("No stories found", none.getText().toString());
    }

    @Test
    public void settingsTogglesChangePreferencesAndPushTags() throws Exception {
        ZenranoNavigationActivity activity = launch();
        tapDrawer(Item.SETTINGS);
        ListView settings = (ListView) activity.findViewById(R.id.device_settings_listview);
        assertTrue(PreferencesManager.getInstance().getAutoplay());
        // Autoplay starts on; one click on its row turns it off.
        rowTitled(settings, "Autoplay").performClick();
        assertFalse(PreferencesManager.getInstance().getAutoplay());

        // The Sports toggle switches both the stored preference and the push tag. A second click
        // removes the tag again.
        assertFalse(UAirship.shared().getPushManager().getTags().contains("sports"));
        rowTitled(settings, "Sports").performClick();
        assertTrue(PreferencesManager.getInstance().getNotificationsEnabled("sports"));
        assertTrue(UAirship.shared().getPushManager().getTags().contains("sports"));
        rowTitled(settings, "Sports").performClick();
        assertFalse(UAirship.shared().getPushManager().getTags().contains("sports"));
    }

    /** The row of the toggle with that title, as the list builds it. */
    private static View rowTitled(ListView list, String title) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof ToggleSettingItem && title.equals(((ToggleSettingItem) item).getTitle())) {
                // A null convertView makes the adapter build a fresh row on each call, so each
                // click acts on a newly bound row. A missing title fails with an AssertionError.
                return list.getAdapter().getView(i, null, list);
            }
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void aPushWithAStoryIdOpensThatStory() throws Exception {
        launch();
        Bundle push = new Bundle();
        // The push payload carries the story id as a string.
        push.putString("vidid", "105");
        // The receiver is called directly with an opened-push broadcast. It starts the navigation
        // activity, which is checked next.
        new IntentReceiver().onReceive(mApp, new Intent("com.urbanairship.push.OPENED").putExtra("com.urbanairship.push_bundle", push));
        Intent opened = shadowOf(mApp).getNextStartedActivity();
        assertEquals(ZenranoNavigationActivity.class.getName(), opened.getComponent().getClassName());
        // The started intent is handed to the running activity as a new intent rather than a new
        // activity.
        mController.newIntent(opened);
        TestState.runStartedServices();

        Intent story = shadowOf(mApp).getNextStartedActivity();
        assertEquals(DeviceStoryDetailsActivity.class.getName(), story.getComponent().getClassName());
        assertEquals(105, story.getIntExtra(BaseStoryDetailsActivity.EXTRA_STORY_ID, -1));
        // The details intent has story 105 with its category, Sports, and the application keeps
        // 105 as the deep-linked story.
        assertEquals("Sports", story.getStringExtra(BaseStoryDetailsActivity.EXTRA_STORY_CATEGORY_TAG));
        assertEquals(105, (int) mApp.getDeepLinkedStory().getId());
    }

    @Test
    public void theRateDialogShowsOnTheLaunchThatReachesItsCount() throws Exception {
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.zenrano"));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.android.vending";
        store.activityInfo.name = "Store";
        // Registers an activity for the market details URI so the app finds a store able to open
        // it.
        shadowOf(mApp.getPackageManager()).addResolveInfoForIntent(market, store);
        // Starting at 23, the two launches below bring the count to 25. The dialog is absent after
        // the first launch and present after the second.
        PreferencesManager.getInstance().setLaunchCount(23);

        launch();
        assertNull(mController.get().getSupportFragmentManager().findFragmentByTag("rate_app"));
        // The first activity is destroyed before relaunching, because launch replaces mController
        // and tearDown only reaches the second.
        mController.pause().stop().destroy();
        launch();
        assertEquals(25, PreferencesManager.getInstance().getLaunchCount());
        assertNotNull(mController.get().getSupportFragmentManager().findFragmentByTag("rate_app"));
    }

    @Test
    public void theNotificationSettingsPromptLeadsToSettings() throws Exception {
        // Clearing the preferences file undoes setUp's setNotificationsSettingsDisplayed, so the
        // prompt shows on this launch.
        mApp.getSharedPreferences("ZenranoPrefs", 0).edit().clear().commit();
        ZenranoNavigationActivity activity = launch();
        // The prompt is a framework DialogFragment, so it is found through getFragmentManager, not
        // the support manager.
        android.app.DialogFragment prompt = (android.app.DialogFragment) activity.getFragmentManager().findFragmentByTag("notifications_settings");
        ((android.app.AlertDialog) prompt.getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(content() instanceof DeviceSettingsFragment);
        // Accepting the prompt opens settings and stops the prompt from showing again.
        assertFalse(PreferencesManager.getInstance().shouldDisplayNotificationsSettings());
    }
}
