/*
 * Holds process-wide state in a singleton Application: a per-category story cache in a Hashtable,
 * mirrored to storage through SDUtil, plus a queue category that is routed wholly to
 * MyQueue.INSTANCE. Most writers update the in-memory list first, then write that list and a saved
 * index of category names; several readers fall back from memory to storage when a category is
 * absent. onCreate seeds the queue, records initial connectivity and registers a connectivity
 * receiver. The class also carries flags for ads, player position, backgrounding, deep links and
 * network state, and hands out configuration with defaults filled in.
 */
package com.zenrano.application;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.zenrano.R;
import com.zenrano.api.model.SessionManager;
import com.zenrano.api.model.response.Categories;
import com.zenrano.api.model.response.Category;
import com.zenrano.api.model.response.Story;
import com.zenrano.model.AdConfiguration;
import com.zenrano.model.AppConfiguration;
import com.zenrano.model.BackMenuInstructions;
import com.zenrano.model.DefaultAdConfiguration;
import com.zenrano.model.Item;
import com.zenrano.model.ZenranoAppConfiguration;
import com.zenrano.queue.MyQueue;
import com.zenrano.receiver.ConnectivityChangedReceiver;
import com.zenrano.util.AnalyticsHelper;
import com.zenrano.util.AudioUtils;
import com.zenrano.util.CastManager;
import com.zenrano.util.Ln;
import com.zenrano.util.PushNotificationManager;
import com.zenrano.util.SDUtil;
import com.zenrano.util.TabletUtils;
import com.zenrano.util.TypefaceAssigner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

public class ZenranoApplication extends Application {
    private static final int NO_LOGGING_LEVEL = 8;
    /**
     * Constant true, so every USE_SD_CACHE branch runs; if it were false, non-queue categories
     * would live only in memory and storage fallbacks would stop.
     */
    private static final boolean USE_SD_CACHE = true;
    /**
     * Sentinel returned by getLastStoryIndexViewedInPlayer until an index is set, and again after
     * clearLastIndexViewedInPlayer.
     */
    private static final int UNSELECTED_LAST_INDEX = -1;

    /**
     * Assigned in the constructor rather than in onCreate, so getInstance works even while
     * onCreate is still running; it is never cleared.
     */
    private static ZenranoApplication mInstance;

    private Categories mCategories;
    /**
     * Maps a category name to its story list. The queue category is routed to MyQueue by the
     * writers, and the keys of this map become the saved category name index.
     */
    private Hashtable<String, List<Story> > mItems = new Hashtable<>();
    private TypefaceAssigner mTypefaceAssigner;

    public static final String ZENRANO_BOLD_FONT = "SourceSansPro-Bold.ttf";
    public static final String ZENRANO_MAIN_FONT = "SourceSansPro-Regular.ttf";

    private boolean mPlayAds = false;
    private int mLastIndexViewedInPlayer = UNSELECTED_LAST_INDEX;
    /**
     * Starts true; only setAppBackgrounded can make it false, and onTrimMemory sets it back to
     * true.
     */
    private boolean mIsAppBackgrounded = true;
    private Story mDeepLinkedStory;

    private CastManager mCastManager = new CastManager();

    // Network Connection - used during app activation
    private boolean mPreviouslyConnected;

    public ZenranoApplication() {
        mInstance = this;
    }

