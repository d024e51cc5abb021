/*
 * Phone form of My Queue, shown in a DynamicListView whose rows can be dragged into a new order.
 * Its overrides give the BaseMyQueueFragment logic the list's item count, visible row views,
 * adapter, adapter replacement, enabled state and drag state. onResume, when the queue has
 * stories, sets a listener that passes the adapter's new order to updateQueueWithNewStoryOrder
 * after a move. It also sets a fresh adapter and a click listener that opens a story when online,
 * or offline when its content is downloaded and offline mode is on, and otherwise shows the
 * no-network dialog.
 */
package com.zenrano.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.zenrano.R;
import com.zenrano.adapter.MyQueueStoryListAdapter;
import com.zenrano.adapter.StableDeviceStoryListAdapter;
import com.zenrano.api.model.response.Story;
import com.zenrano.application.ZenranoApplication;
import com.zenrano.bus.ZenranoBus;
import com.zenrano.bus.events.fragment.myqueue.MyQueueStoryClickedEvent;
import com.zenrano.settings.PreferencesManager;
import com.zenrano.util.Ln;
import com.zenrano.util.OfflineVideosManager;
import com.zenrano.view.DynamicListView;
import com.zenrano.view.MyQueueStoryItemView;

import java.util.ArrayList;
import java.util.List;

public class PhoneMyQueueFragment extends BaseMyQueueFragment {

    private DynamicListView mDynamicListView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mDynamicListView = (DynamicListView) view.findViewById(R.id.my_queue_list);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listeners and a new adapter are set only when the queue has stories, and again on every
        // resume, so each resume replaces the previous adapter.
        if (storiesExistInMyQueue()) {
            mDynamicListView.setOnItemMovedListener(new DynamicListView.OnItemMovedListener() {
                @Override
                public void onItemMoved() {
                    // Copies the adapter's current order into a new list before handing it on.
                    ArrayList<Story> newOrderedStories
                            = new ArrayList
                            <>(((StableDeviceStoryListAdapter) mDynamicListView.getAdapter()).getStories());
                    updateQueueWithNewStoryOrder(newOrderedStories);
                }
            });
            StableDeviceStoryListAdapter adapter = new StableDeviceStoryListAdapter(getActivity(), -1, getMyQueueStories());
            mDynamicListView.setAdapter(adapter);
            mDynamicListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    Story story = (Story) adapterView.getItemAtPosition(position);
                    // With no network, a story opens only if offline mode is on and its content
                    // has been downloaded.
                    if (ZenranoApplication.getInstance().isNetworkConnected()) {
                        ZenranoBus.getInstance().post(new MyQueueStoryClickedEvent(story));
                    } else if (PreferencesManager.getInstance().isOfflineVideosModeEnabled() && OfflineVideosManager.getInstance().isOfflineContentDownloaded(story)) {
                        ZenranoBus.getInstance().post(new MyQueueStoryClickedEvent(story));
                    } else {
                        showNoNetworkDialog();
                    }
                }
            });
        }
    }

    @Override
    protected int getStoryItemCount() {
        // Counts every story in the list; rows outside the screen have no view.
        return mDynamicListView.getCount();
    }

    @Override
    protected MyQueueStoryItemView getStoryItemView(int position) {
        // Child views start at the first visible row: null for a row outside the screen.
        return (MyQueueStoryItemView) mDynamicListView.getChildAt(position - mDynamicListView.getFirstVisiblePosition());
    }

    @Override
    protected ArrayAdapter<Story> getAdapter() {
        try {
            return (ArrayAdapter<Story>) mDynamicListView.getAdapter();
        } catch (Exception e) {
            Ln.e(e);
            return null;
        }
    }

    @Override
    protected void updateAdapterWithNewStories(List<Story> stories) {
        // Replaces the whole adapter with one over the given stories.
        MyQueueStoryListAdapter adapter = new MyQueueStoryListAdapter(getActivity(), 0, stories);
        mDynamicListView.setAdapter(adapter);
    }

    @Override
    protected void toggleMyQueueItemsEditable(boolean isEditable) {
        // The list's enabled state follows the editable flag.
        mDynamicListView.setEnabled(isEditable);
    }

    @Override
    protected boolean isStoryItemViewBeingMoved() {
        // True while the list reports a row being dragged.
        return mDynamicListView.isCellBeingMoved();
    }
}
