/*
 * A queue row that adds a download indicator to the story row. build chooses one of four indicator
 * states (hidden, waiting, in progress or finished) from the offline download manager.
 */
package com.zenrano.view;

import android.content.Context;
import android.util.AttributeSet;

import com.zenrano.R;
import com.zenrano.api.model.response.Story;
import com.zenrano.util.OfflineVideosManager;

public class MyQueueStoryItemView extends DeviceStoryItemView {

    private DownloadIndicator mDownloadIndicator;

    public MyQueueStoryItemView(Context context) {
        super(context);
    }

    public MyQueueStoryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyQueueStoryItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void build(Story story) {
        super.build(story);

        // Looked up only here, so getDownloadVisible and the setters need build to have run first.
        mDownloadIndicator = (DownloadIndicator) findViewById(R.id.download_indicator);

        // Example: while any download runs, a story not yet downloaded shows in progress with the
        // current percentage if it is the same Story object being downloaded (compared by
        // reference); otherwise it shows waiting. A downloaded story shows finished. With no
        // download running and nothing stored locally, the indicator is hidden.
        if (OfflineVideosManager.getInstance().isOfflineContentDownloaded(story) || OfflineVideosManager.getInstance().isOfflineDownloadsInProgress()) {

            this.setDownloadVisible(true);

            if (OfflineVideosManager.getInstance().isOfflineDownloadsInProgress() && !OfflineVideosManager.getInstance().isOfflineContentDownloaded(story)) {
                if (OfflineVideosManager.getInstance().getCurrentStory() == story) {
                    this.setInProgress();
                    this.setProgress(OfflineVideosManager.getInstance().getCurrentStoryDownloadPercentage());
                } else {
                    mDownloadIndicator.reset();
                }
            } else {
                this.setFinished();
            }
        } else {
            // Hiding the indicator shows the queued marker in its place, whatever super.build
            // chose for it.
            this.setDownloadVisible(false);
        }
    }

    public boolean getDownloadVisible() {
        return mDownloadIndicator.getVisibility() == VISIBLE;
    }

    public void setDownloadVisible(boolean downloadVisible) {
        mDownloadIndicator.setVisibility(downloadVisible ? VISIBLE : INVISIBLE);
        // The indicator and the queued marker take turns: one is visible exactly when the other is
        // not.
        mStoryAddedToQueue.setVisibility(downloadVisible ? INVISIBLE : VISIBLE);

        if (downloadVisible) {
            mDownloadIndicator.reset();
        }
    }

    public void setFinished() {
        mDownloadIndicator.setFinished();
    }

    public void setInProgress() {
        mDownloadIndicator.setInProgress();
    }

    public void setProgress(int progress) {
        mDownloadIndicator.setProgress(progress);
    }
}