    /**
     * Builds a new Tracker from the GoogleAnalytics singleton on every call; synchronized only
     * serializes callers and does not cache the tracker.
     */
    public synchronized Tracker getTracker() {
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
        Tracker tracker = analytics.newTracker("UA-XXXXXXX-X");
        return tracker;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Ln.setLogLevel(NO_LOGGING_LEVEL);

        // essentials first
        if (getResources().getBoolean(R.bool.enablePushNotifications)) {
            PushNotificationManager.init(this);
        }

        TabletUtils.init();
        if (USE_SD_CACHE) {
            // With the queue category, putStories hands the loaded list straight back to
            // MyQueue.saveStories, so nothing enters mItems; a null load is dropped by putStories'
            // null check.
            putStories(Item.MY_QUEUE, MyQueue.INSTANCE.loadStories());
        }
        // Recorded before the receiver is registered, so a baseline exists before any connectivity
        // broadcast can arrive.
        mPreviouslyConnected = isNetworkConnected();
        registerReceiver(new ConnectivityChangedReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        AnalyticsHelper.startFlurry(this);

        SessionManager.init();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    public static ZenranoApplication getInstance() {
        return mInstance;
    }

    /**
     * A null category or list is ignored. Non-queue lists are stored by reference, so later
     * putStory or removeStory calls change the caller's list as well. The whole list is then
     * written under the category name, and the category name index is written after it.
     */
    public void putStories(String category, List<Story> stories) {
        if (category == null || stories == null) {
            return;
        }

        if (TextUtils.equals(category, Item.MY_QUEUE)) {
            MyQueue.INSTANCE.saveStories(stories);
        } else {
            // always in memory
            mItems.put(category, stories);

            if (USE_SD_CACHE) {
                // support offline access
                SDUtil.writeSerializableObjToSD(this, category, stories);
                saveCategoriesToSD();
            }
        }
    }

    /**
     * Only the in-memory list is consulted, and a new one is created if the category is missing.
     * There is no duplicate check, so adding the same story twice stores it twice. The full list
     * is then rewritten to storage.
     */
    public void putStory(String category, Story story) {
        if (TextUtils.equals(category, Item.MY_QUEUE)) {
            MyQueue.INSTANCE.addStory(story);
        } else {
            List<Story> storiesInCategory = mItems.get(category);
            if (storiesInCategory == null) {
                storiesInCategory = new ArrayList<>();
            }
            storiesInCategory.add(story);

            mItems.put(category, storiesInCategory);

            if (USE_SD_CACHE) {
                SDUtil.writeSerializableObjToSD(this, category, storiesInCategory);
                saveCategoriesToSD();
            }
        }
    }

    public void removeStory(String category, Story story) {
        if (TextUtils.equals(category, Item.MY_QUEUE)) {
            MyQueue.INSTANCE.removeStory(story);
        } else {
            // Removes every entry whose id matches, not just the first. For ids [4,7,7,9] and id
            // 7, index 1 is removed, i steps back, the second 7 now sits at index 1 and is removed
            // too, leaving [4,9]. The list is rewritten after each removal, but the category name
            // index is not; an unknown category is a no-op.
            List<Story> storiesInCategory = mItems.get(category);
            if (storiesInCategory != null) {
                for (int i = 0; i < storiesInCategory.size(); i++) {
                    if (storiesInCategory.get(i).getId().equals(story.getId())) {
                        // The next story moved up into i, so i is looked at again.
                        storiesInCategory.remove(i--);

                        if (USE_SD_CACHE) {
                            SDUtil.writeSerializableObjToSD(this, category, storiesInCategory);
                        }
                    }
                }
            }
        }
    }

    public void removeStories(String category) {
        if (TextUtils.equals(category, Item.MY_QUEUE)) {
            MyQueue.INSTANCE.clearQueue();
        } else {
            // always in memory
            mItems.put(category, new ArrayList<Story>());

            if (USE_SD_CACHE) {
                // also remove from SD
                SDUtil.writeSerializableObjToSD(this, category, new ArrayList<>());
                saveCategoriesToSD();
            }
        }
    }

    /**
     * Determines if stories exist for the category specified
     *
     * @param category the category to determine if stories exist for
     * @return if stories exist for the category specified
     */
    @SuppressWarnings({"RedundantIfStatement", "SimplifiableIfStatement"})
    public boolean storiesExistForCategory(String category) {
        // A non-empty in-memory list answers true at once. Otherwise the result is whatever
        // SDUtil.isSerializableObjOnSD reports; the stored list is neither loaded nor checked for
        // emptiness. A null category skips the memory check and is passed to SDUtil.
        if (TextUtils.equals(category, Item.MY_QUEUE)) {
            List<Story> myQueueStories = MyQueue.INSTANCE.loadStories();
            return myQueueStories != null && myQueueStories.size() > 0;
        } else {
            boolean hasItem = category != null && mItems.containsKey(category) && !mItems.get(category).isEmpty();
            if (hasItem) {
                return true;
            }

            if (USE_SD_CACHE) {
                return hasItem || SDUtil.isSerializableObjOnSD(this, category);
            } else {
                return false;
            }
        }
    }

    /**
     * Non-queue categories need a non-empty in-memory list. Storage is read only when that list's
     * first element is null, so a category held only in storage yields null.
     */
    public Story getFirstStoryInCategory(String category) {
        if (TextUtils.equals(category, Item.MY_QUEUE)) {
            List<Story> myQueueStories = MyQueue.INSTANCE.loadStories();
            if (myQueueStories != null && myQueueStories.size() > 0) {
                return myQueueStories.get(0);
            }
        } else {
            List<Story> storiesInCategory = mItems.get(category);
            if (storiesExistForCategory(category)
                    && storiesInCategory != null
                    && storiesInCategory.size() > 0) {
                Story story = mItems.get(category).get(0);
                if (story == null) {
                    List<Story> stories = (List<Story>) SDUtil.readSerializableObjFromSD(this, category);
                    if (stories != null && stories.size() > 0) {
                        story = stories.get(0);
                    }
                }

                return story;
            }
        }

        return null;
    }

    /**
     * A null category yields an immutable empty list. Otherwise the result is the in-memory list
     * or whatever SDUtil reads, and a list read from storage is not cached back into mItems.
     */
    public List<Story> getStories(String category) {
        if (category == null) {
            return Collections.emptyList();
        }

        if (TextUtils.equals(category, Item.MY_QUEUE)) {
            return MyQueue.INSTANCE.loadStories();
        } else {
            List<Story> stories = mItems.get(category);

            if (stories == null && USE_SD_CACHE) {
                stories = (List<Story>) SDUtil.readSerializableObjFromSD(this, category);
            }

            return stories;
        }
    }

    public String getEmbedCodeForStory(Integer storyId) {
        Story story = getStory(storyId);
        return story != null ? story.getEmbedCode() : null;
    }

    /**
     * Search order is every in-memory category, then the queue, then SDUtil.getStory, and the
     * first id match wins. A story held in several categories comes from whichever Hashtable key
     * iterates first, which follows no insertion order.
     */
    public Story getStory(Integer storyId) {
        Set<String> categories = mItems.keySet();

        for (String category : categories) {
            List<Story> items = mItems.get(category);

            for (Story item : items) {
                if (item.getId().equals(storyId)) {
                    return item;
                }
            }
        }

        // Check the queue for the story
        List<Story> myQueueStories = MyQueue.INSTANCE.loadStories();
        if (myQueueStories != null) {
            for (Story item : myQueueStories) {
                if (item.getId().equals(storyId)) {
                    return item;
                }
            }
        }

        if (USE_SD_CACHE) {
            // Look for it on the SD card
            return getStoryFromSD(storyId);
        }

        return null;
    }

    private Story getStoryFromSD(Integer id) {
        return SDUtil.getStory(this, id);
    }

    /**
     * Writes the current mItems key names as a list under the fixed name "categories"; their order
     * follows Hashtable iteration.
     */
    private void saveCategoriesToSD() {
        List<String> categoryNames = new ArrayList<>();

        Set<String> keys = mItems.keySet();
        for (String key : keys) {
            categoryNames.add(key);
        }

        SDUtil.writeSerializableObjToSD(this, "categories", categoryNames);
    }

    /**
     * Unlike getStory(Integer), this never reads storage: a non-queue category missing from memory
     * returns null. A null category falls back to that full search.
     */
    public Story getStory(String category, Integer storyId) {
        if (category == null) {
            return getStory(storyId);
        }

        if (TextUtils.equals(category, Item.MY_QUEUE)) {
            List<Story> items = MyQueue.INSTANCE.loadStories();
            if (items == null) {
                return null;
            }
            for (Story item : items) {
                if (item.getId().equals(storyId)) {
                    return item;
                }
            }
        } else {
            if (mItems.containsKey(category)) {
                List<Story> items = mItems.get(category);
                for (Story item : items) {
                    if (item.getId().equals(storyId)) {
                        return item;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Gated by storiesExistForCategory, so it returns null rather than an empty list when nothing
     * is known. A category absent from memory but reported on storage is loaded through
     * SDUtil.getStoriesInCategory and is not cached.
     */
    public List<Story> getStoriesInCategory(String category) {
        if (storiesExistForCategory(category)) {
            if (TextUtils.equals(category, Item.MY_QUEUE)) {
                return MyQueue.INSTANCE.loadStories();
            } else {
                List<Story> stories = mItems.get(category);

                if (stories == null) {
                    stories = SDUtil.getStoriesInCategory(this, category);
                }
                return stories;
            }
        }
        return null;
    }

    /**
     * A null argument keeps the previous categories and skips the push defaults check.
     */
    public void setCategories(Categories categories) {
        if (categories != null) {
            mCategories = categories;
        }

        if (categories != null && getResources().getBoolean(R.bool.enablePushNotifications)) {
            PushNotificationManager.verifyDefaults(categories);
        }
    }

    public Categories getCategories() {
        return mCategories;
    }

    /**
     * Linear scan by display name that returns the first match's tag, or null if none matches.
     * setCategories must have stored non-null data first, because mCategories is iterated
     * directly.
     */
    public String getCategoryTag(String categoryName) {
        for (Category category : mCategories) {
            if (category.getName().equals(categoryName)) {
                return category.getTag();
            }
        }

        // Category could not be found
        return null;
    }

    /**
     * Reverse of getCategoryTag: the first category whose tag matches supplies the name.
     */
    public String getCategoryName(String tag) {
        for (Category category : mCategories) {
            if (category.getTag().equals(tag)) {
                return category.getName();
            }
        }

        // Category could not be found
        return null;
    }

    public AppConfiguration getAppConfiguration() {
        return ZenranoAppConfiguration.get();
    }

    /**
     * Falls back to DefaultAdConfiguration when either the app configuration or its ad section is
     * null.
     */
    public AdConfiguration getAdConfiguration() {
        AppConfiguration appConfiguration = getAppConfiguration();
        AdConfiguration adConfiguration = null;
        if (appConfiguration != null) {
            adConfiguration = appConfiguration.getAdConfiguration();
        } else {
            adConfiguration = DefaultAdConfiguration.getDefault();
        }
        if (adConfiguration == null) {
            adConfiguration = DefaultAdConfiguration.getDefault();
        }
        return adConfiguration;
    }

    /**
     * Same fallback rule as getAdConfiguration, using BackMenuInstructions.getDefault.
     */
    public BackMenuInstructions getBackMenuInstructions() {
        AppConfiguration appConfiguration = getAppConfiguration();
        BackMenuInstructions backMenuInstructions = null;
        if (appConfiguration != null) {
            backMenuInstructions = appConfiguration.getBackMenuInstructions();
        } else {
            backMenuInstructions = BackMenuInstructions.getDefault();
        }
        if (backMenuInstructions == null) {
            backMenuInstructions = BackMenuInstructions.getDefault();
        }
        return backMenuInstructions;
    }

    public String getApiEndpoint() {
        // A zenrano.api.endpoint system property overrides the built-in endpoint.
        return System.getProperty("zenrano.api.endpoint", "https://api.news-service.example");
    }

    // Gets whether or not we should play ads.
    public boolean shouldPlayAds() {
        return mPlayAds;
    }

    public void setPlayAds(boolean playAds) {
        mPlayAds = playAds;
    }

    /**
     * Get the last index viewed in the player. The value will be UNSELECTED_LAST_INDEX when there
     * is not a previously selected index
     */
    public int getLastStoryIndexViewedInPlayer() {
        return mLastIndexViewedInPlayer;
    }

    /**
     * Set the last index viewed within the player, can be used to maintain state
     * within the player
     */
    public void setLastIndexViewedInPlayer(int lastIndexViewedInPlayer) {
        mLastIndexViewedInPlayer = lastIndexViewedInPlayer;
    }

    /**
     * Reset the last viewed index to UNSELECTED_LAST_INDEX
     */
    public void clearLastIndexViewedInPlayer() {
        mLastIndexViewedInPlayer = UNSELECTED_LAST_INDEX;
    }

    public boolean isAppBackgrounded() {
        return mIsAppBackgrounded;
    }

    public void setAppBackgrounded(boolean isAppBackgrounded) {
        mIsAppBackgrounded = isAppBackgrounded;
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        // TRIM_MEMORY_UI_HIDDEN and every higher level mean the UI is no longer visible, so audio
        // focus is released and the app is marked backgrounded; the running-state levels below it
        // change nothing.
        if (level >= TRIM_MEMORY_UI_HIDDEN) {
            AudioUtils.abandonAudioFocus();
            mIsAppBackgrounded = true;
        }
    }

    public void setDeepLinkedStory(Story story) {
        mDeepLinkedStory = story;
    }

    public Story getDeepLinkedStory() {
        return mDeepLinkedStory;
    }

    public boolean isNetworkConnected() {
        NetworkInfo networkInfo = getInfo();

        return networkInfo != null && networkInfo.isConnected();
    }

    public boolean isNetworkPreviouslyConnected() {
        return mPreviouslyConnected;
    }

    public void resetNetworkPreviouslyConnected() {
        // Re-samples the current connection into the baseline that onCreate first set.
        mPreviouslyConnected = isNetworkConnected();
    }

    /**
     * True only for a connected network of mobile type; Wi-Fi or no network returns false.
     */
    public boolean isUsingCellData() {
        NetworkInfo networkInfo = getInfo();

        return networkInfo != null && networkInfo.isConnected()
                && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    private NetworkInfo getInfo() {
        final ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which both callers check
        // before use.
        return connectivityManager.getActiveNetworkInfo();
    }

    public CastManager getCastManager() {
        return mCastManager;
    }

    public TypefaceAssigner getTypefaceAssigner() {
        // Built lazily on the first call from the application context's assets, then reused on
        // later calls.
        if (mTypefaceAssigner == null) {
            mTypefaceAssigner = new TypefaceAssigner(getApplicationContext().getAssets());
        }

        return mTypefaceAssigner;
    }
}
