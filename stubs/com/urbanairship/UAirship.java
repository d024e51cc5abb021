/*
 * Stand-in for Urban Airship's UAirship (com.urbanairship; the 9.x SDK is not served, and push is
 * a service that can't be had here): takeOff() makes the process-wide instance that holds the
 * PushManager. No channel is registered and no push arrives from outside.
 */
package com.urbanairship;

import android.app.Application;

import com.urbanairship.push.PushManager;

public class UAirship {
    private static UAirship sShared;

    private final PushManager mPushManager = new PushManager();

    public static synchronized void takeOff(Application application) {
        if (sShared == null) {
            sShared = new UAirship();
        }
    }

    public static synchronized UAirship shared() {
        if (sShared == null) {
            throw new IllegalStateException("Take off must be called before shared()");
        }
        return sShared;
    }

    public PushManager getPushManager() {
        return mPushManager;
    }
}
