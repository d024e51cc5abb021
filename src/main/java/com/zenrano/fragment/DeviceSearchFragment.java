/*
 * Shows the stories found for a query typed into the action bar's SearchView. Submitting a new
 * query posts a SearchInitiatedEvent on the app bus. When a StoriesBySearchTermFetchedEvent
 * arrives, its stories are copied into mStories, the list the adapter was built on, and
 * showResults switches between that list and the no-results screen. The fragment receives bus
 * events only between onResume and onPause. Story taps and closing the search view are also
 * reported as bus events rather than handled here.
 */
package com.zenrano.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.zenrano.R;
import com.zenrano.adapter.DeviceStoryListAdapter;
import com.zenrano.api.model.response.Story;
import com.zenrano.application.ZenranoApplication;
import com.zenrano.bus.ZenranoBus;
import com.zenrano.bus.events.api.StoriesBySearchTermFetchedEvent;
import com.zenrano.bus.events.fragment.DeviceStoryClickedEvent;
import com.zenrano.bus.events.fragment.search.SearchClosingEvent;
import com.zenrano.bus.events.fragment.search.SearchInitiatedEvent;
import com.zenrano.model.Item;
import com.zenrano.util.ProgressIndicator;
import com.zenrano.util.TabletUtils;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * /-------------------------------------------------\
 * | search list screen                              |
 * |-------------------------------------------------|
 * | SearchView in the ActionBar                     |
 * |                                                 |
 * |                                                 |
 * | Visible ListView of stories matching the search |
 * | results, or "No stories found message"          |
 * \-------------------------------------------------/
 */
public class DeviceSearchFragment extends Fragment {
    /**
     * Built once over mStories, so refilling that list and calling notifyDataSetChanged is how new
     * results reach the screen.
     */
    private DeviceStoryListAdapter mAdapter;
    /**
     * Cleared and refilled in place, never reassigned, so the adapter and the reference passed to
     * the application under Item.SEARCH stay the same list object.
     */
    private List<Story> mStories = new ArrayList<Story>();
    /**
     * Receives focus after results are shown, which moves focus off the search field.
     */
    private View mFocusView;
    private AbsListView mListView;
    private FrameLayout mNoResultsScreen;
    private TextView mNoResultsText;
    /**
     * Last query that was posted. Each submit is compared against it, so pressing search again
     * with an unchanged query posts nothing.
     */
    private String mPrevSearchString = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_device_search, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mFocusView = view.findViewById(R.id.focusable);

        mListView = (AbsListView) view.findViewById(R.id.stories_list_view);

        mAdapter = new DeviceStoryListAdapter(getActivity(), -1, mStories);

        mListView.setAdapter(mAdapter);

        // Each tap posts the story with Item.SEARCH, leaving navigation to whoever subscribes to
        // DeviceStoryClickedEvent.
        mListView.setOnItemClickListener(new AbsListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Story story = (Story) adapterView.getItemAtPosition(position);

                ZenranoBus.getInstance().post(new DeviceStoryClickedEvent(story, Item.SEARCH));
            }
        });

        ZenranoApplication.getInstance().putStories(Item.SEARCH, mStories);

        mNoResultsScreen = (FrameLayout) view.findViewById(R.id.no_search_results_screen);
        // Before any search, the no-results screen is visible but its message is hidden, so the
        // screen starts blank instead of saying nothing was found. showResults reveals the message
        // after the first result event.
        mNoResultsScreen.setVisibility(View.VISIBLE);

        mNoResultsText = (TextView) mNoResultsScreen.findViewById(R.id.textView);
        mNoResultsText.setVisibility(View.INVISIBLE);

        // Needed for onCreateOptionsMenu and onPrepareOptionsMenu to be called, which is where the
        // search field is wired up.
        setHasOptionsMenu(true);
    }

    /**
     * Hides the keyboard through the focused view's window token; with no focused view there is
     * no keyboard to hide.
     */
    private void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        View focus = getActivity().getCurrentFocus();
        if (focus != null) {
            // HIDE_NOT_ALWAYS leaves the keyboard up if the user explicitly forced it open.
            inputMethodManager.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ZenranoBus.getInstance().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Once unregistered, search results that arrive while paused are not delivered to this
        // fragment.
        ZenranoBus.getInstance().unregister(this);
        hideKeyboard();
    }

    private void showResults() {
        if (mNoResultsText.getVisibility() == View.INVISIBLE) {
            mNoResultsText.setVisibility(View.VISIBLE);
        }
        // For example, an empty result shows the no-results screen and hides the list, while three
        // stories hide the screen and show the list.
        boolean noResultsVisible = mStories == null || mStories.isEmpty();

        mNoResultsScreen.setVisibility(noResultsVisible ? View.VISIBLE : View.GONE);
        mListView.setVisibility(noResultsVisible ? View.GONE : View.VISIBLE);

        mFocusView.requestFocus();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.action_search_menu, menu);

        MenuItem searchMenuItem = menu.findItem(R.id.actionbar_search);

        MenuItemCompat.OnActionExpandListener listener = new MenuItemCompat.OnActionExpandListener() {

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Closing the search view is announced on the bus, and returning true lets the
                // collapse go ahead.
                ZenranoBus.getInstance().post(new SearchClosingEvent());
                return true;
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                // Returning true lets the search view expand normally.
                return true;
            }
        };

        MenuItemCompat.setOnActionExpandListener(searchMenuItem, listener);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem searchMenuItem = menu.findItem(R.id.actionbar_search);

        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);

        if (searchView != null) {
            // Opens the search field expanded, with its text box shown instead of only the icon.
            searchView.setIconified(false);
            // The listener is set again each time the menu is prepared, replacing the previous
            // one.
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String s) {
                    // To prevent triggering an API call from the same search string twice in a row.
                    if (!mPrevSearchString.equals(s)) {
                        ZenranoBus.getInstance().post(new SearchInitiatedEvent(s));

                        mPrevSearchString = s;

                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        // Hides the keyboard only when the input method reports it is accepting
                        // text.
                        if (imm.isAcceptingText()) {
                            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                        }
                    }

                    // Clear focus from the Search Action View.
                    searchView.clearFocus();

                    // Returning true tells SearchView the submit was handled, so it takes no
                    // further action itself.
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String s) {
                    // Returning false leaves typing to SearchView's default behaviour. Nothing is
                    // sent until the query is submitted.
                    return false;
                }
            });
        }
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onDestroyOptionsMenu() {
        super.onDestroyOptionsMenu();
    }

    @Subscribe
    public void storiesBySearchTermFetched(StoriesBySearchTermFetchedEvent event) {
        // The stop call is skipped when no progress indicator is showing.
        if (ProgressIndicator.getInstance().isShowing()) {
            ProgressIndicator.getInstance().stop();
        }

        mStories.clear();
        // A null or empty result leaves mStories empty, which showResults turns into the
        // no-results screen.
        if (event.stories != null && !event.stories.isEmpty()) {
            mStories.addAll(event.stories);
        }

        mAdapter.notifyDataSetChanged();

        showResults();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only on tablets is mListView treated as a GridView, so phones never attempt the cast.
        if (TabletUtils.isTablet()) {
            // Adjust number of columns in the stories grid.
            GridView gridView = (GridView) mListView;
            // Landscape uses 4 columns and portrait 3. The adapter is then notified so the cells
            // are laid out again for the new count.
            gridView.setNumColumns(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? 4 : 3);

            ((BaseAdapter) mListView.getAdapter()).notifyDataSetChanged();
        }
        super.onConfigurationChanged(newConfig);
    }
}
