/*
 * Base screen for My Queue, leaving the list adapter and row views to subclasses while it runs the
 * offline-videos switch, the empty-queue screen, the offline-mode text, the options menu and the
 * dialogs. Story ids from the application's My Queue category are turned into row positions, so
 * download events for a story id can update the matching row. Bus subscribers are registered in
 * onResume and unregistered in onPause, so events only reach this fragment while it is resumed.
 * The flags mShouldStartDownloadingOfflineVideos and mShouldDisplayClearQueueDialog let code
 * change the switch without the listener starting downloads or asking to delete videos.
 */
package com.zenrano.fragment;

import android.app.DialogFragment;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ListAdapter;
import android.widget.Switch;
import android.widget.TextView;

import com.zenrano.R;
import com.zenrano.api.model.response.Story;
import com.zenrano.application.ZenranoApplication;
import com.zenrano.bus.ZenranoBus;
import com.zenrano.bus.events.fragment.ConnectivityChangedEvent;
import com.zenrano.bus.events.fragment.DownloadCancelledEvent;
import com.zenrano.bus.events.fragment.DownloadFinishedEvent;
import com.zenrano.bus.events.fragment.DownloadProgressUpdatedEvent;
import com.zenrano.bus.events.fragment.DownloadStartedEvent;
import com.zenrano.bus.events.fragment.myqueue.AcceptCellularDataEvent;
import com.zenrano.bus.events.fragment.myqueue.ClearQueueClickedEvent;
import com.zenrano.bus.events.fragment.myqueue.DeleteOfflineVideosEvent;
import com.zenrano.bus.events.fragment.myqueue.RefuseCellularDataEvent;
import com.zenrano.bus.events.fragment.stories.ShowSearchClickedEvent;
import com.zenrano.bus.events.fragment.view.StoryRemovedFromQueueEvent;
import com.zenrano.fragment.dialog.CellWarningDialogFragment;
import com.zenrano.fragment.dialog.ClearQueueDialogFragment;
import com.zenrano.fragment.dialog.DeleteOfflineVideosDialogFragment;
import com.zenrano.fragment.dialog.SingleChoiceDialogFragment;
import com.zenrano.model.Item;
import com.zenrano.settings.PreferencesManager;
import com.zenrano.util.OfflineVideosManager;
import com.zenrano.view.MyQueueStoryItemView;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * This fragment provides the base layout of My Queue for its sub classes.
 */
public abstract class BaseMyQueueFragment extends Fragment {

    /**
     * Called by itemsExist, which accepts null, and by removeStory and the clear-queue subscriber,
     * which use the result without a null check.
     */
    abstract protected ArrayAdapter<Story> getAdapter();

    /**
     * Upper bound of the loop in showDownloadProgressIndicators; every index below it is passed to
     * getStoryItemView.
     */
    abstract protected int getStoryItemCount();

    /**
     * Callers pass indexOf on the My Queue id list, which is -1 for an id not in the queue, and
     * each caller treats a null result as no row to update.
     */
    abstract protected MyQueueStoryItemView getStoryItemView(int i);

    /**
     * While this returns true, setStoryProgress drops progress updates instead of applying them to
     * the row.
     */
    abstract protected boolean isStoryItemViewBeingMoved();

    abstract protected void toggleMyQueueItemsEditable(boolean editable);

    abstract protected void updateAdapterWithNewStories(List<Story> newStoriesList);

    /**
     * Shown when My Queue has no stories, hidden when onActivityCreated finds stories.
     */
    private View mEmptyQueueScreen;
    private Switch mOfflineSwitch;
    private TextView mOfflineModeTextView;

    /**
     * Kept so dismissDialogs can close them in onPause or when connectivity returns.
     */
    private DialogFragment mUnableToDownloadDialogFragment;
    private DialogFragment mNoNetworkDialogFragment;

