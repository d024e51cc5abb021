/*
 * Describes one menu entry as a display name plus resource ids for its selected and unselected
 * states, and the caller picks between the two ids through the getters. The static constants hold
 * the localised titles for the known entries and for two section headers. Each title is resolved
 * once from string resources through the application instance.
 */
package com.zenrano.model;

import com.zenrano.R;
import com.zenrano.application.ZenranoApplication;

public class Item {

    /**
     * These constants read string resources when the class first loads, so
     * ZenranoApplication.getInstance() must already return the application. The strings keep the
     * language that was active at that moment.
     */
    public static final String TOP_STORIES = ZenranoApplication.getInstance().getResources().getString(R.string.top_stories);

    public static final String HEADLINES = ZenranoApplication.getInstance().getResources().getString(R.string.headlines);

    public static final String TRENDING = ZenranoApplication.getInstance().getResources().getString(R.string.trending);

    public static final String LIVE_STREAM = ZenranoApplication.getInstance().getResources().getString(R.string.live_stream);

    public static final String SEARCH = ZenranoApplication.getInstance().getResources().getString(R.string.search);

    public static final String MY_QUEUE = ZenranoApplication.getInstance().getResources().getString(R.string.my_queue);

    public static final String SETTINGS = ZenranoApplication.getInstance().getResources().getString(R.string.settings);

    public static final String FEEDBACK = ZenranoApplication.getInstance().getResources().getString(R.string.feedback);

    /**
     * The last two constants are section header titles, not entry names.
     */
    public static final String CATEGORIES_HEADER = ZenranoApplication.getInstance().getResources().getString(R.string.categories);

    public static final String MORE_HEADER = ZenranoApplication.getInstance().getResources().getString(R.string.more);

    private String mName;
    /**
     * Stored as Integer, but the getters return int. Unboxing means a null id passed to the
     * constructor throws NullPointerException when it is read.
     */
    private Integer mSelectedStateResourceId;
    private Integer mUnselectedStateResourceId;

    public Item(String name, Integer selectedStateResourceId, Integer unselectedStateResourceId) {
        mName = name;
        mSelectedStateResourceId = selectedStateResourceId;
        mUnselectedStateResourceId = unselectedStateResourceId;
    }

    public String getName() {
        return mName;
    }

    public int getSelectedStateResourceId() {
        return mSelectedStateResourceId;
    }

    public int getUnselectedStateResourceId() {
        return mUnselectedStateResourceId;
    }
}
