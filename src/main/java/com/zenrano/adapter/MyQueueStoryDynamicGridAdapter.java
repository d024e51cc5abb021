/*
 * Renders stories in a dynamic grid with the my-queue item layout, whose root must be a
 * DeviceStoryItemView. New cells are inflated and tagged with a view holder, and recycled cells
 * get their holder back from the tag. Either way, the holder's view is rebuilt from the story at
 * that position.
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

public class MyQueueStoryDynamicGridAdapter extends BaseDynamicGridAdapter<Story> {

    private List<Story> mStories;

    /**
     * Points at the holder of the latest getView call only, because each call reassigns it.
     */
    StoryViewHolderItem mViewHolder;

    public MyQueueStoryDynamicGridAdapter(Context context, List<Story> stories) {
        super(context, stories);
        mStories = stories;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // Only a fresh cell needs inflating, and the context must be an Activity for this
            // cast.
            LayoutInflater layoutInflater = (
                    (Activity) getContext()).getLayoutInflater();

            convertView = layoutInflater.inflate(R.layout.view_my_queue_story_item, parent, false);

            mViewHolder = new StoryViewHolderItem();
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
