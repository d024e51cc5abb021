/*
 * Plays a story's video on a Cast receiver and posts playback events to ZenranoBus. Callers set
 * the device and the story, then launchReceiver connects a GoogleApiClient. onConnected launches
 * the receiver app, and the launch callback creates the RemoteMediaPlayer, registers it for
 * media-channel messages and loads the story. After that, seek, play, pause and
 * configureAndStartVideo drive the same player. Connection failure, app disconnection or a failed
 * launch other than a cancel all lead to teardown, which stops the app, disconnects and clears
 * session state.
 */
package com.zenrano.util;

import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.RemoteMediaPlayer;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.zenrano.R;
import com.zenrano.api.model.response.Story;
import com.zenrano.application.ZenranoApplication;
import com.zenrano.bus.ZenranoBus;
import com.zenrano.bus.events.activity.CastVideoFinishedEvent;
import com.zenrano.bus.events.activity.CastVideoLoadedEvent;

import java.io.IOException;

public class CastManager {

    private CastDevice                  mSelectedDevice;
    private GoogleApiClient             mApiClient;
    private Cast.Listener               mCastListener;
    private GoogleApiClient.ConnectionCallbacks mConnectionCallbacks;
    private GoogleApiClient.OnConnectionFailedListener mConnectionFailedListener;
    private RemoteMediaPlayer           mRemoteMediaPlayer;
    /**
     * Set when the connection is suspended. It tells the next onConnected to re-register callbacks
     * on the existing session instead of launching the app again.
     */
    private boolean                     mWaitingForReconnect;
    private String                      mSessionId;
    private boolean                     mApplicationStarted;
    /**
     * Idle reason from the previous status update. The finished event fires only when FINISHED
     * follows a status whose reason was NONE, so a run of FINISHED updates posts just once.
     */
    private int                         mPreviousIdleReason;
    /**
     * Read by the launch callback, so it must be set before launchReceiver.
     */
    private Story                       mStory;
    private PendingResult<RemoteMediaPlayer.MediaChannelResult> mPlayResult;
    /**
     * Completes the launch started in onConnected. On success it stores the session, builds and
     * registers the player, then loads mStory.
     */
    private ResultCallback<Cast.ApplicationConnectionResult> mApplicationConnectionResultCallback = new ResultCallback<Cast.ApplicationConnectionResult>() {
        @Override
        public void onResult(Cast.ApplicationConnectionResult result) {
            Status status = result.getStatus();
            if (status.isSuccess()) {
                mSessionId = result.getSessionId();
                mApplicationStarted = true;

                mRemoteMediaPlayer = new RemoteMediaPlayer();
                mRemoteMediaPlayer.setOnStatusUpdatedListener(new RemoteMediaPlayer.OnStatusUpdatedListener() {
                    @Override
                    public void onStatusUpdated() {
                        MediaStatus mediaStatus = mRemoteMediaPlayer.getMediaStatus();
                        int idleReason = mediaStatus.getIdleReason();

                        // e.g. reasons NONE, FINISHED, FINISHED post one event; a later video
                        // needs a NONE status in between before it can post again.
                        if (idleReason == MediaStatus.IDLE_REASON_FINISHED && mPreviousIdleReason == MediaStatus.IDLE_REASON_NONE) {
                            ZenranoBus.getInstance().post(new CastVideoFinishedEvent());
                        }
                        mPreviousIdleReason = idleReason;
                    }
                });

                // If the channel cannot be registered, the method returns without loading a video
                // and without tearing the session down.
                try {
                    Cast.CastApi.setMessageReceivedCallbacks(mApiClient, mRemoteMediaPlayer.getNamespace(), mRemoteMediaPlayer);
                } catch (Exception e) {
                    Ln.e(e);
                    return;
                }

                try {
                    // getMediaInfo runs inside the try, so a null story is logged here instead of
                    // being thrown out of the Cast callback.
                    MediaInfo mediaInfo = getMediaInfo(mStory);
                    startVideo(mediaInfo);
                } catch (Exception e) {
                    Ln.e(e);
                }
            } else {
                // 2002: launch was canceled
                if (result.getStatus().getStatusCode() != 2002) {
                    teardown();
                }
            }
        }
    };

