package com.zenrano.fragment;

import android.support.v4.app.Fragment;

import com.zenrano.api.model.response.Story;

/**
 * Holds one details pager page's Story and title. Both stay null until their setters are called,
 * since nothing here assigns them.
 */
public class BaseStoryDetailsPagerFragment extends Fragment {

    protected String mPageTitle;
    protected Story mStory;

    /**
     * The Story for each page of the details pager.
     */
    public Story getStory() {
        return mStory;
    }

    /**
     * A setter for the Story to pass to the current page in the details pager.
     */
    public void setStory(Story story) {
        mStory = story;
    }

    /**
     * A getter for the page's title.
     */
    public String getPageTitle() {
        return mPageTitle;
    }

    /**
     * A setter for the page's title.
     */
    public void setPageTitle(String pageTitle) {
        mPageTitle = pageTitle;
    }
}
