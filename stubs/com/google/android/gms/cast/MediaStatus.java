/*
 * Stand-in for the Cast SDK's MediaStatus (com.google.android.gms.cast): why the receiver's player
 * is idle, if it is.
 */
package com.google.android.gms.cast;

public final class MediaStatus {
    public static final int IDLE_REASON_NONE = 0;
    public static final int IDLE_REASON_FINISHED = 1;

    private final int mIdleReason;

    MediaStatus(int idleReason) {
        mIdleReason = idleReason;
    }

    public int getIdleReason() {
        return mIdleReason;
    }
}
