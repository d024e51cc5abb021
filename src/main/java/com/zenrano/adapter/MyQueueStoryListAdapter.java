/*
 * Shows stories in a list with the my-queue item layout, which is inflated only when no recycled
 * row is given. Each row's root view is kept in a holder set as its tag, and getView rebuilds it
 * with the story at that position. getStories returns the list passed to the constructor, and
 * StableDeviceStoryListAdapter builds on this class.
 */
package com.zenrano.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.zenrano.R;
import com.zenrano.api.model.response.Story;
import com.zenrano.view.DeviceStoryItemView;

import java.util.List;

public class MyQueueStoryListAdapter extends ArrayAdapter<Story> {

    private Context mContext;
    private List<Story> mStories;

    /**
     * Each getView call reassigns this, so it holds only the latest row's holder.
     */
    StoryViewHolderItem mViewHolder;

    public MyQueueStoryListAdapter(Context context, int resource, List<Story> objects) {
        // The resource id goes to ArrayAdapter, but getView inflates view_my_queue_story_item
        // whatever id was passed.
        super(context, resource, objects);
        mContext = context;
        mStories = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater layoutInflater = (
                    (Activity) mContext).getLayoutInflater();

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
