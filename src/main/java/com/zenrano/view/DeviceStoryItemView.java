/*
 * Shows one story as a list row with a thumbnail, date, title and queued marker, and offers the
 * same queue and share popup menu as the carousel tile. build chooses between a locally downloaded
 * image and the remote one, and sets the marker from the queue as it stands at build time.
 * Choosing a share item first logs an analytics event keyed to the screen orientation, then hands
 * the story to the share helper. Subclasses reuse build and reach the marker through the protected
 * field.
 */
package com.zenrano.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrano.R;
import com.zenrano.api.model.response.Story;
import com.zenrano.application.ZenranoApplication;
import com.zenrano.bus.ZenranoBus;
import com.zenrano.bus.events.fragment.view.StoryAddedToQueueEvent;
import com.zenrano.bus.events.fragment.view.StoryRemovedFromQueueEvent;
import com.zenrano.model.Item;
import com.zenrano.settings.PreferencesManager;
import com.zenrano.util.AnalyticsHelper;
import com.zenrano.util.DateUtils;
import com.zenrano.util.GlideApp;
import com.zenrano.util.OfflineVideosManager;
import com.zenrano.util.ShareUtils;

public class DeviceStoryItemView extends RelativeLayout implements PopupMenu.OnMenuItemClickListener {

    private Story mStory;

    /**
     * Protected so a subclass can hide or show the queued marker after build has set it.
     */
    protected ImageView mStoryAddedToQueue;

    private View mStoryMore;

    /**
     * Written by showPopup and read by onMenuItemClick. It fixes whether the queue item adds or
     * removes for the popup that is open.
     */
    private boolean mIsInQueue;

    public Story getStory() {
        return mStory;
    }

    public void setStory(Story story) {
        mStory = story;
    }

    public DeviceStoryItemView(Context context) {
        super(context);
    }

    public DeviceStoryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DeviceStoryItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {

        switch (item.getItemId()) {
            // Updates the queue and posts the change. In this class only build sets the queued
            // marker, so the row's marker changes when the row is rebuilt.
            case R.id.story_queue:
                if (mIsInQueue) {
                    ZenranoApplication.getInstance().removeStory(Item.MY_QUEUE, mStory);
                    ZenranoBus.getInstance().post(new StoryRemovedFromQueueEvent(mStory));

                } else {
                    ZenranoApplication.getInstance().putStory(Item.MY_QUEUE, mStory);
                    ZenranoBus.getInstance().post(new StoryAddedToQueueEvent(mStory));
                }
                return true;

            case R.id.story_share_to_email:
                // Each share branch logs its analytics event before starting the share.
                reportShareEmailEventToFlurry();
                ShareUtils.shareStoryToEmail(getContext(), mStory);
                return true;

            case R.id.story_share_to_facebook:
                reportShareFacebookEventToFlurry();
                ShareUtils.shareUrlOnFacebook(getContext(), ShareUtils.createTinyUrl(mStory.getId()));
                return true;

            case R.id.story_share_to_twitter:
                reportShareTwitterEventToFlurry();
                // The short URL is built from the story id only; the title is passed separately.
                String tinyUrl = ShareUtils.createTinyUrl(mStory.getId());
                ShareUtils.shareStoryToTwitter(getContext(), mStory.getTitle(), tinyUrl);
                return true;

            default:
                return false;
        }
    }

