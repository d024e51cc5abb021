/*
 * Stand-in for Urban Airship's AirshipReceiver (com.urbanairship): receives the
 * "com.urbanairship.push.OPENED" broadcast (its push payload in the extra
 * "com.urbanairship.push_bundle") and hands it to onNotificationOpened; when that returns false,
 * the app's launch activity is started, as the SDK does by default.
 */
package com.urbanairship;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.urbanairship.push.PushMessage;

public class AirshipReceiver extends BroadcastReceiver {
    public static final String ACTION_NOTIFICATION_OPENED = "com.urbanairship.push.OPENED";
    public static final String EXTRA_PUSH_BUNDLE = "com.urbanairship.push_bundle";

    public static class NotificationInfo {
        private final PushMessage mMessage;
        public NotificationInfo(PushMessage message) {
            mMessage = message;
        }

        public PushMessage getMessage() {
            return mMessage;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            return;
        }
        Bundle pushBundle = intent.getBundleExtra(EXTRA_PUSH_BUNDLE);
        NotificationInfo info = new NotificationInfo(new PushMessage(pushBundle));
        if (!onNotificationOpened(context, info)) {
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (launch != null) {
                launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(launch);
            }
        }
    }

    protected boolean onNotificationOpened(Context context, NotificationInfo notificationInfo) {
        return false;
    }

    protected void onChannelRegistrationFailed(Context context) {
    }
}
