/*
 * Feeds a fragment pager with one page per story, and each page is built from the story's id only.
 * setStories swaps in a new list and makes the pager rebuild every page.
 */
package com.zenrano.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.zenrano.api.model.response.Story;
import com.zenrano.fragment.DeviceStoryCarouselPageFragment;

import java.util.ArrayList;
import java.util.List;

public class DeviceStoryCarouselAdapter extends FragmentStatePagerAdapter {

    private List<Story> mStories;

    public DeviceStoryCarouselAdapter(FragmentManager fm, List<Story> stories) {
        super(fm);

        // A null list becomes an empty one, so getCount and getItem never dereference null.
        if (stories != null) {
            mStories = stories;
        } else {
            mStories = new ArrayList<Story>();
        }
    }

    @Override
    public Fragment getItem(int position) {

        Story story = mStories.get(position);
        return DeviceStoryCarouselPageFragment.newInstance(story.getId());
    }

    @Override
    public int getCount() {
        return mStories.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // No page keeps its story across setStories: each one is built again.
        return POSITION_NONE;
    }

    public void setStories(List<Story> stories) {
        // A null list is ignored, and the current stories stay on screen.
        if (stories != null) {
            mStories = stories;
            notifyDataSetChanged();
        }
    }
}
