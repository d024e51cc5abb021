/*
 * Measures how long the app has been in the foreground by keeping a start timestamp in the default
 * SharedPreferences. One lazily created instance registers for the Application's activity
 * lifecycle and component callbacks. The first onActivityResumed while the app counts as
 * backgrounded stores the current time, and onTrimMemory at TRIM_MEMORY_UI_HIDDEN stores -1. The
 * static getters create the manager on demand and derive milliseconds, seconds and minutes from
 * that one stored value.
 */
package com.zenrano.api.model;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.zenrano.application.ZenranoApplication;

public class SessionManager implements Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {

    /**
     * Single shared manager, created by the first getManager call; later calls reuse it and ignore
     * their argument.
     */
    private static SessionManager instance;

    private final String SESSION_START_TIME = "session_start_time";
    /**
     * Sentinel stored while no session runs; the millisecond getter turns it into a length of 0.
     */
    private final long NO_SESSION_START = -1;
    private final SharedPreferences sharedPreferences;

    /**
     * Starts false, so the first resume after creation opens a session; switching between
     * activities resumes again but, with the flag already true, keeps the original start time.
     */
    private boolean appInForeground = false;

    /**
     * Private so the only instance comes from getManager; both registrations are needed, lifecycle
     * callbacks for foregrounding and onTrimMemory for backgrounding.
     */
    private SessionManager(Application application) {
        application.registerActivityLifecycleCallbacks(this);
        application.registerComponentCallbacks(this);

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(application);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        ;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        ;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (!appInForeground) {
            appInForeground = true;

            appForegrounded();
        }
    }

    private void appForegrounded() {
        setSessionStartTime(System.currentTimeMillis());
    }

    private void setSessionStartTime(long value) {
        // apply writes to disk asynchronously, but getLong on the same preferences sees the new
        // value at once.
        sharedPreferences.edit().putLong(SESSION_START_TIME, value).apply();
    }

    private long getSessionStartTime() {
        return sharedPreferences.getLong(SESSION_START_TIME, NO_SESSION_START);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        ;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        ;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public void onTrimMemory(int level) {
        // TRIM_MEMORY_UI_HIDDEN means the app's UI is no longer visible,
        //      which is treated as the app going to the background.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            appInForeground = false;

            appBackgrounded();
        }
    }

    private void appBackgrounded() {
        reset();
    }

    private long _getSessionTimeMillis() {
        long currentTime = System.currentTimeMillis();
        long sessionStart = getSessionStartTime();

        // Example: a start of 1,000,000 and a current time of 1,090,000 give 90,000 ms, which is
        // 90 s and 1 min. In the background no session runs, and its length is 0.
        return sessionStart == NO_SESSION_START ? 0 : currentTime - sessionStart;
    }

    private long _getSessionTimeSeconds() {
        return _getSessionTimeMillis() / 1000;
    }

    /**
     * Integer division truncates twice: 119,999 ms gives 119 s and then 1 min.
     */
    private int _getSessionTimeMinutes() {

        return (int) (_getSessionTimeSeconds() / 60);
    }

    private void reset() {
        setSessionStartTime(NO_SESSION_START);
    }

    public static SessionManager getManager (){
        return getManager(ZenranoApplication.getInstance());
    }

    public static SessionManager getManager (Application application){
        if (instance == null)
        {
            instance = new SessionManager(application);
        }

        return instance;
    }

    /**
     * Same as getManager(); calling it early matters because an activity resumed before
     * registration sends no onActivityResumed, so no start time would be stored until the next
     * return from background.
     */
    public static SessionManager init (){
        return getManager();
    }

    public static int getSessionTimeMinutes (){
        return getManager()._getSessionTimeMinutes();
    }

    public static long getSessionTimeMillis (){
        return getManager()._getSessionTimeMillis();
    }

    public static long getSessionTimeSeconds (){
        return getManager()._getSessionTimeSeconds();
    }
}
