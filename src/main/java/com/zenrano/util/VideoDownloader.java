/*
 * Downloads the videos of a story list one after another into a private offline folder, announcing
 * each step on the app bus. There is one shared instance. setStoryList must be called before
 * startDownload, which begins at index 0. When a task completes, its listener posts a finished
 * event, advances mCurrentDownload and starts the next task. After the last story it posts an
 * all-completed event and resets the index. Progress events are tagged with the story at the
 * current index. cancelAndDelete stops the running task and wipes the whole folder.
 */
package com.zenrano.util;

import com.zenrano.api.model.response.Story;
import com.zenrano.application.ZenranoApplication;
import com.zenrano.bus.ZenranoBus;
import com.zenrano.bus.events.fragment.AllDownloadsCompletedEvent;
import com.zenrano.bus.events.fragment.DownloadFinishedEvent;
import com.zenrano.bus.events.fragment.DownloadProgressUpdatedEvent;
import com.zenrano.bus.events.fragment.DownloadStartedEvent;
import com.zenrano.tasks.DownloadOfflineContentTask;

import java.io.File;
import java.util.List;

public class VideoDownloader {

	private List<Story> mStoryList;
	/**
	 * Index of the story whose task is running; both listeners read it to choose which story id to
	 * report.
	 */
	private int mCurrentDownload = 0;
	private DownloadOfflineContentTask mDownloadOfflineVideoTask;

	private static VideoDownloader mInstance = new VideoDownloader();

	public static VideoDownloader getInstance() {
		return mInstance;
	}

	private VideoDownloader() {
	}

	public void setStoryList(List<Story> storyList) {
		mStoryList = storyList;
	}

	public void startDownload() {
		try {
			// A new batch starts at the first story, also after a cancelled one.
			mCurrentDownload = 0;
			startDownload(0);
		} catch (Exception e) {
			// A missing list, an empty list (get(0) fails) or any other failure is only printed,
			// and no event is posted.
			e.printStackTrace();
		}
	}

	private void startDownload(int videoNumber) throws Exception {

		if (mStoryList == null) {
			throw new Exception();
		}

		String videoLocation = mStoryList.get(videoNumber)
				.getStreamURL();
		// Files are named by story id, so story 17 is saved as video_17.mp4 inside the offline
		// folder.
		File outputFile = new File(getFilePath(), "video_"
				+ mStoryList.get(videoNumber).getId() + ".mp4");

		ZenranoBus.getInstance().post(new DownloadStartedEvent(mStoryList.get(videoNumber).getId()));
		mDownloadOfflineVideoTask = new DownloadOfflineContentTask();
		mDownloadOfflineVideoTask.setOnCompleteListener(mOnCompleteListener);
		mDownloadOfflineVideoTask.setOnProgressUpdateListener(mOnProgressUpdateListener);
		mDownloadOfflineVideoTask.execute(videoLocation, outputFile);
	}

	private File getFilePath() {
		File directory = new File(ZenranoApplication.getInstance().getFilesDir()
				+ File.separator + "zenrano_offline_queue" + File.separator);
		// Called on every lookup so the folder exists before a task writes to it, including after
		// cancelAndDelete has removed it.
		directory.mkdirs();
		return directory;
	}

	public void cancelAndDelete() {
		if (mDownloadOfflineVideoTask != null) {
			mDownloadOfflineVideoTask.cancel(false);
		}
		// Removes the folder itself too; the next getFilePath call recreates it.
		deleteRecursive(getFilePath());
	}

	private void deleteRecursive(File fileOrDirectory) {

		if (fileOrDirectory.isDirectory()) {
			for (File child : fileOrDirectory.listFiles()) {
				deleteRecursive(child);
			}
		}

		fileOrDirectory.delete();

	}

	private DownloadOfflineContentTask.OnCompleteListener mOnCompleteListener = new DownloadOfflineContentTask.OnCompleteListener() {

		@Override
		public void onComplete() {
			try {
				ZenranoBus.getInstance().post(new DownloadFinishedEvent(mStoryList.get(mCurrentDownload).getId()));
				mCurrentDownload++;
				// With three stories, the third completion raises the index to 3, which is not
				// below 3, so the all-completed event is posted and the index returns to 0.
				if (mCurrentDownload < mStoryList.size()) {
					startDownload(mCurrentDownload);
				} else {
					ZenranoBus.getInstance().post(new AllDownloadsCompletedEvent());
					mCurrentDownload = 0;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	private DownloadOfflineContentTask.OnProgressUpdateListener mOnProgressUpdateListener = new DownloadOfflineContentTask.OnProgressUpdateListener() {
		@Override
		public void onProgressUpdate(int progress) {
			// The progress value is forwarded exactly as the task reports it, together with the id
			// at the current index.
			ZenranoBus.getInstance().post(new DownloadProgressUpdatedEvent(mStoryList.get(mCurrentDownload).getId(), progress));
		}
	};

}
