/*
 * Shows an "Up Next" list of stories on a pager page. build stores the stories and the selected
 * story id; onActivityCreated then sets a tablet header and shows either the list or an empty
 * view. Tapping a row posts an UpNextStoryClickedEvent with the story and its position on
 * ZenranoBus. While resumed, the fragment is registered on the bus: a queue-added event redraws
 * the list, and a queue-removed event in the My Queue category also drops the story from the
 * adapter and deletes its offline video.
 */
package com.zenrano.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrano.R;
import com.zenrano.adapter.UpNextStoryListAdapter;
import com.zenrano.api.model.response.Story;
import com.zenrano.bus.ZenranoBus;
import com.zenrano.bus.events.fragment.UpNextStoryClickedEvent;
import com.zenrano.bus.events.fragment.view.StoryAddedToQueueEvent;
import com.zenrano.bus.events.fragment.view.StoryRemovedFromQueueEvent;
import com.zenrano.model.Item;
import com.zenrano.util.OfflineVideosManager;
import com.zenrano.util.TabletUtils;
import com.zenrano.view.FixedHeightListView;
import com.squareup.otto.Subscribe;

import java.util.List;

public class DeviceUpNextPagerFragment extends BaseStoryDetailsPagerFragment {

    /**
     * Bundle key for the category tag, written by newInstance and read in onActivityCreated.
     */
    private static final String ARGS_CATEGORY = "category";

    private List<Story> mStories;
    private UpNextStoryListAdapter mAdapter;

    private TextView mUpNextTextView;
    private ListView mStoryListView;
    private LinearLayout mStoryListEmptyView;

    private String mCategory;
    /**
     * Stored by build and handed to each new adapter in createListView; it is 0 if build never
     * ran.
     */
    private int mSelectedStoryId;

    /**
     * Puts the category into the fragment arguments, where onActivityCreated reads it back.
     */
    public static DeviceUpNextPagerFragment newInstance(String categoryTag) {
        DeviceUpNextPagerFragment fragment = new DeviceUpNextPagerFragment();

        Bundle args = new Bundle();
        args.putString(ARGS_CATEGORY, categoryTag);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.pager_fragment_up_next, container, false);

        mStoryListView = (ListView) rootView.findViewById(R.id.story_list_view);
        mStoryListEmptyView = (LinearLayout) rootView.findViewById(R.id.story_list_empty);

        // The header view is looked up only on tablets and stays null on phones.
        if (TabletUtils.isTablet()) {
            mUpNextTextView = (TextView) rootView.findViewById(R.id.up_next_title);
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mCategory = getArguments().getString(ARGS_CATEGORY);

        // The header is set only on a tablet with both a category and a title view. For category
        // "Tech" it reads the header string, a space, then "Tech".
        final boolean canSetHeader = TabletUtils.isTablet() && mCategory != null && mUpNextTextView != null;
        if (canSetHeader) {
            String header = getString(R.string.story_details_list_header);
            mUpNextTextView.setText(header + " " + mCategory);
        }
        displayStoryList(mStories);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering in onResume and unregistering in onPause means the @Subscribe methods get
        // events only while the fragment is resumed.
        ZenranoBus.getInstance().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        ZenranoBus.getInstance().unregister(this);
    }

    /**
     * Null or empty stories show the empty view. INVISIBLE hides the list but keeps its layout
     * space. A non-empty list builds a fresh adapter on each call.
     */
    public void displayStoryList(final List<Story> stories) {
        if (stories != null && !stories.isEmpty()) {
            createListView(stories);
            mStoryListEmptyView.setVisibility(View.INVISIBLE);
            mStoryListView.setVisibility(View.VISIBLE);
        } else {
            mStoryListView.setVisibility(View.INVISIBLE);
            mStoryListEmptyView.setVisibility(View.VISIBLE);
        }
    }

    public void createListView(final List<Story> stories) {
        mAdapter = new UpNextStoryListAdapter(getActivity(), -1, stories);
        mAdapter.setSelectedStoryId(mSelectedStoryId);
        // On tablets the list view is cast to FixedHeightListView, so the tablet layout must use
        // that type.
        if (TabletUtils.isTablet()) {
            ((FixedHeightListView) mStoryListView).setExpanded(true);
        }
        mStoryListView.setAdapter(mAdapter);
        mStoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Story clickedStory = (Story) adapterView.getItemAtPosition(position);

                // Subscribers get both the clicked story and its row position.
                ZenranoBus.getInstance().post(new UpNextStoryClickedEvent(clickedStory, position));
            }
        });
    }

    public List<Story> getStories() {
        return mStories;
    }

    public void setStories(List<Story> stories) {
        this.mStories = stories;
    }

    /**
     * Only stores values; nothing is shown until onActivityCreated calls displayStoryList with
     * them.
     */
    public void build(List<Story> stories, int selectedStoryId) {
        setStories(stories);
        mSelectedStoryId = selectedStoryId;
    }

    @Subscribe
    public void storyAddedToQueue(final StoryAddedToQueueEvent e) {
        // The event carries no list change here; the adapter only redraws from its current data.
        UpNextStoryListAdapter adapter = (UpNextStoryListAdapter) mStoryListView.getAdapter();
        // An empty Up Next has no adapter.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void storyRemovedFromQueue(final StoryRemovedFromQueueEvent e) {
        UpNextStoryListAdapter adapter = (UpNextStoryListAdapter) mStoryListView.getAdapter();
        // Only the My Queue list drops the story and deletes its offline video. Other categories
        // only redraw.
        // An empty Up Next has no adapter and no list to drop the story from.
        if (TextUtils.equals(mCategory, Item.MY_QUEUE)) {
            if (adapter != null) {
                // Matching is by id rather than identity. If several stories share the id, the
                // last one found is removed.
                Story storyToRemove = null;
                for (Story story : mStories) {
                    if (story.getId().equals(e.story.getId())) {
                        storyToRemove = story;
                    }
                }
                adapter.remove(storyToRemove);
            }

            // The offline video is deleted for My Queue even when there is no adapter.
            OfflineVideosManager.getInstance().delete(e.story);
        }
        // Every category redraws after the event, not only My Queue.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Works only after createListView has built mAdapter, which happens only for a non-empty list.
     */
    public void setSelectedStoryId(int storyId) {
        mAdapter.setSelectedStoryId(storyId);
    }
}
