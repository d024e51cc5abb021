/*
 * Stand-in for Flurry's FlurryAgent (com.flurry.android; the served 12.x and 13.x SDKs lack
 * init(Context, String) and setLogEvents): analytics is a service that can't be had here, so
 * init only records the key and logEvent counts nothing and sends nothing.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public final class FlurryAgent {
    private static boolean sLogEnabled = true;
    private static boolean sLogEvents;
    private static String sApiKey;

    private FlurryAgent() {
    }

    public static void setLogEnabled(boolean logEnabled) {
        sLogEnabled = logEnabled;
    }

    public static void setLogEvents(boolean logEvents) {
        sLogEvents = logEvents;
    }

    public static void init(Context context, String apiKey) {
        sApiKey = apiKey;
    }

    public static void logEvent(String eventId) {
        if (sLogEnabled && sLogEvents && sApiKey != null) {
            Log.d("FlurryAgent", "event: " + eventId);
        }
    }
}
