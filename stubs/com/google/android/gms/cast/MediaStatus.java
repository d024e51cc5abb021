/*
 * Stand-in for the Cast SDK's MediaStatus (com.google.android.gms.cast): the receiver player's
 * state and, when idle, why.
 */
package com.google.android.gms.cast;

public final class MediaStatus {
    public static final int PLAYER_STATE_IDLE = 1;
    public static final int PLAYER_STATE_PLAYING = 2;
    public static final int PLAYER_STATE_PAUSED = 3;

    public static final int IDLE_REASON_NONE = 0;
    public static final int IDLE_REASON_FINISHED = 1;

    private final int mPlayerState;
    private final int mIdleReason;
    private final MediaInfo mMediaInfo;

    MediaStatus(int playerState, int idleReason, MediaInfo mediaInfo) {
        mPlayerState = playerState;
        mIdleReason = idleReason;
        mMediaInfo = mediaInfo;
    }

    public int getPlayerState() {
        return mPlayerState;
    }

    public int getIdleReason() {
        return mIdleReason;
    }

    public MediaInfo getMediaInfo() {
        return mMediaInfo;
    }
}
