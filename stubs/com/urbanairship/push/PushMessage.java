/*
 * Stand-in for Urban Airship's PushMessage (com.urbanairship.push): a push and its payload bundle.
 */
package com.urbanairship.push;

import android.os.Bundle;

public class PushMessage {
    private final Bundle mPushBundle;

    public PushMessage(Bundle pushBundle) {
        mPushBundle = pushBundle;
    }

    public Bundle getPushBundle() {
        return mPushBundle;
    }
}
