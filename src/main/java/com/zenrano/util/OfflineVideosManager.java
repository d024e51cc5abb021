package com.zenrano.util;

import android.os.AsyncTask;

import com.zenrano.api.model.response.Story;
import com.zenrano.application.ZenranoApplication;
import com.zenrano.bus.ZenranoBus;
import com.zenrano.bus.events.fragment.AllDownloadsCompletedEvent;
import com.zenrano.bus.events.fragment.DownloadCancelledEvent;
import com.zenrano.bus.events.fragment.DownloadFinishedEvent;
import com.zenrano.bus.events.fragment.DownloadProgressUpdatedEvent;
import com.zenrano.bus.events.fragment.DownloadStartedEvent;
import com.zenrano.model.Item;
import com.zenrano.tasks.DownloadOfflineContentTask;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.Queue;

/**
 * A singleton utility class for managing the addition, deletion, and download status of offline videos. This class
 * provides via its methods an interface for carrying out offline video commands without the need for other classes to
 * handle these operations.
 */
public class OfflineVideosManager {
    private static OfflineVideosManager mInstance = new OfflineVideosManager();
    private Story mCurrentStory;
    /**
     * Stories whose download failed or was cancelled in the running chain.
     */
    private final Set<Integer> mFailedStoryIds = new HashSet<>();
    private DownloadOfflineContentTask mDownloadOfflineVideoTask;
    private Queue<Story> mStoriesQueue;
    private boolean mAreAllDownloadsCanceled;
    /**
     * NO_PERCENTAGE (-1) means no story is downloading. A download in progress reports 0 to 100.
     */
    private int mCurrentStoryDownloadPercentage = NO_PERCENTAGE;

    private static final int NO_PERCENTAGE = -1;

    public static OfflineVideosManager getInstance() {
        return mInstance;
    }

    private OfflineVideosManager() {

    }

