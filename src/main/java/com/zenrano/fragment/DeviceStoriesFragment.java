package com.zenrano.fragment;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.zenrano.R;
import com.zenrano.adapter.DeviceStoryCarouselAdapter;
import com.zenrano.adapter.DeviceStoryListAdapter;
import com.zenrano.api.model.response.Story;
import com.zenrano.application.ZenranoApplication;
import com.zenrano.bus.ZenranoBus;
import com.zenrano.bus.events.fragment.DeviceStoryClickedEvent;
import com.zenrano.bus.events.fragment.view.CarouselPopupMenuDismissedEvent;
import com.zenrano.bus.events.fragment.view.CarouselPopupMenuDisplayedEvent;
import com.zenrano.bus.events.fragment.view.StoryAddedToQueueEvent;
import com.zenrano.bus.events.fragment.view.StoryRemovedFromQueueEvent;
import com.zenrano.model.Item;
import com.zenrano.util.CarouselTimer;
import com.zenrano.util.Ln;
import com.zenrano.util.OfflineVideosManager;
import com.zenrano.util.TabletUtils;
import com.zenrano.view.FixedHeightGridView;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment which displays the list of {@link com.zenrano.api.model.response.Story}s and/or top story carousel
 * for some specific category.
 */
public class DeviceStoriesFragment extends Fragment {
    private static final String ARGS_CATEGORY = "category";

    protected String mCategory;

    /**
     * Number of leading stories shown in the carousel and left out of the list on the top-stories
     * screen.
     */
    private final int TOP_STORY_COUNT = 1;
    /**
     * Interval passed to CarouselTimer.init for advancing the carousel.
     */
    private final int TIMEOUT = 4000;

    private ZenranoApplication mZenranoApplication;
    protected List<Story> mStories;
    private AbsListView mStoryListView;

    private ViewPager mStoriesViewPager;

