/*
 * Lists up-next stories, drawing each row as a DeviceStoryItemView with a now-playing overlay and
 * a label. setSelectedStoryId records which story is playing and redraws the list, and getView
 * shows the overlay only on the row whose story id equals it. Rows are inflated once and reused
 * through a holder kept in the view's tag.
 */
package com.zenrano.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zenrano.R;
import com.zenrano.api.model.response.Story;
import com.zenrano.application.ZenranoApplication;
import com.zenrano.view.DeviceStoryItemView;

import java.util.List;

public class UpNextStoryListAdapter extends ArrayAdapter<Story> {

    private Context mContext;

    private StoryViewHolderItem mViewHolder;
    /**
     * Holds 0 until setSelectedStoryId is first called.
     */
    private int mSelectedStoryId;

    public UpNextStoryListAdapter(Context context, int resource, List<Story> objects) {
        super(context, resource, objects);
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater layoutInflater = (
                    (Activity) mContext).getLayoutInflater();

            convertView = layoutInflater.inflate(R.layout.upnext_story_list_item, parent, false);

            mViewHolder = new StoryViewHolderItem();
            mViewHolder.storyViewItem = (DeviceStoryItemView) convertView;
            // The overlay and the label are looked up once here and kept in the holder, so
            // recycled rows skip findViewById.
            mViewHolder.mNowPlayingOverlay = convertView.findViewById(R.id.story_playing);
            mViewHolder.mNowPlayingUpNext = (TextView) convertView.findViewById(R.id.up_next_now_playing);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (StoryViewHolderItem) convertView.getTag();
        }

        // The main font is loaded from assets on every getView call, for new and recycled rows
        // alike.
        Typeface regularTypeface = Typeface.createFromAsset(getContext().getAssets(), ZenranoApplication.ZENRANO_MAIN_FONT);
        mViewHolder.mNowPlayingUpNext.setTypeface(regularTypeface);

        Story story = getItem(position);
        // Visibility is set in both branches because a recycled row may still show the overlay
        // from the story it showed before.
        if (story.getId().equals(mSelectedStoryId)) {
            mViewHolder.mNowPlayingOverlay.setVisibility(View.VISIBLE);
        } else {
            mViewHolder.mNowPlayingOverlay.setVisibility(View.GONE);
        }
        mViewHolder.storyViewItem.build(story);

        return convertView;
    }

    public void setSelectedStoryId(int id) {
        mSelectedStoryId = id;
        notifyDataSetChanged();
    }

    public static class StoryViewHolderItem {
        public DeviceStoryItemView storyViewItem;
        public View mNowPlayingOverlay;
        public TextView mNowPlayingUpNext;
    }
}