    public void build(final Story story) {

        setStory(story);

        ImageView thumbnail = (ImageView) findViewById(R.id.story_thumbnail);
        TextView date = (TextView) findViewById(R.id.story_date);
        TextView title = (TextView) findViewById(R.id.story_title);
        mStoryMore = findViewById(R.id.story_more);
        mStoryAddedToQueue = (ImageView) findViewById(R.id.story_added_to_queue);

        Typeface defaultTypeFace = Typeface.createFromAsset(getResources().getAssets(), ZenranoApplication.ZENRANO_MAIN_FONT);
        date.setTypeface(defaultTypeFace);
        title.setTypeface(defaultTypeFace);

        String image = story.getImage();

        // Use the downloaded image when offline and the story's content is available locally
        if (!ZenranoApplication.getInstance().isNetworkConnected()
                && PreferencesManager.getInstance().isOfflineVideosModeEnabled()
                && OfflineVideosManager.getInstance().isOfflineContentDownloaded(mStory)) {
            // Reached only when all three conditions hold: no network, offline mode enabled, and
            // this story's content downloaded. A connected device loads the remote image even when
            // a local copy exists.
            GlideApp.with(getContext())
                    .load(OfflineVideosManager.getInstance().getImageFile(mStory))
                    .placeholder(R.drawable.video_placeholder_small)
                    .fitCenter()
                    .centerCrop()
                    .into(thumbnail);
        } else {
            // Also taken when offline without a downloaded copy, so the remote URL is still
            // requested.
            GlideApp.with(getContext())
                    .load(image)
                    .placeholder(R.drawable.video_placeholder_small)
                    .fitCenter()
                    .centerCrop()
                    .into(thumbnail);
        }
        // Determine if the story is already added to the queue
        boolean storyIsAddedToQueue = ZenranoApplication.getInstance().getStory(Item.MY_QUEUE, mStory.getId()) != null;

        // Show added to queue icon.
        if (storyIsAddedToQueue) {
            // INVISIBLE rather than GONE keeps the marker's space in the layout.
            mStoryAddedToQueue.setVisibility(VISIBLE);

        } else {
            mStoryAddedToQueue.setVisibility(INVISIBLE);
        }

        date.setText(DateUtils.formatUnixTimeStamp(story.getDate(), DateUtils.MONTH_TEXT_DAY_FORMAT));
        title.setText(story.getTitle());

        mStoryMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceStoryItemView.this.showPopup(v, DeviceStoryItemView.this);
            }
        });
    }

    /**
     * Unlike the carousel version, this posts no bus events around the popup. The dismiss listener
     * only clears the 'More' button's activated state.
     */
    private void showPopup(View view, PopupMenu.OnMenuItemClickListener listener) {
        PopupMenu popup = new PopupMenu(DeviceStoryItemView.this.getContext(), view);
        popup.inflate(R.menu.menu_device_carousel_item_popup);

        // Offer removal instead of adding if the story is already in the user's queue
        if (ZenranoApplication.getInstance().getStory(Item.MY_QUEUE, mStory.getId()) != null) {
            mIsInQueue = true;
            // Index 0 must be the queue entry in the menu resource for this relabel to reach it.
            popup.getMenu().getItem(0).setTitle(R.string.remove_from_queue);
        } else {
            mIsInQueue = false;
        }

        // Leave the 'More' button selected while the popup is visible
        mStoryMore.setActivated(true);

        popup.setOnMenuItemClickListener(listener);
        popup.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(android.widget.PopupMenu menu) {
                mStoryMore.setActivated(false);
            }
        });
        popup.show();
    }

    private void reportShareEmailEventToFlurry() {
        // Any orientation other than portrait, including an undefined one, is logged as landscape.
        boolean portraitMode = (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
        if (portraitMode) {
            AnalyticsHelper.logEvent(AnalyticsHelper.SHARE_EMAIL_MAIN_PORTRAIT);
        } else {
            AnalyticsHelper.logEvent(AnalyticsHelper.SHARE_EMAIL_MAIN_LANDSCAPE);
        }
    }

    /**
     * Uses the same portrait-or-landscape split as the email report, with the Facebook events.
     */
    private void reportShareFacebookEventToFlurry() {
        boolean portraitMode = (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
        if (portraitMode) {
            AnalyticsHelper.logEvent(AnalyticsHelper.SHARE_FACEBOOK_MAIN_PORTRAIT);
        } else {
            AnalyticsHelper.logEvent(AnalyticsHelper.SHARE_FACEBOOK_MAIN_LANDSCAPE);
        }
    }

    /**
     * Uses the same split, with the Twitter events.
     */
    private void reportShareTwitterEventToFlurry() {
        boolean portraitMode = (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
        if (portraitMode) {
            AnalyticsHelper.logEvent(AnalyticsHelper.SHARE_TWITTER_MAIN_PORTRAIT);
        } else {
            AnalyticsHelper.logEvent(AnalyticsHelper.SHARE_TWITTER_MAIN_LANDSCAPE);
        }
    }
}
