/*
 * Forwards app foreground and background changes and HDMI plug changes to the page as calls on its
 * required SDK module. Nothing is registered until the page finishes loading. At that point the
 * HDMI receiver and the activity lifecycle callbacks are attached and the current HDMI state is
 * sent once. Activity start and stop callbacks keep two counters, and the foreground flag changes,
 * with one event per change, when those counts cross.
 */
package com.facebook.fbfiretv;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.File;
import java.util.List;
import java.util.Scanner;

public class ApplicationEventBridge implements Application.ActivityLifecycleCallbacks {
    
    /**
     * A plug state of 1 means connected and any other value means disconnected. Intents without
     * the extra are ignored, and the default of 1 applies only if the extra can't be read as an
     * int.
     */
    private class HdmiReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra("android.media.extra.AUDIO_PLUG_STATE")) {
                boolean hdmiConnected = intent.getIntExtra("android.media.extra.AUDIO_PLUG_STATE", 1) == 1;
                if (hdmiConnected) {
                    sendEvent("handleHdmiConnected()");
                } else {
                    sendEvent("handleHdmiDisconnected()");
                }   
            }
        }
    }
    
    private static final String REQUIRE_SDK = "require('ApplicationDetectionSDK')";
    /**
     * Last foreground state reported to the page. Events are sent only when it flips, so repeated
     * starts or stops don't repeat events.
     */
    private boolean mIsForeground;
    private WebView mWebView;
    private Context mContext;
    /**
     * mStarted begins at 1, which counts one activity as already started before the callbacks are
     * registered. Trace: that activity stops, making stopped 1 and started 1, so the app is
     * backgrounded. A start then makes started 2 and the app is foregrounded. A stop makes stopped
     * 2, which is at least 2, so it is backgrounded again.
     */
    private int mStopped;
    private int mStarted;
    
    public ApplicationEventBridge(Context c, final Application app, WebView wb) {
        mWebView = wb;
        mContext = c;
        mIsForeground = isForeground();
        final HdmiReceiver receiver = new HdmiReceiver();
        final IntentFilter intentFilter = new IntentFilter("android.media.action.HDMI_AUDIO_PLUG");
        mStopped = 0;
        mStarted = 1;
        // Registering only after the page has loaded means every sendEvent call runs against a
        // page that already has the SDK module.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                mContext.registerReceiver(receiver, intentFilter);
                app.registerActivityLifecycleCallbacks(ApplicationEventBridge.this);
                if (isHdmiInitiallyConnected()) {
                    sendEvent("handleHdmiConnected()");
                } else {
                    sendEvent("handleHdmiDisconnected()");
                }   
            }
        });
    }
    
    /**
     * Reads the first integer from the HDMI switch state file, using a second path if the first
     * doesn't exist. Any failure leaves -1 and so gives false, and only a value above 0 counts as
     * connected.
     */
    private boolean isHdmiInitiallyConnected() {
        File f = new File("/sys/devices/virtual/switch/hdmi/state");
        if (!f.exists()) {
            f = new File("/sys/class/switch/hdmi/state");
        }
        int hdmiState = -1;
        try {
            Scanner scanner = new Scanner(f);
            hdmiState = scanner.nextInt();
            scanner.close();
        } catch (Exception e) {}
        return (hdmiState > 0);
    }
    
    /**
     * True only if a process at foreground importance lists this app's package. A null process
     * list gives false.
     */
    private boolean isForeground() {
        final ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
        if(procInfos != null){
            for (final ActivityManager.RunningAppProcessInfo processInfo : procInfos) {
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for (String d: processInfo.pkgList) {
                        if (d.equals(mContext.getPackageName())) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    public void handlePossibleForegrounding() {
        if (!mIsForeground) {
            mIsForeground = true;
            sendEvent("handleAppForegrounded()");
        }
    }

    public void handlePossibleBackgrounding(int stopped, int started) {
        if (mIsForeground) {
            if (stopped >= started) {
                mIsForeground = false;
                sendEvent("handleAppBackgrounded()");
            }
        }
    }

    /**
     * Builds a call such as require('ApplicationDetectionSDK').handleAppForegrounded(); and runs
     * it in the page. It uses evaluateJavascript on KitKat and later, and a javascript: URL on
     * earlier versions.
     */
    protected void sendEvent(String event) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebView.evaluateJavascript(REQUIRE_SDK + "." + event + ";", null);
        } else {
            mWebView.loadUrl("javascript:" + REQUIRE_SDK + "." + event + ";");
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

    @Override
    public void onActivityDestroyed(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivityResumed(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    @Override
    public void onActivityStarted(Activity activity) {
        mStarted += 1;
        handlePossibleForegrounding();
    }

    @Override
    public void onActivityStopped(Activity activity) {
        mStopped += 1;
        handlePossibleBackgrounding(mStopped, mStarted);
    }

}
