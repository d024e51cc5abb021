/*
 * Renders stories in a dynamic grid, inflating the device story item layout for new cells and
 * filling each cell from the story at its position. A view holder stored as the view's tag is read
 * back when a cell is recycled. getStories returns the list passed to the constructor.
 */
package com.zenrano.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrano.R;
import com.zenrano.api.model.response.Story;
import com.zenrano.view.DeviceStoryItemView;

import java.util.List;

import org.askerov.dynamicgrid.BaseDynamicGridAdapter;

public class DeviceStoryDynamicGridAdapter extends BaseDynamicGridAdapter<Story> {

    private List<Story> mStories;

    /**
     * Holds the holder of the cell handled by the latest getView call; every call overwrites it,
     * so it only means something during that call.
     */
    StoryViewHolderItem mViewHolder;

    public DeviceStoryDynamicGridAdapter(Context context, List<Story> stories) {
        super(context, stories);
        mStories = stories;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // The context must be an Activity, or this cast throws ClassCastException.
            LayoutInflater layoutInflater = (
                    (Activity) getContext()).getLayoutInflater();

            convertView = layoutInflater.inflate(R.layout.device_story_list_item, parent, false);
            mViewHolder = new StoryViewHolderItem();
            // The inflated root itself is the DeviceStoryItemView, so the layout's root must be
            // that type.
            mViewHolder.storyViewItem = (DeviceStoryItemView) convertView;
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (StoryViewHolderItem) convertView.getTag();
        }

        Story story = getItem(position);
        mViewHolder.storyViewItem.build(story);

        return convertView;
    }

    public List<Story> getStories() {
        return mStories;
    }

    public static class StoryViewHolderItem {
        public DeviceStoryItemView storyViewItem;
    }
}