    /**
     * When false, the next time the switch is unchecked the delete-videos dialog is skipped and
     * the flag goes back to true.
     */
    private boolean mShouldDisplayClearQueueDialog = true;
    /**
     * When false, the next time the switch is checked the download-start path is skipped and the
     * flag goes back to true, so a switch set from code does not start downloads.
     */
    private boolean mShouldStartDownloadingOfflineVideos = true;
    /**
     * Set in onStop and consumed in onResume to reload the rows.
     */
    private boolean mShouldRefreshStoryItemViews = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the framework never calls onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_my_queue, container, false);
    }

    @Override
    public void onViewCreated(View fragView, Bundle savedInstanceState) {
        super.onViewCreated(fragView, savedInstanceState);

        mOfflineSwitch = (Switch) fragView.findViewById(R.id.offline_switch);
        mEmptyQueueScreen = fragView.findViewById(R.id.empty_queue_screen);
        mOfflineModeTextView = (TextView) fragView.findViewById(R.id.my_queue_offline_mode);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Bold a portion of the offline mode text
        String offlineModeCopy = getString(R.string.offline_mode_copy);
        // The delimiter must occur in the copy, or the span end is negative and setSpan throws.
        // With the delimiter at index 12, characters 0 to 11 are bold.
        int offlineModeBoldedLength = offlineModeCopy.indexOf(getString(R.string.offline_mode_delimiter));
        SpannableString spannableString = new SpannableString(offlineModeCopy);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD),
                0, offlineModeBoldedLength, 0);
        mOfflineModeTextView.setText(spannableString);

        // Offline switch functionality
        mOfflineSwitch.setOnCheckedChangeListener(mOfflineCheckedChangeListener);
        // The flags are set before setChecked below, because the listener is already attached and
        // runs for that call.
        boolean isOfflineModeEnabled = PreferencesManager.getInstance().isOfflineVideosModeEnabled();
        if (isOfflineModeEnabled) {
            // This checks if there are any videos left to be downloaded and begins the download
            // (assuming all conditions are met - eg. the device is connected)
            // whenever a user goes into My Queue.
            mShouldStartDownloadingOfflineVideos = false;
            // Starts a download only when all three checks pass: the device is connected, nothing
            // is downloading yet, and some offline video is still missing.
            if (ZenranoApplication.getInstance().isNetworkConnected()
                    && !OfflineVideosManager.getInstance().isOfflineDownloadsInProgress()
                    && !OfflineVideosManager.getInstance().areAllOfflineVideosDownloaded()) {
                OfflineVideosManager.getInstance().startDownload();
            }
        } else {
            // If setChecked(false) below does call the listener, it skips the delete dialog and
            // sets this flag back to true.
            mShouldDisplayClearQueueDialog = false;
        }
        // When offline mode is on, this runs the listener with isChecked true and
        // mShouldStartDownloadingOfflineVideos false, so it only resets that flag.
        mOfflineSwitch.setChecked(isOfflineModeEnabled);

        // If no stories exist, the empty view state is shown.
        // If offline mode is enabled and there's no connection,
        // the offline mode text is shown.
        if (storiesExistInMyQueue()) {
            mEmptyQueueScreen.setVisibility(View.GONE);
            if (isOfflineModeEnabled && !ZenranoApplication.getInstance().isNetworkConnected()) {
                mOfflineModeTextView.setVisibility(View.VISIBLE);
            } else {
                mOfflineModeTextView.setVisibility(View.GONE);
            }
        } else {
            mEmptyQueueScreen.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns false for both a null list and an empty list.
     */
    protected boolean storiesExistInMyQueue() {
        List<Story> storiesList = ZenranoApplication.getInstance().getStoriesInCategory(Item.MY_QUEUE);
        return storiesList != null && !storiesList.isEmpty();
    }

    private void showDownloadProgressIndicators(boolean show) {
        // Rows outside the screen have no view; they show their state when built.
        for (int i = 0; i < getStoryItemCount(); i++) {
            MyQueueStoryItemView storyItemView = getStoryItemView(i);
            if (storyItemView != null) {
                storyItemView.setDownloadVisible(show);
            }
        }
    }

    /**
     * Shows the download indicator first if it was hidden, so a started download is visible even
     * when the row was built without it.
     */
    protected void setStoryInProgress(int id) {
        MyQueueStoryItemView storyItemView = getStoryItemView(getMyQueueStoryIds().indexOf(id));
        if (storyItemView != null) {
            if (!storyItemView.getDownloadVisible()) {
                storyItemView.setDownloadVisible(true);
            }
            storyItemView.setInProgress();
        }
    }

    protected void setStoryProgress(int id, int progress) {
        MyQueueStoryItemView storyItemView = getStoryItemView(getMyQueueStoryIds().indexOf(id));
        // Skipped while a row is being dragged, so progress is not written to a view that is
        // moving.
        if (storyItemView != null && !isStoryItemViewBeingMoved()) {
            storyItemView.setProgress(progress);
        }
    }

    /**
     * Hides the row's indicator, then shows the unable-to-download dialog only if other downloads
     * are still running and the device is offline.
     */
    private void setStoryCancelled(int id) {
        List<Integer> myQueueStoryIds = getMyQueueStoryIds();
        MyQueueStoryItemView storyItemView = getStoryItemView(myQueueStoryIds.indexOf(id));
        if (storyItemView != null) {
            storyItemView.setDownloadVisible(false);
            if (OfflineVideosManager.getInstance().isOfflineDownloadsInProgress()
                    && !ZenranoApplication.getInstance().isNetworkConnected()) {
                // The leading space separates the title from the unable_to_download text that
                // showUnableToDownloadDialog puts before it.
                showUnableToDownloadDialog(" " + storyItemView.getStory().getTitle());
            }
        }
    }

    protected void setStoryFinished(int id) {
        List<Integer> myQueueStoryIds = getMyQueueStoryIds();
        MyQueueStoryItemView storyItemView = getStoryItemView(myQueueStoryIds.indexOf(id));
        if (storyItemView != null) {
            storyItemView.setFinished();
        }
    }

    private void showCellWarningDialog() {
        // Uses the activity's framework FragmentManager because these dialogs are
        // android.app.DialogFragment, not support-library fragments.
        new CellWarningDialogFragment().show(getActivity().getFragmentManager(), null);
    }

    /**
     * True only when the stored preference still asks for the warning and the device is on
     * cellular data right now.
     */
    private boolean shouldDisplayCellWarning() {
        return PreferencesManager.getInstance().shouldDisplayCellWarning()
                && ZenranoApplication.getInstance().isUsingCellData();
    }

    protected void showUnableToDownloadDialog(String storyTitle) {
        // Title and message both use the unable_to_download string, and the message also has the
        // story title appended to it.
        mUnableToDownloadDialogFragment = SingleChoiceDialogFragment.newInstance(
                getResources().getString(R.string.unable_to_download),
                getResources().getString(R.string.unable_to_download) + storyTitle);
        mUnableToDownloadDialogFragment.show(getActivity().getFragmentManager(), null);
    }

    protected void showNoNetworkDialog() {
        mNoNetworkDialogFragment = SingleChoiceDialogFragment.newInstance(
                getResources().getString(R.string.no_network_warning_title),
                getResources().getString(R.string.no_network_warning));
        mNoNetworkDialogFragment.show(getActivity().getFragmentManager(), null);
    }

    /**
     * Checking goes one of three ways: no network (refuse), cellular (warn first), or start
     * downloads; unchecking asks about deleting videos unless a flag says to skip.
     */
    private CompoundButton.OnCheckedChangeListener mOfflineCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                if (mShouldStartDownloadingOfflineVideos) {
                    // Turns the preference off and unchecks the switch, which runs this listener
                    // again on the unchecked branch.
                    if (!ZenranoApplication.getInstance().isNetworkConnected()) {
                        showNoNetworkDialog();
                        PreferencesManager.getInstance().setOfflineVideosModeEnabled(false);
                        buttonView.setChecked(false);
                    } else if (shouldDisplayCellWarning()) {
                        showCellWarningDialog();
                        // This line makes sure the cell warning is only displayed the first time
                        // the device is using cell.
                        PreferencesManager.getInstance().setCellWarningDisplayed();
                    } else {
                        // The preference is set before startDownload, and indicators are shown
                        // first so rows can show progress as soon as events arrive.
                        PreferencesManager.getInstance().setOfflineVideosModeEnabled(true);
                        mShouldDisplayClearQueueDialog = true;
                        showDownloadProgressIndicators(true);
                        OfflineVideosManager.getInstance().startDownload();
                    }
                } else {
                    // This check came from code, so the flag is only reset.
                    mShouldStartDownloadingOfflineVideos = true;
                }
            } else {
                if (mShouldDisplayClearQueueDialog) {
                    DeleteOfflineVideosDialogFragment fragment = new DeleteOfflineVideosDialogFragment();
                    // Not cancelable, so the user must answer; the answer arrives as
                    // DeleteOfflineVideosEvent.
                    fragment.setCancelable(false);
                    fragment.show(getActivity().getFragmentManager(), null);
                } else {
                    mShouldDisplayClearQueueDialog = true;
                }
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();

        // Reloads the rows from the stored My Queue, or shows the empty screen when it is now
        // empty or null.
        if (mShouldRefreshStoryItemViews) {
            if (storiesExistInMyQueue()) {
                updateAdapterWithNewStories(getMyQueueStories());
            } else {
                mEmptyQueueScreen.setVisibility(View.VISIBLE);
            }
            mShouldRefreshStoryItemViews = false;
        }

        // Each subscriber registered here is unregistered in onPause, so the two lists must stay
        // in step.
        ZenranoBus.getInstance().register(mDownloadStartedEvent);
        ZenranoBus.getInstance().register(mDownloadProgressUpdatedEvent);
        ZenranoBus.getInstance().register(mDownloadCancelledEvent);
        ZenranoBus.getInstance().register(mDownloadFinishedEvent);
        ZenranoBus.getInstance().register(mAcceptCellularDataEvent);
        ZenranoBus.getInstance().register(mRefuseCellularDataEvent);
        ZenranoBus.getInstance().register(mStoryRemovedFromQueueEvent);
        ZenranoBus.getInstance().register(mClearQueueClickedEvent);
        ZenranoBus.getInstance().register(mDeleteOfflineVideosEvent);
        ZenranoBus.getInstance().register(mConnectivityChangedEvent);
    }

    @Override
    public void onPause() {
        super.onPause();

        ZenranoBus.getInstance().unregister(mDownloadStartedEvent);
        ZenranoBus.getInstance().unregister(mDownloadProgressUpdatedEvent);
        ZenranoBus.getInstance().unregister(mDownloadCancelledEvent);
        ZenranoBus.getInstance().unregister(mDownloadFinishedEvent);
        ZenranoBus.getInstance().unregister(mAcceptCellularDataEvent);
        ZenranoBus.getInstance().unregister(mRefuseCellularDataEvent);
        ZenranoBus.getInstance().unregister(mStoryRemovedFromQueueEvent);
        ZenranoBus.getInstance().unregister(mClearQueueClickedEvent);
        ZenranoBus.getInstance().unregister(mDeleteOfflineVideosEvent);
        ZenranoBus.getInstance().unregister(mConnectivityChangedEvent);

        // Dialogs are closed on pause so they do not stay open over another screen.
        dismissDialogs();
    }

    /**
     * Uses dismissAllowingStateLoss because onPause may run after state is saved; clearing the
     * fields makes a second call do nothing.
     */
    private void dismissDialogs() {
        if (mNoNetworkDialogFragment != null) {
            mNoNetworkDialogFragment.dismissAllowingStateLoss();
            mNoNetworkDialogFragment = null;
        }
        if (mUnableToDownloadDialogFragment != null) {
            mUnableToDownloadDialogFragment.dismissAllowingStateLoss();
            mUnableToDownloadDialogFragment = null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // This boolean is used for the scenario when the user has made changes to My Queue
        // and then goes into another section of the application. The story items
        // need to be refreshed when returning to the My Queue section.
        mShouldRefreshStoryItemViews = true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.action_myqueue_menu, menu);
        MenuItem clear = menu.findItem(R.id.actionbar_clear_queue);
        // The clear item shows only when the adapter has items; removeStory and the clear-queue
        // subscriber call invalidateOptionsMenu so this runs again.
        clear.setVisible(itemsExist());
        super.onCreateOptionsMenu(menu, inflater);
    }

    protected boolean itemsExist() {
        ListAdapter adapter = getAdapter();
        return adapter != null && !adapter.isEmpty();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.actionbar_clear_queue:
                // Confirmation comes back as ClearQueueClickedEvent.
                DialogFragment dialogFragment = new ClearQueueDialogFragment();
                dialogFragment.show(getActivity().getFragmentManager(), null);
                return true;

            case R.id.actionbar_search:
                // Posted on the bus for a listener elsewhere to handle.
                ZenranoBus.getInstance().post(new ShowSearchClickedEvent());
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    protected void updateQueueWithNewStoryOrder(List<Story> newStoriesList) {
        // Stores the given list as the whole My Queue category, so its order becomes the order
        // used to map story ids to rows.
        ZenranoApplication.getInstance().putStories(Item.MY_QUEUE, newStoriesList);
    }

    /**
     * Removes the story from the adapter and deletes its offline video; getAdapter must not return
     * null here.
     */
    private void removeStory(Story storyToRemove) {
        ArrayAdapter<Story> adapter = getAdapter();
        adapter.remove(storyToRemove);
        OfflineVideosManager.getInstance().delete(storyToRemove);

        // handles the case when a user is removing the last video from my queue
        if (adapter.isEmpty()) {
            PreferencesManager.getInstance().setOfflineVideosModeEnabled(false);
            mEmptyQueueScreen.setVisibility(View.VISIBLE);
        }

        getActivity().invalidateOptionsMenu();
    }

    ////////////////////////
    //////// EVENTS ////////
    ////////////////////////

    private Object mDeleteOfflineVideosEvent = new Object() {
        // The answer to the delete dialog shown when the switch was unchecked.
        @Subscribe
        public void deleteOfflineVideos(DeleteOfflineVideosEvent event) {
            // Yes: turns offline mode off, hides indicators, makes rows editable, cancels running
            // downloads, then deletes all offline videos.
            if (event.shouldDeleteVideos) {
                PreferencesManager.getInstance().setOfflineVideosModeEnabled(false);
                showDownloadProgressIndicators(false);
                toggleMyQueueItemsEditable(true);
                if (OfflineVideosManager.getInstance().isOfflineDownloadsInProgress()) {
                    OfflineVideosManager.getInstance().cancelAllDownloads();
                }
                OfflineVideosManager.getInstance().deleteAll();
            } else {
                // No: the flag makes the listener treat the coming re-check as code-driven, so the
                // switch turns back on without new downloads and the preference stays enabled.
                mShouldStartDownloadingOfflineVideos = false;
                mOfflineSwitch.toggle();
            }
        }
    };

    private Object mClearQueueClickedEvent = new Object() {
        @Subscribe
        public void clearQueueClicked(ClearQueueClickedEvent event) {
            // Removes the stored stories first, then turns offline mode off, empties the adapter,
            // cancels running downloads and deletes every offline video.
            ZenranoApplication.getInstance().removeStories(Item.MY_QUEUE);
            PreferencesManager.getInstance().setOfflineVideosModeEnabled(false);
            ArrayAdapter<Story> adapter = getAdapter();
            adapter.clear();
            if (OfflineVideosManager.getInstance().isOfflineDownloadsInProgress()) {
                OfflineVideosManager.getInstance().cancelAllDownloads();
            }
            OfflineVideosManager.getInstance().deleteAll();

            if (adapter.isEmpty()) {
                mEmptyQueueScreen.setVisibility(View.VISIBLE);
            }

            getActivity().invalidateOptionsMenu();
        }
    };

    private Object mStoryRemovedFromQueueEvent = new Object() {
        @Subscribe
        public void storyRemovedFromQueue(StoryRemovedFromQueueEvent event) {
            removeStory(event.story);
        }
    };

    /**
     * Runs the same enable steps as the listener's direct start path, after the user accepts
     * cellular data.
     */
    private Object mAcceptCellularDataEvent = new Object() {
        @Subscribe
        public void acceptCellularData(AcceptCellularDataEvent event) {
            PreferencesManager.getInstance().setOfflineVideosModeEnabled(true);
            mShouldDisplayClearQueueDialog = true;
            showDownloadProgressIndicators(true);
            OfflineVideosManager.getInstance().startDownload();
        }
    };

    private Object mRefuseCellularDataEvent = new Object() {
        @Subscribe
        public void refuseCellularData(RefuseCellularDataEvent event) {
            // The preference was never enabled on the cellular path, so unchecking skips the
            // delete-videos dialog.
            mShouldDisplayClearQueueDialog = false;
            mOfflineSwitch.setChecked(false);
        }
    };

    private Object mDownloadStartedEvent = new Object() {
        @Subscribe
        public void downloadStartedEvent(DownloadStartedEvent event) {
            setStoryInProgress(event.storyId);
        }
    };

    private Object mDownloadProgressUpdatedEvent = new Object() {
        @Subscribe
        public void downloadProgressUpdated(final DownloadProgressUpdatedEvent event) {
            setStoryProgress(event.storyId, event.progress);
        }
    };

    private Object mDownloadCancelledEvent = new Object() {
        @Subscribe
        public void downloadCancelled(DownloadCancelledEvent event) {
            // This runs before cancelAllDownloads below, so setStoryCancelled still sees downloads
            // in progress and can show the dialog.
            setStoryCancelled(event.storyId);

            // When offline, the offline-mode text is shown and all other downloads are stopped.
            if (!ZenranoApplication.getInstance().isNetworkConnected()) {
                mOfflineModeTextView.setVisibility(View.VISIBLE);
                OfflineVideosManager.getInstance().cancelAllDownloads();
            }
        }
    };

    private Object mDownloadFinishedEvent = new Object() {
        @Subscribe
        public void downloadFinished(DownloadFinishedEvent event) {
            setStoryFinished(event.storyId);
        }
    };

    private Object mConnectivityChangedEvent = new Object() {
        @Subscribe
        public void connectivityChanged(ConnectivityChangedEvent event) {
            // Open no-network and unable-to-download dialogs no longer apply once connected.
            if (event.isConnected) {
                dismissDialogs();
            }

            // The offline-mode text shows only when offline, the queue has stories and offline
            // mode is on; any other mix hides it.
            if (!event.isConnected && storiesExistInMyQueue()
                    && PreferencesManager.getInstance().isOfflineVideosModeEnabled()) {
                mOfflineModeTextView.setVisibility(View.VISIBLE);
            } else {
                mOfflineModeTextView.setVisibility(View.GONE);
            }

            if (event.isConnected && shouldStartDownload()) {
                OfflineVideosManager.getInstance().startDownload();
            }
        }

        // Same checks as onActivityCreated plus the offline-mode preference, with the connection
        // checked again, not taken from the event.
        private boolean shouldStartDownload() {
            return ZenranoApplication.getInstance().isNetworkConnected()
                    && PreferencesManager.getInstance().isOfflineVideosModeEnabled()
                    && !OfflineVideosManager.getInstance().isOfflineDownloadsInProgress()
                    && !OfflineVideosManager.getInstance().areAllOfflineVideosDownloaded();
        }
    };

    /**
     * Simple convenience method for getting the category items of My Queue.
     *
     * @return List of type Story. The category items of My Queue.
     */
    protected List<Story> getMyQueueStories() {
        // Can return null; storiesExistInMyQueue and getMyQueueStoryIds both handle that.
        return ZenranoApplication.getInstance().getStoriesInCategory(Item.MY_QUEUE);
    }

    /**
     * Simple convenience method for getting the story IDs of My Queue.
     *
     * @return List of type Integer. The story IDs of the category items in My Queue.
     */
    private List<Integer> getMyQueueStoryIds() {
        // Ids keep the stored story order, so an id's index is its row position: for ids [7, 3,
        // 9], id 3 gives index 1. A null list gives an empty list, so indexOf returns -1.
        List<Integer> myQueueStoryIds = new ArrayList<Integer>();
        List<Story> myQueueStories = getMyQueueStories();
        if (myQueueStories != null) {
            for (Story story : myQueueStories) {
                myQueueStoryIds.add(story.getId());
            }
        }
        return myQueueStoryIds;
    }
}