    /**
     * The category is passed through arguments so it is still available when the framework
     * recreates the fragment.
     */
    public static DeviceStoriesFragment newInstance(String category) {
        DeviceStoriesFragment fragment = new DeviceStoriesFragment();
        Bundle args = new Bundle();
        args.putString(ARGS_CATEGORY, category);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fragments need a public no-argument constructor for re-instantiation.
     */
    public DeviceStoriesFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        // Without the argument, mCategory stays null.
        if (arguments != null && arguments.containsKey(ARGS_CATEGORY)) {
            mCategory = arguments.getString(ARGS_CATEGORY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_zenrano_home, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mStoryListView = (AbsListView) view.findViewById(R.id.stories_list_view);
        mStoryListView.setDrawSelectorOnTop(true);

        mStoriesViewPager = (ViewPager) view.findViewById(R.id.story_preview_carousel_pager);
        if (TabletUtils.isTablet()) {
            view.findViewById(R.id.tablet_story_list_wrapper).requestFocus();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Must be set before setSelectedCategory below, which reads stories from the application.
        mZenranoApplication = ZenranoApplication.getInstance();

        if (!TabletUtils.isTablet()) {
            // Phones are locked to portrait, so the column change in onConfigurationChanged
            // applies only to tablets.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Make story preview invisible until we build it...
        mStoriesViewPager.setVisibility(View.INVISIBLE);

        // And set the selected category on creation.
        setSelectedCategory(mCategory);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Added here and removed in onPause, matching the bus registration.
        mStoriesViewPager.addOnPageChangeListener(pageChangeListener);

        ZenranoBus.getInstance().register(this);

        // If it's the "top stories" screen, restart the timer.
        if (mCategory != null && mCategory.equals(Item.TOP_STORIES)) {
            // Only the top-stories screen runs the carousel timer; onPause stops it again. init()
            // makes the timer when no carousel was built yet (no top stories at first start).
            CarouselTimer.init().start();
        }

        // The adapter is null until a non-empty story list has been applied.
        if (mStoryListView != null && mStoryListView.getAdapter() != null) {
            ((DeviceStoryListAdapter) mStoryListView.getAdapter()).notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mStoriesViewPager.removeOnPageChangeListener(pageChangeListener);

        ZenranoBus.getInstance().unregister(this);

        // Stop the timer.
        if (mCategory != null && mCategory.equals(Item.TOP_STORIES)) {
            CarouselTimer.stopAll();
        }
    }

    /**
     * Get category which this fragment displays.
     *
     * @return Category which this fragment displays or {@code null} if no category is set.
     */
    public String getCategory() {
        Bundle arguments = getArguments();
        // Reads the arguments rather than mCategory. Returns null when no arguments are set.
        return arguments != null ? arguments.getString(ARGS_CATEGORY, null) : null;
    }

    /**
     * Select category which is represented by a fragment. Display stories list view
     * for the category passed in; nothing is done for settings.
     *
     * @param category Category to be selected.
     */
    private void selectCategory(final String category) {
        // Runs before the settings early return, so the menu is rebuilt for settings too.
        getActivity().invalidateOptionsMenu();

        if (category.equals(Item.SETTINGS)) {
            return;
        }

        // When the application has no stories for the category, the view is left unchanged.
        mStories = mZenranoApplication.getStoriesInCategory(category);

        if (mStories != null) {
            List<Story> storiesToDisplay;
            // On top stories, the first TOP_STORY_COUNT stories go to the carousel and the rest to
            // the list. For example, 10 stories put 1 in the carousel and 9 in the list. With 1 or
            // fewer, the list argument is empty.
            if (mCategory.equals(Item.TOP_STORIES)) {
                buildStoryPreview();
                if (mStories.size() > TOP_STORY_COUNT) {
                    storiesToDisplay = new ArrayList<Story>(mStories.subList(TOP_STORY_COUNT, mStories.size()));
                } else {
                    storiesToDisplay = new ArrayList<Story>();
                }
            } else {
                disableStoryPreview();
                storiesToDisplay = mStories;
            }

            updateStoryListView(storiesToDisplay);
        }
    }

    /**
     * Sets currently selected category by category, which is represented by a fragment.
     * Stops the carousel timer and selects the category passed in.
     *
     * @param category Selected category.
     */
    private void setSelectedCategory(final String category) {
        // Stops any running carousel first; buildStoryPreview starts a new one for top stories.
        CarouselTimer.stopAll();
        selectCategory(category);
    }

    /**
     * Get currently selected category.
     *
     * @return Currently selected category.
     */
    public String getSelectedCategory() {
        return mCategory;
    }

    /**
     * Updates previously created list view with a new category stories.
     *
     * @param stories Stories to be displayed.
     */
    protected void updateStoryListView(final List<Story> stories) {
        // A null or empty list keeps the previous adapter, click listener and scroll position.
        if (stories != null && !stories.isEmpty()) {
            if (TabletUtils.isTablet()) {
                FixedHeightGridView gridView = (FixedHeightGridView) mStoryListView;

                // Directly expanding grid view.
                if (mCategory.equals(Item.TOP_STORIES)) {
                    // The top-stories grid is expanded below the carousel.
                    gridView.setExpanded(true);
                } else if (gridView.isExpanded()) {
                    // If the grid view was previously expanded, we need to wrap the
                    // contents of it back.
                    gridView.setExpanded(false);
                    // Turning expansion off also restores the height to fill the parent.
                    gridView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                }
            }

            mStoryListView.setAdapter(new DeviceStoryListAdapter(getActivity(), -1, stories));

            mStoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    Story story = (Story) adapterView.getItemAtPosition(position);

                    // The click event carries this fragment's category so the receiver knows the
                    // story's source.
                    ZenranoBus.getInstance().post(new DeviceStoryClickedEvent(story, mCategory));
                }
            });
            // Each new story list starts scrolled to the top.
            mStoryListView.setSelection(0);
        }
    }

    /**
     * Make the story preview invisible.
     */
    private void disableStoryPreview() {
        mStoriesViewPager.setVisibility(View.GONE);
        if (TabletUtils.isTablet) {
            ((ViewGroup.MarginLayoutParams) mStoryListView.getLayoutParams()).setMargins(0, 0, 0, 0);
        }
    }

    /**
     * Make the story preview visible, also displaying the top story on it.
     */
    private void buildStoryPreview() {
        if (TabletUtils.isTablet) {
            ((ViewGroup.MarginLayoutParams) mStoryListView.getLayoutParams()).setMargins(0,
                    (int) getResources().getDimension(R.dimen.device_stories_tablet_hero_padding), 0, 0);
        }

        List<Story> storiesList = new ArrayList<Story>();
        // Math.min keeps the loop within lists shorter than TOP_STORY_COUNT.
        for (int i = 0; i < Math.min(TOP_STORY_COUNT, mStories.size()); i++) {
            try {
                storiesList.add(mStories.get(i));
            } catch (IndexOutOfBoundsException e) {
                Ln.e(e);
                break;
            }
        }
        DeviceStoryCarouselAdapter adapter = new DeviceStoryCarouselAdapter(getChildFragmentManager(), storiesList);
        mStoriesViewPager.setAdapter(adapter);
        // A new timer is set up with this fragment's task each time the preview is built.
        CarouselTimer.init(mCarouselTask, TIMEOUT).start();
        mStoriesViewPager.setVisibility(View.VISIBLE);
    }

    private Runnable mCarouselTask = new Runnable() {
        @Override
        public void run() {
            // Wraps past the last carousel page. With TOP_STORY_COUNT 1, page 0 gives 1, which is
            // >= 1, so it returns to 0.
            int itemNum = mStoriesViewPager.getCurrentItem() + 1;
            if (itemNum >= TOP_STORY_COUNT) {
                itemNum = 0;
            }
            mStoriesViewPager.setCurrentItem(itemNum, true);
        }
    };

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
            // Dragging stops the auto-advance; any other scroll state, idle or settling, restarts
            // it.
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                CarouselTimer.stopAll();
            } else {
                CarouselTimer.getInstance().start();
            }
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (TabletUtils.isTablet()) {
            // Adjust number of columns in the stories grid.
            GridView gridView = (GridView) mStoryListView;
            BaseAdapter adapter = (BaseAdapter) gridView.getAdapter();
            gridView.setNumColumns(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? 4 : 3);
            // The adapter is null until a non-empty story list has been applied.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        super.onConfigurationChanged(newConfig);
    }

    @Subscribe
    public void storyAddedToQueue(StoryAddedToQueueEvent event) {
        // Story is added to offline downloads only while downloads are in progress, but removal
        // below always happens.
        if (OfflineVideosManager.getInstance().isOfflineDownloadsInProgress()) {
            OfflineVideosManager.getInstance().add(event.story);
        }
        // A category with no stories has no adapter yet, as in onResume.
        if (mStoryListView.getAdapter() != null) {
            ((DeviceStoryListAdapter) mStoryListView.getAdapter()).notifyDataSetChanged();
        }
    }

    @Subscribe
    public void storyRemovedFromQueue(StoryRemovedFromQueueEvent event) {
        OfflineVideosManager.getInstance().delete(event.story);
        // A category with no stories has no adapter yet, as in onResume.
        if (mStoryListView.getAdapter() != null) {
            ((DeviceStoryListAdapter) mStoryListView.getAdapter()).notifyDataSetChanged();
        }
    }

    @Subscribe
    public void carouselPopupMenuDisplayed(CarouselPopupMenuDisplayedEvent event) {
        // Holds the carousel still while its popup menu is shown; dismissing the menu restarts it.
        CarouselTimer.stopAll();
    }

    @Subscribe
    public void carouselPopupMenuDismissed(CarouselPopupMenuDismissedEvent event) {
        CarouselTimer.getInstance().start();
    }
}
