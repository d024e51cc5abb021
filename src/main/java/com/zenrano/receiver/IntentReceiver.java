package com.zenrano.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenrano.activity.ZenranoNavigationActivity;
import com.urbanairship.AirshipReceiver;
import com.urbanairship.push.PushMessage;

/**
 * BroadcastReceiver event used to catch notification opens
 * We check to see if a story id was sent with the push and if this is the case,
 * the app was opened from a push notification, so we launch the navigation activity
 * with extras that tell it which Story to load
 */
public class IntentReceiver extends AirshipReceiver {

    /**
     * Key in the push payload whose value is the story id.
     */
    private static final String PUSH_BUNDLE_KEY = "vidid";

    protected boolean onNotificationOpened(Context context, PushMessage message, int notificationId) {

        Bundle pushBundle = message.getPushBundle();

        // Returning false leaves the open to Airship's default handling.
        if (pushBundle == null || !pushBundle.containsKey(PUSH_BUNDLE_KEY)) {
            return false;
        }

        // A null or non-string value yields an empty id.
        String storyId = pushBundle.getString(PUSH_BUNDLE_KEY, "");

        Intent intent = new Intent();

        intent.setClass(context, ZenranoNavigationActivity.class);

        intent.setAction(ZenranoNavigationActivity.ACTION_NOTIFICATION_OPENED);

        intent.putExtra(ZenranoNavigationActivity.EXTRA_STORY_ID, storyId);

        // NEW_TASK is needed to start an activity from a receiver context; CLEAR_TOP reuses an
        // existing ZenranoNavigationActivity and drops activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        context.startActivity(intent);

        return true;
    }

    /**
     * Same handling as the overload above, with the push bundle taken from the NotificationInfo's
     * message.
     */
    @Override
    protected boolean onNotificationOpened(Context context, NotificationInfo notificationInfo) {
        Bundle pushBundle = notificationInfo.getMessage().getPushBundle();

        if (pushBundle == null || !pushBundle.containsKey(PUSH_BUNDLE_KEY)) {
            return false;
        }

        String storyId = pushBundle.getString(PUSH_BUNDLE_KEY, "");

        Intent intent = new Intent();

        intent.setClass(context, ZenranoNavigationActivity.class);

        intent.setAction(ZenranoNavigationActivity.ACTION_NOTIFICATION_OPENED);

        intent.putExtra(ZenranoNavigationActivity.EXTRA_STORY_ID, storyId);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        context.startActivity(intent);

        return true;
    }

    /**
     * Action button opens are not handled here; returning false leaves them to Airship.
     */
    protected boolean onNotificationActionOpened(Context context, PushMessage message, int notificationId, String buttonId, boolean isForeground) {
        return false;
    }

    protected void onPushReceived(Context context, PushMessage message, int notificationId) {}

    protected void onBackgroundPushReceived(Context context, PushMessage message) {}

    protected void onChannelRegistrationSucceeded(Context context, String channelId) {}

    @Override
    protected void onChannelRegistrationFailed(Context context) {}

    protected void onNotificationDismissed(Context context, PushMessage message, int notificationId) {}

}
