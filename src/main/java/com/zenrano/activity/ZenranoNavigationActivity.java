/*
 * Two bus listeners split the work: mContentEvents is registered from onCreate to onDestroy and
 * reacts to service results, while mScreenEvents is registered only between onResume and onPause
 * and reacts to taps posted by the content screens. mSelectedItem and mSearchShown together decide
 * the content fragment, the toolbar title, the checked drawer row and whether the navigation menu
 * is inflated. Only showItem and showSearch change them. Every content swap goes through
 * showContent, which replaces the one tagged fragment in content_frame and rebuilds the menu. The
 * drawer rows are built again whenever content arrives, since the categories come from that fetch.
 */
package com.zenrano.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.squareup.otto.Subscribe;
import com.zenrano.R;
import com.zenrano.adapter.NavDrawerAdapter;
import com.zenrano.api.model.response.Categories;
import com.zenrano.api.model.response.Category;
import com.zenrano.api.model.response.Story;
import com.zenrano.application.ZenranoApplication;
import com.zenrano.bus.ZenranoBus;
import com.zenrano.bus.events.api.ApplicationContentFetchedEvent;
import com.zenrano.bus.events.api.ErrorFetchingAppContentEvent;
import com.zenrano.bus.events.api.StoryFetchedEvent;
import com.zenrano.bus.events.fragment.DeviceStoryClickedEvent;
import com.zenrano.bus.events.fragment.NavigateToSettingsEvent;
import com.zenrano.bus.events.fragment.NoNetworkOkClickedEvent;
import com.zenrano.bus.events.fragment.myqueue.MyQueueStoryClickedEvent;
import com.zenrano.bus.events.fragment.search.SearchClosingEvent;
import com.zenrano.bus.events.fragment.search.SearchInitiatedEvent;
import com.zenrano.bus.events.fragment.stories.ShowSearchClickedEvent;
import com.zenrano.fragment.DeviceSearchFragment;
import com.zenrano.fragment.DeviceSettingsFragment;
import com.zenrano.fragment.DeviceStoriesFragment;
import com.zenrano.fragment.PhoneMyQueueFragment;
import com.zenrano.fragment.TabletMyQueueFragment;
import com.zenrano.fragment.dialog.RateAppDialogFragment;
import com.zenrano.fragment.dialog.UpdateNotificationSettingsDialogFragment;
import com.zenrano.model.Item;
import com.zenrano.service.ServiceHelper;
import com.zenrano.settings.PreferencesManager;
import com.zenrano.util.FeedbackUtils;
import com.zenrano.util.ProgressIndicator;
import com.zenrano.util.TabletUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: a drawer of story lists (Top Stories, Trending, My Queue, the categories),
 * Settings and Feedback, and the chosen list, search or settings in the content area. It starts
 * the content fetch, opens the story screen for a tapped story and for an opened push.
 */
public class ZenranoNavigationActivity extends BaseActionBarActivity
{
	/**
	 * Action a notification tap must carry; handleNotificationIntent acts only when EXTRA_STORY_ID
	 * comes with it.
	 */
	public static final String ACTION_NOTIFICATION_OPENED = "com.zenrano.ACTION_NOTIFICATION_OPENED";
	public static final String EXTRA_STORY_ID = "com.zenrano.EXTRA_STORY_ID";

	/**
	 * Tag of the single fragment in content_frame; each swap replaces it under this same tag.
	 */
	private static final String CONTENT_TAG = "content";
	/**
	 * Page size of a search; searchInitiated always asks for the first page, at offset 0.
	 */
	private static final int SEARCH_PAGE_LIMIT = 25;

	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;
	/**
	 * Row keys backing mDrawerAdapter; the list object is kept and refilled in place, so a drawer
	 * position maps straight to an entry here.
	 */
	private final List<String> mDrawerItems = new ArrayList<>();
	private NavDrawerAdapter mDrawerAdapter;