    public void setStory(Story story) {
        mStory = story;
    }

    public void setSelectedDevice(CastDevice selectedDevice) {
        mSelectedDevice = selectedDevice;
    }

    /**
     * Needs setSelectedDevice first, because the Cast options are built for mSelectedDevice. Each
     * call builds a fresh client; connect is asynchronous, and the work continues in
     * ConnectionCallbacks.onConnected.
     */
    public void launchReceiver() {
        try {
            mCastListener = new Cast.Listener() {
                @Override
                public void onApplicationDisconnected(int errorCode) {
                    teardown();
                }
            };

            mConnectionCallbacks    = new ConnectionCallbacks();
            mConnectionFailedListener = new ConnectionFailedListener();

            Cast.CastOptions.Builder apiOptionsBuilder = Cast.CastOptions
                    .builder(mSelectedDevice, mCastListener);

            mApiClient = new GoogleApiClient.Builder(ZenranoApplication.getInstance())
                    .addApi(Cast.API, apiOptionsBuilder.build())
                    .addConnectionCallbacks(mConnectionCallbacks)
                    .addOnConnectionFailedListener(mConnectionFailedListener)
                    .build();

            mApiClient.connect();
        } catch (Exception e) {
            Ln.e(e);
        }
    }

    /**
     * Can run more than once: when mApiClient is already null it only resets the flags. Stopping
     * the app and removing the channel callbacks come before disconnect, because both need the
     * client. mStory is kept.
     */
    public void teardown() {
        if (mApiClient != null) {
            if (mApplicationStarted) {
                if (mApiClient.isConnected() || mApiClient.isConnecting()) {
                    try {
                        Cast.CastApi.stopApplication(mApiClient, mSessionId);
                        if (mRemoteMediaPlayer != null) {
                            Cast.CastApi.removeMessageReceivedCallbacks(mApiClient, mRemoteMediaPlayer.getNamespace());
                            mRemoteMediaPlayer = null;
                        }
                    } catch (IllegalStateException | IOException e) {
                        Ln.e(e);
                    }
                    mApiClient.disconnect();
                }
            } else if (mApiClient.isConnected() || mApiClient.isConnecting()) {
                // No receiver app to stop, but the client still has to let go of the device.
                mApiClient.disconnect();
            }
            // A late onConnected checks this null to ignore a connection that completes after
            // teardown.
            mApiClient = null;
        }
        mApplicationStarted = false;
        mSelectedDevice = null;
        mWaitingForReconnect = false;
        mSessionId = null;
    }

    /**
     * Approximate stream position in milliseconds, narrowed to int; 0 before the player exists or
     * after teardown.
     */
    public int getRemoteVideoPosition() {
        return mRemoteMediaPlayer != null ? (int) mRemoteMediaPlayer.getApproximateStreamPosition() : 0;
    }

    /**
     * The content id is the story's stream URL, sent as buffered MP4 with the title and summary as
     * metadata.
     */
    private MediaInfo getMediaInfo(Story story) {
        MediaMetadata mediaMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);

        mediaMetadata.putString(MediaMetadata.KEY_TITLE,    story.getTitle());
        mediaMetadata.putString(MediaMetadata.KEY_SUBTITLE, story.getSummary());

        Log.d("castdebug", "build MediaInfo:");
        Log.d("castdebug", "     type:         1");
        Log.d("castdebug", "     title:        " + story.getTitle());
        Log.d("castdebug", "     subtitle:     " + story.getSummary());
        Log.d("castdebug", "     content type: video/mp4");
        Log.d("castdebug", "     stream type:  1");
        Log.d("castdebug", "     stream url:   " + story.getStreamURL());

