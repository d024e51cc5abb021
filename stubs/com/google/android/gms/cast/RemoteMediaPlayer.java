/*
 * Stand-in for the Cast SDK's RemoteMediaPlayer (com.google.android.gms.cast; the receiver is a
 * device that is not here): the receiver's player kept in this process. load() takes the media
 * once the channel is attached; play, pause and seek move its position on the clock, and playback
 * ends at the media's duration (read from the stream with MediaMetadataRetriever; unknown means it
 * plays until stopped). Each change is reported to the status listener on the main thread.
 */
package com.google.android.gms.cast;

import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.HashMap;

public class RemoteMediaPlayer implements Cast.MessageReceivedCallback {
    private static final String NAMESPACE = "urn:x-cast:com.google.cast.media";

    public interface OnStatusUpdatedListener {
        void onStatusUpdated();
    }

    public interface MediaChannelResult extends Result {
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mFinish = new Runnable() {
        @Override
        public void run() {
            mPosition = mDuration;
            mPlayingSince = -1;
            setStatus(MediaStatus.IDLE_REASON_FINISHED);
        }
    };
    private OnStatusUpdatedListener mListener;
    private boolean mAttached;
    private MediaInfo mMediaInfo;
    private MediaStatus mMediaStatus;
    private long mDuration = -1;
    private long mPosition;
    private long mPlayingSince = -1;

    public void setOnStatusUpdatedListener(OnStatusUpdatedListener listener) {
        mListener = listener;
    }

    public String getNamespace() {
        return NAMESPACE;
    }

    public MediaStatus getMediaStatus() {
        return mMediaStatus;
    }

    public long getApproximateStreamPosition() {
        long position = mPosition;
        if (mPlayingSince >= 0) {
            position += SystemClock.uptimeMillis() - mPlayingSince;
        }
        return mDuration >= 0 ? Math.min(position, mDuration) : position;
    }

    /**
     * Every message is ignored in this stub. The Cast SDK's RemoteMediaPlayer parses media-channel
     * messages from the receiver here to update its status.
     */
    @Override
    public void onMessageReceived(CastDevice castDevice, String namespace, String message) {
    }

    void attach() {
        mAttached = true;
    }

    void detach() {
        mHandler.removeCallbacks(mFinish);
        mAttached = false;
        mPlayingSince = -1;
    }

    /**
     * The answer comes at once from this process, after the stream's duration has been read on the
     * calling thread. The Cast SDK's load instead sends a request to the receiver device, and its
     * result arrives when the receiver replies.
     */
    public PendingResult<MediaChannelResult> load(GoogleApiClient client, MediaInfo mediaInfo, boolean autoplay) {
        if (!mAttached || !client.isConnected()) {
            return result(2100);
        }
        mHandler.removeCallbacks(mFinish);
        mMediaInfo = mediaInfo;
        mDuration = readDuration(mediaInfo.getContentId());
        mPosition = 0;
        mPlayingSince = -1;
        setStatus(MediaStatus.IDLE_REASON_NONE);
        if (autoplay) {
            play(client);
        }
        return result(0);
    }

    public PendingResult<MediaChannelResult> play(GoogleApiClient client) {
        if (mMediaInfo == null || !mAttached) {
            return result(2100);
        }
        if (mPlayingSince < 0) {
            if (mDuration >= 0 && mPosition >= mDuration) {
                mPosition = 0;
            }
            mPlayingSince = SystemClock.uptimeMillis();
            scheduleFinish();
            setStatus(MediaStatus.IDLE_REASON_NONE);
        }
        return result(0);
    }

    public PendingResult<MediaChannelResult> pause(GoogleApiClient client) {
        if (mMediaInfo == null || !mAttached) {
            return result(2100);
        }
        mPosition = getApproximateStreamPosition();
        mPlayingSince = -1;
        mHandler.removeCallbacks(mFinish);
        setStatus(MediaStatus.IDLE_REASON_NONE);
        return result(0);
    }

    public PendingResult<MediaChannelResult> seek(GoogleApiClient client, long position) {
        if (mMediaInfo == null || !mAttached) {
            return result(2100);
        }
        mPosition = mDuration >= 0 ? Math.min(Math.max(0, position), mDuration) : Math.max(0, position);
        boolean playing = mPlayingSince >= 0;
        mPlayingSince = playing ? SystemClock.uptimeMillis() : -1;
        scheduleFinish();
        setStatus(MediaStatus.IDLE_REASON_NONE);
        return result(0);
    }

    private void scheduleFinish() {
        mHandler.removeCallbacks(mFinish);
        if (mPlayingSince >= 0 && mDuration >= 0) {
            mHandler.postDelayed(mFinish, mDuration - mPosition);
        }
    }

    private void setStatus(int idleReason) {
        mMediaStatus = new MediaStatus(idleReason);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onStatusUpdated();
                }
            }
        });
    }

    private static long readDuration(String url) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(url, new HashMap<String, String>());
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? -1 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return -1;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private static PendingResult<MediaChannelResult> result(int statusCode) {
        final Status status = new Status(statusCode);
        return new ImmediatePendingResult<MediaChannelResult>(new MediaChannelResult() {
            @Override
            public Status getStatus() {
                return status;
            }
        });
    }
}
