/*
 * Stand-in for Urban Airship's ActionRunRequest (com.urbanairship.actions): runs the two actions
 * the app uses, "add_tags_action" and "remove_tags_action", on the PushManager's tags. The value
 * is a tag or a collection of tags.
 */
package com.urbanairship.actions;

import com.urbanairship.UAirship;
import com.urbanairship.push.PushManager;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class ActionRunRequest {
    private final String mActionName;
    private Object mValue;
    private int mSituation;

    private ActionRunRequest(String actionName) {
        mActionName = actionName;
    }

    public static ActionRunRequest createRequest(String actionName) {
        return new ActionRunRequest(actionName);
    }

    public ActionRunRequest setSituation(int situation) {
        mSituation = situation;
        return this;
    }

    public ActionRunRequest setValue(Object value) {
        mValue = value;
        return this;
    }

    /**
     * Runs synchronously and ignores the situation. The SDK's run() executes the action
     * asynchronously.
     */
    public void run() {
        Collection<?> values = mValue instanceof Collection ? (Collection<?>) mValue : Collections.singleton(mValue);
        PushManager pushManager = UAirship.shared().getPushManager();
        synchronized (pushManager) {
            Set<String> tags = new LinkedHashSet<>(pushManager.getTags());
            for (Object value : values) {
                if (value == null) {
                    continue;
                }
                if ("add_tags_action".equals(mActionName)) {
                    tags.add(value.toString());
                } else if ("remove_tags_action".equals(mActionName)) {
                    tags.remove(value.toString());
                } else {
                    // Throws for an unknown name. The SDK instead completes the run with an
                    // action-not-found result.
                    throw new IllegalArgumentException("No action is registered under the name " + mActionName);
                }
            }
            pushManager.setTags(tags);
        }
    }
}