        return new MediaInfo.Builder(story.getStreamURL())
                .setContentType("video/mp4")
                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setMetadata(mediaMetadata)
                .build();
    }

    /**
     * Does nothing until the launch callback has created the player; like play and pause, it logs
     * any Cast error instead of throwing it.
     */
    public void seek(long newPosition) {
        if (mRemoteMediaPlayer != null) {
            try {
                Log.d("castdebug", "RemoteMediaPlayer.seek " + newPosition);
                mRemoteMediaPlayer.seek(mApiClient, newPosition);
            } catch (Exception e) {
                Ln.e(e);
            }
        }
    }

    public void play() {
        if (mRemoteMediaPlayer != null) {
            try {
                Log.d("castdebug", "RemoteMediaPlayer.play");
                mRemoteMediaPlayer.play(mApiClient);
            } catch (Exception e) {
                Ln.e(e);
            }
        }
    }

    public void pause() {
        if (mRemoteMediaPlayer != null) {
            try {
                Log.d("castdebug", "RemoteMediaPlayer.pause");
                mRemoteMediaPlayer.pause(mApiClient);
            } catch (Exception e) {
                Ln.e(e);
            }
        }
    }

    /**
     * Loads a different story on the current session, using the player from an earlier successful
     * launch.
     */
    public void configureAndStartVideo(Story story) {
        mStory = story;
        startVideo(getMediaInfo(mStory));
    }

    /**
     * Loads with autoplay off, so the receiver holds the video until play() is called. When the
     * player is still null, the NullPointerException is caught and logged and nothing loads.
     */
    private void startVideo(MediaInfo mediaInfo) {
        try {
            Log.d("castdebug", "RemoteMediaPlayer.load stream url " + mediaInfo.getContentId());
            mRemoteMediaPlayer.load(mApiClient, mediaInfo, false).setResultCallback(new ResultCallback<RemoteMediaPlayer.MediaChannelResult>() {
                @Override
                public void onResult(RemoteMediaPlayer.MediaChannelResult mediaChannelResult) {
                    if (mediaChannelResult.getStatus().isSuccess()) {
                        Log.d("castdebug", "RemoteMediaPlayer.load success, POST CastVideoLoadedEvent");
                        ZenranoBus.getInstance().post(new CastVideoLoadedEvent());
                    }
                }
            });
        } catch (NullPointerException e) {
            Ln.e(e);
        }
    }

    private class ConnectionFailedListener implements GoogleApiClient.OnConnectionFailedListener {
        @Override
        public void onConnectionFailed(ConnectionResult result) { teardown(); }
    }

    private class ConnectionCallbacks implements GoogleApiClient.ConnectionCallbacks {
        @Override
        public void onConnected(Bundle connectionHint) {
            if (mApiClient == null) {
                // torn down in the meantime
                return;
            }

            try {
                // Resume path: keeps the existing session and player unless the receiver reports
                // its app has stopped.
                if (mWaitingForReconnect) {
                    mWaitingForReconnect = false;

                    // Check if the receiver app is still running
                    if ((connectionHint != null)
                            && connectionHint
                            .getBoolean(Cast.EXTRA_APP_NO_LONGER_RUNNING)) {
                        teardown();
                    } else {
                        // Re-register the media channel callbacks
                        try {
                            Cast.CastApi.setMessageReceivedCallbacks(
                                    mApiClient,
                                    mRemoteMediaPlayer.getNamespace(),
                                    mRemoteMediaPlayer);
                        } catch (IOException e) {
                            Ln.e(e);
                        }
                    }
                } else {
                    // First connection: launches the receiver app named by the cast_app_id
                    // resource without relaunching it if it is already running; the result goes to
                    // mApplicationConnectionResultCallback.
                    Cast.CastApi.launchApplication(mApiClient,
                            ZenranoApplication.getInstance().getResources().getString(R.string.cast_app_id),
                            false).setResultCallback(mApplicationConnectionResultCallback);
                }
            } catch (Exception e) {
                Ln.e(e);
            }
        }

        @Override
        public void onConnectionSuspended(int cause) {
            // The client is kept, so the next onConnected call takes the resume path.
            mWaitingForReconnect = true;
        }
    }

}
