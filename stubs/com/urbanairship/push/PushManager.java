/*
 * Stand-in for Urban Airship's PushManager (com.urbanairship.push): whether the user allows
 * notifications, and the channel's tags (changed by the add/remove tags actions).
 */
package com.urbanairship.push;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class PushManager {
    private final Set<String> mTags = new LinkedHashSet<>();
    private boolean mUserNotificationsEnabled;

    public void setUserNotificationsEnabled(boolean enabled) {
        mUserNotificationsEnabled = enabled;
    }

    public boolean getUserNotificationsEnabled() {
        return mUserNotificationsEnabled;
    }

    public synchronized Set<String> getTags() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(mTags));
    }

    public synchronized void setTags(Set<String> tags) {
        mTags.clear();
        mTags.addAll(tags);
    }
}
