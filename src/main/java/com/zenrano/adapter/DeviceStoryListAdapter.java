/*
 * Shows stories in a list through ArrayAdapter, reusing recycled rows and rebuilding each one with
 * its story. Rows are split into two view types, live streams and other stories, so a recycled row
 * is only handed back for a story of the same kind, even though both kinds use the same layout.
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
import com.zenrano.model.LiveStreamStory;
import com.zenrano.view.DeviceStoryItemView;

import java.util.List;

public class DeviceStoryListAdapter extends ArrayAdapter<Story> {

    private static final int TYPE_LIVE = 0;
    private static final int TYPE_STORY = 1;

    private Context mContext;
    private List<Story> mStories;

    StoryViewHolderItem mViewHolder;

    public DeviceStoryListAdapter(Context context, int resource, List<Story> objects) {
        super(context, resource, objects);
        mContext = context;
        mStories = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Story story = getItem(position);
        // The inflater is fetched on every call, even for recycled rows, and the Activity cast
        // throws if the context is not an Activity.
        LayoutInflater layoutInflater = ((Activity) mContext).getLayoutInflater();

        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.device_story_list_item, parent, false);
            mViewHolder = new StoryViewHolderItem();
            mViewHolder.storyViewItem = (DeviceStoryItemView) convertView;
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (StoryViewHolderItem) convertView.getTag();
        }
        mViewHolder.storyViewItem.build(story);

        return convertView;
    }

    public List<Story> getStories() {
        return mStories;
    }

    @Override
    public int getItemViewType(int position) {
        // Type numbers must stay within 0 to getViewTypeCount() minus 1: here 0 for a
        // LiveStreamStory and 1 for any other story.
        return getItem(position) instanceof LiveStreamStory ? TYPE_LIVE : TYPE_STORY;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    public static class StoryViewHolderItem {
        public DeviceStoryItemView storyViewItem;
    }
}
