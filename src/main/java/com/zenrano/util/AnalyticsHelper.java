/*
 * Sends analytics events to Flurry and to Google Analytics from static helpers. startFlurry
 * configures and starts Flurry with a context. logEvent sends only the action name to Flurry, and
 * a category, action, label and custom-dimension hit to the Google Analytics tracker held by
 * ZenranoApplication, echoing each field to logcat. The string constants are event names for
 * callers to pass in.
 */
package com.zenrano.util;

import android.content.Context;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zenrano.application.ZenranoApplication;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsHelper {

    /**
     * Share event names join network, screen (main or details) and orientation in that order,
     * separated by underscores.
     */
    public static final String SHARE_FACEBOOK_MAIN_LANDSCAPE    = "Share_Facebook_Main_Landscape";
    public static final String SHARE_FACEBOOK_MAIN_PORTRAIT     = "Share_Facebook_Main_Portrait";
    public static final String SHARE_FACEBOOK_DETAILS_LANDSCAPE = "Share_Facebook_Details_Landscape";
    public static final String SHARE_FACEBOOK_DETAILS_PORTRAIT  = "Share_Facebook_Details_Portrait";
    public static final String SHARE_EMAIL_MAIN_LANDSCAPE       = "Share_Email_Main_Landscape";
    public static final String SHARE_EMAIL_MAIN_PORTRAIT        = "Share_Email_Main_Portrait";
    public static final String SHARE_TWITTER_MAIN_LANDSCAPE     = "Share_Twitter_Main_Landscape";
    public static final String SHARE_TWITTER_MAIN_PORTRAIT      = "Share_Twitter_Main_Portrait";
    public static final String SHARE_TWITTER_DETAILS_LANDSCAPE  = "Share_Twitter_Details_Landscape";
    public static final String SHARE_TWITTER_DETAILS_PORTRAIT   = "Share_Twitter_Details_Portrait";
    public static final String SHARE_EMAIL_DETAILS_LANDSCAPE    = "Share_Email_Details_Landscape";
    public static final String SHARE_EMAIL_DETAILS_PORTRAIT     = "Share_Email_Details_Portrait";

    public static final String TRANSCRIPT_VIEWED                = "Transcript_Viewed";

    /**
     * The name and the value differ here: the services receive "Video Start", not anything derived
     * from the constant's name.
     */
    public static final String VIDEO_INITIALIZE_PLAYBACK        = "Video Start";
    public static final String VIDEO_INITIALIZE_PLAYBACK_CELL   = "Video Initialize Playback Cell";
    public static final String VIDEO_INITIALIZE_PLAYBACK_WIFI   = "Video Initialize Playback Wifi";

    public static final String VIDEO_RESUME                     = "Video Resume";
    public static final String VIDEO_PAUSE                      = "Video Pause";
    public static final String VIDEO_COMPLETE                   = "Video Complete";
    public static final String VIDEO_SEEK                       = "Video Seek";
    public static final String VIDEO_BACK                       = "Video BACK";
    public static final String VIDEO_NEXT                       = "Video Next";
    public static final String VIDEO_PREV                       = "Video Prev";

    public static final String VIDEO_25_PERCENT                 = "Video 25%";
    public static final String VIDEO_50_PERCENT                 = "Video 50%";
    public static final String VIDEO_75_PERCENT                 = "Video 75%";

    public static final String VIDEO_AD_REQUESTED               = "Ad Requested";
    public static final String VIDEO_AD_DISPLAYED               = "Ad Start";
    public static final String VIDEO_AD_SKIPPED                 = "Ad Skip";
    public static final String VIDEO_AD_COMPLETED               = "Ad Complete";

    public static final String END                              = "end";
    public static final String LOAD                             = "load";

    public static final String VIDEO_INITIALIZE_PLAYBACK_LANDSCAPE = "Video Start Landscape";
    public static final String VIDEO_INITIALIZE_PLAYBACK_PORTRAIT  = "Video Start Portrait";

    public static void startFlurry(Context context) {
        // Both flags are set before init so they are in place when the agent starts; Flurry's own
        // logcat output is off while event logging stays on.
        FlurryAgent.setLogEnabled(false); // suppress Flurry logs
        FlurryAgent.setLogEvents(true);
        FlurryAgent.init(context, "FLURRY_API_KEY_PLACEHOLDER");
    }

    /**
     * Needs ZenranoApplication's tracker to exist. The screen name stays on that shared tracker, so
     * later hits sent through it carry it too.
     */
    public static void logActivityGoogleAnalytics(String className) {
        // send screen view to Google Analytics
        Tracker tracker = ZenranoApplication.getInstance().getTracker();
        tracker.setScreenName(className);
        tracker.send(new HitBuilders.AppViewBuilder().build());
    }

    /**
     * Shorthand for an event in the "EVENTS" category with no label and no custom dimensions.
     */
    public static void logEvent(String eventAction) {
        AnalyticsHelper.logEvent("EVENTS", eventAction, null, null);
    }

    /**
     * A null category falls back to "EVENTS", and a null action or label is simply left off the
     * hit. Map keys are Google Analytics custom dimension indexes, so {1: "portrait"} sets
     * dimension 1 to "portrait".
     */
    public static void logEvent(String eventCategory, String eventAction, String eventLabel, HashMap<Integer, String> customDimensionsMap) {
        if (eventCategory == null) {
            eventCategory = "EVENTS";
        }

        // log to Flurry
        FlurryAgent.logEvent(eventAction);

        // log to Google Analytics
        HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder();
        eventBuilder.setCategory(eventCategory);

        if (eventAction != null) {
            eventBuilder.setAction(eventAction);
        }

        if (eventLabel != null) {
            eventBuilder.setLabel(eventLabel);
        }

        // custom dimensions
        if (customDimensionsMap != null) {
            for (Map.Entry<Integer, String> entry : customDimensionsMap.entrySet()) {
                eventBuilder.setCustomDimension(entry.getKey(), entry.getValue());
            }
        }

        // Debug echo of the hit under the "GoogleAnalytics" tag. It prints before the hit is sent,
        // so it appears whether or not sending works.
        String tag = "GoogleAnalytics";
        Log.d(tag, "===================================================");
        Log.d(tag, "Event Category: " + eventCategory);
        Log.d(tag, "Event Action:   " + eventAction);
        Log.d(tag, "Event Label:    " + eventLabel);

        if (customDimensionsMap != null) {
            for (Map.Entry<Integer, String> entry : customDimensionsMap.entrySet()) {
                Log.d(tag, "Custom dimension " + entry.getKey() + ": " + entry.getValue());
            }
        }
        Log.d(tag, "===================================================");

        // The tracker is looked up at send time, so ZenranoApplication must have created it before
        // any event is logged.
        Tracker tracker = ZenranoApplication.getInstance().getTracker();
        tracker.send(eventBuilder.build());
    }
}
