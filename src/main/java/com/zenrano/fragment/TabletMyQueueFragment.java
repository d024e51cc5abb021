/*
 * Tablet form of My Queue, shown in a DynamicGridView reordered by long-press and drop. Its
 * overrides give the BaseMyQueueFragment logic the grid's item count, visible cell views, adapter,
 * adapter replacement, enabled state and edit-mode state. When the queue has stories,
 * onActivityCreated wires the listeners. A long press records the cell and starts edit mode; a
 * drop ends edit mode, passes the adapter's new order to updateQueueWithNewStoryOrder and clears
 * the dragged cell's pressed state. Taps open a story under the same network or offline rules as
 * the phone list. On rotation the grid shows 4 columns in landscape and 3 otherwise.
 */
package com.zenrano.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;

import com.zenrano.R;
import com.zenrano.adapter.MyQueueStoryDynamicGridAdapter;
import com.zenrano.api.model.response.Story;
import com.zenrano.application.ZenranoApplication;
import com.zenrano.bus.ZenranoBus;
import com.zenrano.bus.events.fragment.myqueue.MyQueueStoryClickedEvent;
import com.zenrano.settings.PreferencesManager;
import com.zenrano.util.Ln;
import com.zenrano.util.OfflineVideosManager;
import com.zenrano.view.MyQueueStoryItemView;

import java.util.ArrayList;
import java.util.List;

import org.askerov.dynamicgrid.DynamicGridView;

public class TabletMyQueueFragment extends BaseMyQueueFragment {

    private DynamicGridView mDynamicGridView;

    /**
     * Position long-pressed when the drag began; the drop listener uses it to find that cell's
     * view.
     */
    private int mDraggedItemIndex;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mDynamicGridView = (DynamicGridView) view.findViewById(R.id.my_queue_list);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (storiesExistInMyQueue()) {
            // Edit mode is entered for dragging only, with the wobble animation off.
            mDynamicGridView.setWobbleInEditMode(false);
            mDynamicGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    // Returning false leaves the long click unconsumed after edit mode starts.
                    mDraggedItemIndex = position;
                    mDynamicGridView.startEditMode(position);
                    return false;
                }
            });
            mDynamicGridView.setOnDropListener(new DynamicGridView.OnDropListener() {
                @Override
                public void onActionDrop() {
                    // Edit mode ends before the order is read, so updates later in the drop
                    // listener run outside edit mode.
                    mDynamicGridView.stopEditMode();
                    ArrayList<Story> newOrderedStories
                            = new ArrayList
                            <>(((MyQueueStoryDynamicGridAdapter) mDynamicGridView.getAdapter()).getItems());
                    updateQueueWithNewStoryOrder(newOrderedStories);
                    // Child index is position minus first visible position. Dragged index 7 with
                    // first visible 4 gives child 3. It uses the position recorded at the long
                    // press.
                    mDynamicGridView.getChildAt(mDraggedItemIndex - mDynamicGridView.getFirstVisiblePosition()).setPressed(false);
                }
            });
            MyQueueStoryDynamicGridAdapter adapter = new MyQueueStoryDynamicGridAdapter(getActivity(), getMyQueueStories());
            mDynamicGridView.setAdapter(adapter);
            mDynamicGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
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
        // Counts every queued story; cells outside the screen have no view.
        return mDynamicGridView.getCount();
    }

    @Override
    protected MyQueueStoryItemView getStoryItemView(int position) {
        // Child views start at the first visible cell: null for a cell outside the screen.
        return (MyQueueStoryItemView) mDynamicGridView.getChildAt(position - mDynamicGridView.getFirstVisiblePosition());
    }

    @Override
    protected ArrayAdapter<Story> getAdapter() {
        try {
            // A ClassCastException, when the adapter is not an ArrayAdapter, is logged and turned
            // into null, so callers must handle null.
            return (ArrayAdapter<Story>) mDynamicGridView.getAdapter();
        } catch (Exception e) {
            Ln.e(e);
            return null;
        }
    }

    @Override
    protected void updateAdapterWithNewStories(List<Story> stories) {
        // Replaces the whole adapter with one over the given stories.
        MyQueueStoryDynamicGridAdapter adapter = new MyQueueStoryDynamicGridAdapter(getActivity(), stories);
        mDynamicGridView.setAdapter(adapter);
    }

    @Override
    protected void toggleMyQueueItemsEditable(boolean isEditable) {
        mDynamicGridView.setEnabled(isEditable);
    }

    @Override
    protected boolean isStoryItemViewBeingMoved() {
        // Being moved means the grid is in edit mode, which lasts from the long press until the
        // drop.
        return mDynamicGridView.isEditMode();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (itemsExist()) {
            // Landscape gives 4 columns and any other orientation 3. notifyDataSetChanged makes
            // the cells redraw for the new column count.
            mDynamicGridView.setNumColumns(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? 4 : 3);
            ((BaseAdapter) mDynamicGridView.getAdapter()).notifyDataSetChanged();
        }
        // The superclass is called after the grid has been updated for the new configuration.
        super.onConfigurationChanged(newConfig);

    }
}