    /**
     * Starting point for initializing downloads. This method first checks that not all the videos are downloaded. It
     * then ensures that it has the required file directory to put the downloaded content. If no download
     * has been started yet (e.g. this method hasn't been called before), it initializes a new queue of stories to
     * download. It then calls the private startDownload() method which kickstarts the download.
     */
    public void startDownload() {
        try {
            // Only one chain runs at a time. A call made while a download is in progress does
            // nothing. New My Queue stories are still picked up, because processNextDownload
            // rebuilds the queue.
            if (!areAllOfflineVideosDownloaded()) {
                createFileDirectoriesIfNecessary();

                if (!isOfflineDownloadsInProgress()) {
                    mFailedStoryIds.clear();
                    mStoriesQueue = new LinkedList<>(getOfflineVideosNotDownloaded());
                    // The list was just found non-empty, so remove() has an element. Any exception
                    // here is caught below and printed.
                    mCurrentStory = mStoriesQueue.remove();
                    // The cancel flag is cleared only here, when a fresh chain starts.
                    mAreAllDownloadsCanceled = false;

                    startDownload(mCurrentStory);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method is called from startDownload() and a download task chain process. It sets up the download
     * callbacks and handlers and adds the download URLs to the task which carries out the process. A chain of these
     * tasks will continuously download files until the queue is empty.
     */
    private void startDownload(Story story) {
        String videoDownloadUrl = story.getStreamURL();
        String imageDownloadUrl = story.getImage();
        // Set before DownloadStartedEvent is posted, so listeners that read the percentage see 0
        // rather than -1.
        mCurrentStoryDownloadPercentage = 0;

        ZenranoBus.getInstance().post(new DownloadStartedEvent(story.getId()));

        mDownloadOfflineVideoTask = new DownloadOfflineContentTask();
        mDownloadOfflineVideoTask.setOnCompleteListener(mOnCompleteListener);
        mDownloadOfflineVideoTask.setOnProgressUpdateListener(mOnProgressUpdateListener);
        mDownloadOfflineVideoTask.setOnCancelledListener(mOnCancelledListener);

        // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of waiting on
        // the default serial executor. The task receives the video URL, video file, image URL and
        // image file in that order.
        mDownloadOfflineVideoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, videoDownloadUrl,
                getVideoFile(story), imageDownloadUrl, getImageFile(story));
    }

    /**
     * Creates file directories for offline video files if they don't already exist.
     */
    private void createFileDirectoriesIfNecessary() {
        // mkdirs() also returns false when the directory already exists. The mkdir() fallback is
        // harmless in that case.
        if (!getFilePath().mkdirs()) {
            getFilePath().mkdir();
        }
    }

    /**
     * Invoked as the last step in the chained download process. If downloads have not been canceled, then the queue is
     * refreshed from the stories that are still not downloaded. If there are more stories to be downloaded, then a
     * new download begins for the next one. Otherwise the completion event is posted and the queue is cleared.
     */
    private void processNextDownload() {
        if (!mAreAllDownloadsCanceled) {
            // The queue is rebuilt from My Queue rather than kept. Stories added there meanwhile
            // get downloaded, stories removed are dropped, and entries added through add() are
            // replaced.
            mStoriesQueue = new LinkedList<>(getOfflineVideosNotDownloaded());
            // A story that failed in this chain is not tried again until the next chain.
            for (Iterator<Story> stories = mStoriesQueue.iterator(); stories.hasNext(); ) {
                if (mFailedStoryIds.contains(stories.next().getId())) {
                    stories.remove();
                }
            }
        }

        // The null check must come first. After cancelAllDownloads the queue is null, and
        // doStoriesToDownloadRemain would throw on it.
        if (isOfflineDownloadsInProgress() && doStoriesToDownloadRemain()) {
            mCurrentStory = mStoriesQueue.remove();
            startDownload(mCurrentStory);
        } else {
            // Also posted after a cancel-all, so listeners get one completion event however the
            // chain ends.
            ZenranoBus.getInstance().post(new AllDownloadsCompletedEvent());

            if (mStoriesQueue != null) {
                mStoriesQueue = null;
            }
        }
    }

    /**
     * Returns whether or not there are stories remaining in the download queue.
     */
    private boolean doStoriesToDownloadRemain() {
        return mStoriesQueue.size() > 0;
    }

    /**
     * Returns the path where files for the offline video queue are stored.
     */
    private File getFilePath() {
        return new File(generatePathName());
    }

    /**
     * Returns whether or not a download is in progress (e.g. if the story queue is instantiated or not).
     */
    public boolean isOfflineDownloadsInProgress() {
        return mStoriesQueue != null;
    }

    /**
     * Cancels all downloads and clears the queue.
     */
    public void cancelAllDownloads() {
        // cancel(false) does not interrupt the running task. Its onCancelled callback arrives
        // later, finds the flag set and the queue null, and ends the chain.
        cancelDownload();
        mAreAllDownloadsCanceled = true;
        mStoriesQueue = null;
    }

    /**
     * Cancels the current download.
     */
    private void cancelDownload() {
        if (mDownloadOfflineVideoTask != null) {
            mDownloadOfflineVideoTask.cancel(false);
        }
    }

    /**
     * Inserts a Story into the download queue if there is a download in progress. If not then this method will do
     * nothing.
     *
     * @param story The Story to be added to the download queue.
     */
    public void add(Story story) {
        // Outside a running chain the story is not stored. It is found on the next startDownload()
        // through My Queue.
        if (isOfflineDownloadsInProgress()) {
            mStoriesQueue.add(story);
        }
    }

    /**
     * Removes a Story from the download queue, cancels its download if it is the current one, and deletes its video
     * and image files.
     *
     * @param story The Story to delete.
     */
    public void delete(Story story) {
        if (isOfflineDownloadsInProgress()) {
            if (mStoriesQueue.contains(story)) {
                mStoriesQueue.remove(story);
            }

            // This is a reference comparison: a different Story object with the same id does not
            // cancel the running task. The task's onCancelled then deletes the current story's
            // files and moves to the next story.
            if (mCurrentStory == story) {
                cancelDownload();
            }
        }

        // Files are deleted whether or not a download was running.
        deleteOfflineFiles(story);
    }

    /**
     * Deletes an offline Story's files.
     *
     * @param story The Story to delete.
     */
    private void deleteOfflineFiles(Story story) {
        File videoFile = getVideoFile(story);
        File imageFile = getImageFile(story);

        videoFile.delete();
        imageFile.delete();
    }

    /**
     * Deletes all files in the offline video directory.
     */
    public void deleteAll() {
        // Deletes only the files directly in the directory. It leaves the queue and any running
        // task alone.
        File path = getFilePath();

        if (path != null && path.listFiles() != null) {
            File[] fileListing = path.listFiles();

            for (File file : fileListing) {
                file.delete();
            }
        }
    }

    private String generatePathName() {
        // Ends with a separator. A story with id 42 gives zenrano_offline_queue/video_42.mp4 and
        // zenrano_offline_queue/image_42.jpg.
        return ZenranoApplication.getInstance().getFilesDir() + File.separator + "zenrano_offline_queue" + File.separator;
    }

    private String generateVideoFileName(Story story) {
        return "video_" + story.getId() + ".mp4";
    }

    private String generateImageFileName(Story story) {
        return "image_" + story.getId() + ".jpg";
    }

    /**
     * Returns the video File for a Story.
     */
    public File getVideoFile(Story story) {
        return new File(generatePathName(), generateVideoFileName(story));
    }

    /**
     * Returns the image File for a Story.
     */
    public File getImageFile(Story story) {
        return new File(generatePathName(), generateImageFileName(story));
    }

    /**
     * @return True if the content for the passed in story already exists in local storage, false otherwise.
     */
    public boolean isOfflineContentDownloaded(Story story) {
        boolean isVideoDownloaded = false;

        // Counts as downloaded only when both files exist. A null story counts as not downloaded.
        if (story != null && getVideoFile(story).exists() && getImageFile(story).exists()) {
            isVideoDownloaded = true;
        }

        return isVideoDownloaded;
    }

    public Story getCurrentStory() {
        return mCurrentStory;
    }

    /**
     * Returns a list of offline videos that are in the queue but that have not been downloaded yet.
     */
    public List<Story> getOfflineVideosNotDownloaded() {
        List<Story> notDownloadedStories = new ArrayList<>();
        List<Story> queuedStories = ZenranoApplication.getInstance().getStoriesInCategory(Item.MY_QUEUE);

        // A null My Queue list gives an empty result, so areAllOfflineVideosDownloaded reports
        // true.
        if (queuedStories != null) {
            for (Story story : queuedStories) {
                if (!isOfflineContentDownloaded(story)) {
                    notDownloadedStories.add(story);
                }
            }
        }

        return notDownloadedStories;
    }

    /**
     * Checks to see if all the offline videos for My Queue are downloaded.
     *
     * @return True if all videos for My Queue are downloaded, false otherwise.
     */
    public boolean areAllOfflineVideosDownloaded() {
        return getOfflineVideosNotDownloaded().size() == 0;
    }

    /**
     * Returns the download percentage of the current Story.
     */
    public int getCurrentStoryDownloadPercentage() {
        return mCurrentStoryDownloadPercentage;
    }

    /**
     * Callback which is invoked when the offline video file download completes. When this happens, it calls the
     * processNextDownload() method to handle the next step in the download process.
     */
    private DownloadOfflineContentTask.OnCompleteListener mOnCompleteListener = new DownloadOfflineContentTask.OnCompleteListener() {
        @Override
        public void onComplete() {
            mCurrentStoryDownloadPercentage = NO_PERCENTAGE;

            ZenranoBus.getInstance().post(new DownloadFinishedEvent(mCurrentStory.getId()));

            processNextDownload();
        }
    };

    /**
     * Callback which is invoked when the download progress is updated. It stores the new percentage and posts a
     * progress event for the current story.
     */
    private DownloadOfflineContentTask.OnProgressUpdateListener mOnProgressUpdateListener = new DownloadOfflineContentTask.OnProgressUpdateListener() {
        @Override
        public void onProgressUpdate(int downloadPercentage) {
            mCurrentStoryDownloadPercentage = downloadPercentage;

            ZenranoBus.getInstance().post(new DownloadProgressUpdatedEvent(mCurrentStory.getId(), downloadPercentage));
        }
    };

    private DownloadOfflineContentTask.OnCancelledListener mOnCancelledListener = new DownloadOfflineContentTask.OnCancelledListener() {
        @Override
        public void onCancelled() {
            mCurrentStoryDownloadPercentage = NO_PERCENTAGE;
            mFailedStoryIds.add(mCurrentStory.getId());

            // Removes files that a cancelled download may have partly written.
            deleteOfflineFiles(mCurrentStory);

            ZenranoBus.getInstance().post(new DownloadCancelledEvent(mCurrentStory.getId()));

            processNextDownload();
        }
    };
}