	/**
	 * The drawer item shown, and the one search returns to.
	 */
	private String mSelectedItem = Item.TOP_STORIES;
	/**
	 * True while the search fragment fills the content area; showItem clears it, and it changes
	 * what back, the menu and a content refresh do.
	 */
	private boolean mSearchShown;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zenrano_navigation);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		// The toggle ties the toolbar's home icon to the drawer; syncState makes the icon match
		// the drawer's current open or closed state.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
		mDrawerLayout.addDrawerListener(mDrawerToggle);
		mDrawerToggle.syncState();

		mDrawerList = (ListView) findViewById(R.id.left_drawer);
		// Single choice, so setItemChecked marks one row at a time, the shown item's.
		mDrawerList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		mDrawerAdapter = new NavDrawerAdapter(this, R.layout.listitem_nav_drawer, mDrawerItems);
		mDrawerList.setAdapter(mDrawerAdapter);
		mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				selectItem(mDrawerItems.get(position));
				mDrawerLayout.closeDrawer(mDrawerList);
			}
		});
		// Built before any fetch has finished, so the categories may still be absent here;
		// applicationContentFetched builds the rows again.
		buildDrawerItems();

		// Registered before the fetch is started, so the result event already has a listener when
		// the service posts it.
		ZenranoBus.getInstance().register(mContentEvents);
		startService(ServiceHelper.generateApplicationContentIntent());

		// Only on a fresh start; after recreation the fragment manager restores the content
		// fragment and any shown dialog itself.
		if (savedInstanceState == null)
		{
			showItem(Item.TOP_STORIES);
			// Each launch counts; the dialog shows itself when the count is reached.
			RateAppDialogFragment.newInstance().show(getSupportFragmentManager(), "rate_app");
			if (PreferencesManager.getInstance().shouldDisplayNotificationsSettings())
			{
				UpdateNotificationSettingsDialogFragment.newInstance().show(getFragmentManager(), "notifications_settings");
				// Recorded as displayed right after the dialog is shown.
				PreferencesManager.getInstance().setNotificationsSettingsDisplayed();
			}
		}
		// Runs on every creation; the story id extra is removed once used, so a recreation with
		// the same intent does not fetch the story again.
		handleNotificationIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// setIntent makes getIntent return this newer intent, whose extra handleNotificationIntent
		// then removes.
		setIntent(intent);
		handleNotificationIntent(intent);
	}

	/**
	 * An opened push carries a story id: the story is fetched, then opened (StoryFetchedEvent).
	 */
	private void handleNotificationIntent(Intent intent)
	{
		if (intent != null && ACTION_NOTIFICATION_OPENED.equals(intent.getAction()) && intent.hasExtra(EXTRA_STORY_ID))
		{
			startService(ServiceHelper.generateFetchStoryIntent(intent.getStringExtra(EXTRA_STORY_ID)));
			intent.removeExtra(EXTRA_STORY_ID);
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Screen events are heard only while in front; each register here is paired with the
		// unregister in onPause.
		ZenranoBus.getInstance().register(mScreenEvents);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		ZenranoBus.getInstance().unregister(mScreenEvents);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// The content listener outlives pauses, so a fetch finishing while the screen is stopped
		// still rebuilds the drawer and may show the dialog.
		ZenranoBus.getInstance().unregister(mContentEvents);
	}

	private void buildDrawerItems()
	{
		// Cleared first because this runs again after every content fetch; appending would
		// duplicate the rows.
		mDrawerItems.clear();
		mDrawerItems.add(Item.TOP_STORIES);
		mDrawerItems.add(Item.TRENDING);
		mDrawerItems.add(Item.MY_QUEUE);
		Categories categories = ZenranoApplication.getInstance().getCategories();
		// The categories header is added only when there is at least one category.
		if (categories != null && !categories.isEmpty())
		{
			mDrawerItems.add(Item.CATEGORIES_HEADER);
			for (Category category : categories)
			{
				mDrawerItems.add(category.getName());
			}
		}
		mDrawerItems.add(Item.MORE_HEADER);
		mDrawerItems.add(Item.SETTINGS);
		mDrawerItems.add(Item.FEEDBACK);
		mDrawerAdapter.notifyDataSetChanged();
		// Positions shift with the category count, so the shown item's row is found again by
		// lookup. Example: with no categories Settings sits at position 4; with three categories
		// the header and three names come before More, moving Settings to 8.
		mDrawerList.setItemChecked(mDrawerItems.indexOf(mSelectedItem), true);
	}

	/**
	 * A drawer choice: Feedback opens an email, any other item is shown.
	 */
	private void selectItem(String item)
	{
		if (Item.FEEDBACK.equals(item))
		{
			sendFeedback();
			// The single-choice list has already checked the tapped Feedback row, so the check
			// moves back to the row of what is still shown.
			mDrawerList.setItemChecked(mDrawerItems.indexOf(mSelectedItem), true);
		}
		else
		{
			showItem(item);
		}
	}

	private void showItem(String item)
	{
		Fragment fragment;
		// Settings and My Queue get their own fragments; every other key, including each category
		// name, opens a story list keyed by that string.
		if (Item.SETTINGS.equals(item))
		{
			fragment = new DeviceSettingsFragment();
		}
		else if (Item.MY_QUEUE.equals(item))
		{
			fragment = TabletUtils.isTablet() ? new TabletMyQueueFragment() : new PhoneMyQueueFragment();
		}
		else
		{
			fragment = DeviceStoriesFragment.newInstance(item);
		}
		// State is set before showContent, whose menu rebuild reads mSelectedItem and
		// mSearchShown.
		mSelectedItem = item;
		mSearchShown = false;
		// The title is the item string itself, so a category's name becomes the title.
		getSupportActionBar().setTitle(item);
		mDrawerList.setItemChecked(mDrawerItems.indexOf(item), true);
		showContent(fragment);
	}

	private void showSearch()
	{
		// mSelectedItem is left as it was, so back and SearchClosingEvent return to the list shown
		// before.
		mSearchShown = true;
		getSupportActionBar().setTitle(Item.SEARCH);
		showContent(new DeviceSearchFragment());
	}

	private void showContent(Fragment fragment)
	{
		// commitAllowingStateLoss lets the swap go through after the state is saved, as when
		// mContentEvents runs while the screen is stopped; such a swap can be lost on restore.
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, CONTENT_TAG).commitAllowingStateLoss();
		// The menu depends on mSearchShown and mSelectedItem, so it is rebuilt after every swap.
		supportInvalidateOptionsMenu();
	}

	private void sendFeedback()
	{
		// A mailto Uri with no address keeps ACTION_SENDTO to email apps and leaves the recipient
		// to the user.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
		intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_subject));
		intent.putExtra(Intent.EXTRA_TEXT, FeedbackUtils.getFeedbackText(getResources()));
		startActivity(Intent.createChooser(intent, getString(R.string.feedback)));
	}

	private void openStory(Story story, String category)
	{
		// Only the story's id and the list key travel in the intent, not the story object.
		Intent intent = new Intent(this, DeviceStoryDetailsActivity.class);
		intent.putExtra(BaseStoryDetailsActivity.EXTRA_STORY_ID, story.getId());
		intent.putExtra(BaseStoryDetailsActivity.EXTRA_STORY_CATEGORY_TAG, category);
		startActivity(intent);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Search and My Queue bring their own menus.
		if (!mSearchShown && !Item.MY_QUEUE.equals(mSelectedItem))
		{
			getMenuInflater().inflate(R.menu.action_navigation_menu, menu);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		boolean shown = super.onPrepareOptionsMenu(menu);
		// When search is shown the navigation menu is not inflated, so this item is found only if
		// another menu on screen uses the same id; otherwise nothing is expanded.
		MenuItem searchItem = menu.findItem(R.id.actionbar_search);
		if (mSearchShown && searchItem != null && !searchItem.isActionViewExpanded())
		{
			// Expanding opens the search view at once, without a tap on its icon.
			searchItem.expandActionView();
		}
		return shown;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// The toggle handles the home icon first, opening or closing the drawer.
		if (mDrawerToggle.onOptionsItemSelected(item))
		{
			return true;
		}
		// Ignored while search is shown, so a second tap does not replace the open search fragment
		// with a fresh one.
		if (item.getItemId() == R.id.actionbar_search && !mSearchShown)
		{
			showSearch();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed()
	{
		// Back first closes an open drawer, then leaves search for the list shown before it, and
		// only then leaves the screen.
		if (mDrawerLayout.isDrawerOpen(mDrawerList))
		{
			mDrawerLayout.closeDrawer(mDrawerList);
		}
		else if (mSearchShown)
		{
			showItem(mSelectedItem);
		}
		else
		{
			super.onBackPressed();
		}
	}

	/**
	 * Results of the service, heard for as long as the screen exists.
	 */
	private final Object mContentEvents = new Object()
	{
		@Subscribe
		public void applicationContentFetched(ApplicationContentFetchedEvent event)
		{
			// Rows come first so new categories appear and the checked row is found at its new
			// position.
			buildDrawerItems();
			// The list on show is built again from the new content.
			if (!mSearchShown && !Item.SETTINGS.equals(mSelectedItem) && !Item.MY_QUEUE.equals(mSelectedItem))
			{
				// Search, Settings and My Queue are not replaced, so an open search or settings
				// page is kept.
				showItem(mSelectedItem);
			}
		}

		@Subscribe
		public void errorFetchingAppContent(ErrorFetchingAppContentEvent event)
		{
			// At most one dialog at a time; it is not cancelable, so back or an outside tap cannot
			// close it and noNetworkOkClicked dismisses it.
			if (!isDialogVisible())
			{
				showNoNetworkDialog(false);
			}
		}

		@Subscribe
		public void storyFetched(StoryFetchedEvent event)
		{
			if (event.story == null)
			{
				// A fetch that gave no story is dropped without notice.
				return;
			}
			// A story that is in no list reaches the story screen as the deep-linked one.
			ZenranoApplication.getInstance().setDeepLinkedStory(event.story);
			// The first category's name becomes the list key, else Headlines. Example: categories
			// Sports then Tech give Sports; a null or empty list gives Headlines.
			String category = event.story.getCategories() != null && !event.story.getCategories().isEmpty()
					? event.story.getCategories().get(0).getName() : Item.HEADLINES;
			openStory(event.story, category);
		}
	};

	/**
	 * What the screens post while this one is in front.
	 */
	private final Object mScreenEvents = new Object()
	{
		@Subscribe
		public void deviceStoryClicked(DeviceStoryClickedEvent event)
		{
			// A click without a list (the carousel) comes from the list on show.
			openStory(event.story, event.category != null ? event.category : mSelectedItem);
		}

		@Subscribe
		public void myQueueStoryClicked(MyQueueStoryClickedEvent event)
		{
			openStory(event.story, Item.MY_QUEUE);
		}

		@Subscribe
		public void searchInitiated(SearchInitiatedEvent event)
		{
			ProgressIndicator.getInstance().start(ZenranoNavigationActivity.this, R.string.searching, null);
			// Always the first page: offset 0 and at most SEARCH_PAGE_LIMIT results.
			startService(ServiceHelper.generateFetchStoriesBySearchTermIntent(event.searchTerm, 0, SEARCH_PAGE_LIMIT));
		}

		@Subscribe
		public void searchClosing(SearchClosingEvent event)
		{
			// Only when search is shown, so a late close event does not rebuild the current list.
			if (mSearchShown)
			{
				showItem(mSelectedItem);
			}
		}

		@Subscribe
		public void showSearchClicked(ShowSearchClickedEvent event)
		{
			// No guard here, so this replaces an already open search with a fresh search fragment.
			showSearch();
		}

		@Subscribe
		public void navigateToSettings(NavigateToSettingsEvent event)
		{
			showItem(Item.SETTINGS);
		}

		@Subscribe
		public void noNetworkOkClicked(NoNetworkOkClickedEvent event)
		{
			// dismissDialog also clears the dialog reference, so the next error shows a new
			// dialog.
			dismissDialog();
		}
	};
}
