/*
 * Downloads a video and its featured image on a background thread and writes each to a given file,
 * video first. Both requests are sent and checked before any file is opened. Progress is counted
 * over the two bodies together, so the percentage runs once from 0 to 100 across both files. Any
 * failure cancels the task, which then ends through onCancelled instead of onPostExecute, so only
 * one of the complete and cancelled listeners runs. Listeners may be null and are called on the
 * main thread.
 */
package com.zenrano.tasks;

import android.os.AsyncTask;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class DownloadOfflineContentTask extends AsyncTask<Object, Integer, Void> {

	public interface OnCompleteListener {
		void onComplete();
	}

	public interface OnProgressUpdateListener {
		void onProgressUpdate(int progress);
	}

	public interface OnCancelledListener {
		void onCancelled();
	}

	/**
	 * Last percentage passed to the listener, used to drop repeats.
	 */
	private int mProgress = 0;
	/**
	 * Sum of both body lengths, or -1 when either length is unknown.
	 */
	private long mCombinedFileLength;
	private long mTotalDownloadedBytes;

	private OnProgressUpdateListener mOnProgressUpdateListener;
	private OnCompleteListener mOnCompleteListener;
	private OnCancelledListener mOnCancelledListener;

	public void setOnCompleteListener(OnCompleteListener onCompleteListener) {
		mOnCompleteListener = onCompleteListener;
	}

	public void setOnProgressUpdateListener(OnProgressUpdateListener onProgressUpdateListener) {
		mOnProgressUpdateListener = onProgressUpdateListener;
	}

	public void setOnCancelledListener(OnCancelledListener onCancelledListener) {
		mOnCancelledListener = onCancelledListener;
	}

	@Override
	protected Void doInBackground(Object... objects) {
		// Expects four arguments in this order: video URL, video file, image URL, image file.
		String videoUrl = (String) objects[0];
		File videoFile = (File) objects[1];
		String featuredImageUrl = (String) objects[2];
		File imageFile = (File) objects[3];
		OkHttpClient client = new OkHttpClient();
		// 5 seconds to connect and 30 seconds between reads, applied to each of the two calls.
		client.setConnectTimeout(5, TimeUnit.SECONDS);
		client.setReadTimeout(30, TimeUnit.SECONDS);
		try {
			// A missing or malformed URL throws IllegalArgumentException, a failure like the others.
			Request videoRequest = new Request.Builder().url(videoUrl).build();
			Request featuredImageRequest = new Request.Builder().url(featuredImageUrl).build();
			// Both calls finish, one after the other, before either body is read, so both bodies
			// stay open until they are written or closed.
			Response videoResponse = client.newCall(videoRequest).execute();
			Response featuredImageResponse = client.newCall(featuredImageRequest).execute();
			// If either response is unsuccessful, nothing is written and the task ends through
			// onCancelled, as a failed download.
			if (!videoResponse.isSuccessful() || !featuredImageResponse.isSuccessful()) {
				// cancel(false) only sets the cancelled flag; this thread still closes both bodies
				// and returns normally.
				cancel(false);
				videoResponse.body().close();
				featuredImageResponse.body().close();
			} else {

				// contentLength() is -1 when the length is unknown. With either length unknown the
				// total is too, and no progress is published.
				long videoLength = videoResponse.body().contentLength();
				long imageLength = featuredImageResponse.body().contentLength();
				// For example, 9,000,000 video bytes and 1,000,000 image bytes give 10,000,000, so
				// after the video alone the progress is 90.
				mCombinedFileLength = videoLength < 0 || imageLength < 0 ? -1 : videoLength + imageLength;
				mTotalDownloadedBytes = 0;

				// The file is opened first, so a file that can't be opened leaves no stream open.
				FileOutputStream fos = new FileOutputStream(videoFile);
				BufferedInputStream is = new BufferedInputStream(videoResponse.body().byteStream(), 4096);
				downloadContentAndSaveToFile(is, fos);

				// The video loop stops on cancellation or a read error; the image body is then
				// closed unread and no image file is written.
				if (isCancelled()) {
					featuredImageResponse.body().close();
					return null;
				}

				fos = new FileOutputStream(imageFile);
				is = new BufferedInputStream(featuredImageResponse.body().byteStream(), 4096);
				downloadContentAndSaveToFile(is, fos);
			}

		} catch (IOException | IllegalArgumentException e) {
			cancel(false);
		}

		return null;
	}

	/**
	 * Copies the stream to the file in 4096-byte chunks, adds each chunk to the shared byte count
	 * and publishes the percentage of the whole download. A read or write error cancels the task,
	 * and the finally block closes both streams either way.
	 */
	private void downloadContentAndSaveToFile(BufferedInputStream is, FileOutputStream fos) {
		int bufferSize = 4096;
		int count;
		byte data[] = new byte[bufferSize];
		try {
			while ((count = is.read(data)) != -1) {
				if (!isCancelled()) {
					fos.write(data, 0, count);
					mTotalDownloadedBytes += count;
					// Skipped when the total is -1 (unknown) or 0, which also avoids dividing by
					// zero.
					if (mCombinedFileLength > 0) {
						// Multiplies before dividing, in long: 4096 of 10,000,000 bytes gives 0,
						// and 100,000 bytes gives 1.
						publishProgress((int)(mTotalDownloadedBytes * 100/mCombinedFileLength));
					}
				} else {
					break;
				}

			}
		} catch (IOException e) {
			cancel(false);
		} finally {
			try {
				is.close();
				fos.close();
			} catch (IOException ignored) {
			}

		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		int newProgress = values[0];
		// publishProgress runs for every chunk, so the same percentage arrives many times; only
		// changes reach the listener.
		if (newProgress != mProgress) {
			mProgress = newProgress;
			if (mOnProgressUpdateListener != null) {
				mOnProgressUpdateListener.onProgressUpdate(newProgress);
			}
		}
	}

	@Override
	protected void onPostExecute(Void aVoid) {
		// Runs only when the task was never cancelled.
		if (mOnCompleteListener != null) {
			mOnCompleteListener.onComplete();
		}
	}

	@Override
	protected void onCancelled() {
		if (mOnCancelledListener != null) {
			mOnCancelledListener.onCancelled();
		}
	}
}
