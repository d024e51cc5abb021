/*
 * Shows one story as a carousel tile. build binds the thumbnail and title, a tap on the thumbnail
 * posts the story on the app bus, and the 'More' button opens a popup menu for queueing and
 * sharing. The view is both the menu's click listener and its dismiss listener, and it posts
 * paired displayed and dismissed events around each popup. mIsInQueue is written when the popup
 * opens and read when an item is chosen, so the menu action matches the label the user saw.
 */
package com.zenrano.view;

import android.content.Context;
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
import com.zenrano.bus.events.fragment.DeviceStoryClickedEvent;
import com.zenrano.bus.events.fragment.view.CarouselPopupMenuDismissedEvent;
import com.zenrano.bus.events.fragment.view.CarouselPopupMenuDisplayedEvent;
import com.zenrano.bus.events.fragment.view.StoryAddedToQueueEvent;
import com.zenrano.bus.events.fragment.view.StoryRemovedFromQueueEvent;
import com.zenrano.model.Item;
import com.zenrano.util.GlideApp;
import com.zenrano.util.ShareUtils;

public class DeviceStoryCarouselView extends RelativeLayout implements PopupMenu.OnMenuItemClickListener, PopupMenu.OnDismissListener {

    /**
     * The story bound by build. Click handlers read this field when clicked rather than capturing
     * the build argument, so a later setStory changes what they act on.
     */
    private Story mStory;

    private View mStoryMore;

    /**
     * Queue membership as checked when the popup last opened. It decides whether the queue menu
     * item adds or removes.
     */
    private boolean mIsInQueue;

    public DeviceStoryCarouselView(Context context) {
        super(context);
    }

    public DeviceStoryCarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DeviceStoryCarouselView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void build(final Story story) {

        setStory(story);

        ImageView thumbnail = (ImageView) findViewById(R.id.story_preview_image);
        TextView title = (TextView) findViewById(R.id.story_preview_title);
        mStoryMore = findViewById(R.id.story_more);

        title.setTypeface(Typeface.createFromAsset(getResources().getAssets(), ZenranoApplication.ZENRANO_MAIN_FONT));

        String image = story.getImage();

        // The placeholder is shown while the remote image is loading.
        GlideApp.with(getContext())
                .load(image)
                .placeholder(R.drawable.video_placeholder_small)
                .into(thumbnail);

        title.setText(story.getTitle());

        thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZenranoBus.getInstance().post(new DeviceStoryClickedEvent(mStory));
            }
        });

        mStoryMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceStoryCarouselView.this.showPopup(v, DeviceStoryCarouselView.this);
            }
        });
    }

    public Story getStory() {
        return mStory;
    }

    public void setStory(Story story) {
        mStory = story;
    }

    private void showPopup(View view, PopupMenu.OnMenuItemClickListener listener) {

        // Posted before the menu is built, so listeners hear of the popup before it is shown.
        // onDismiss posts the matching dismissed event.
        ZenranoBus.getInstance().post(new CarouselPopupMenuDisplayedEvent());

        PopupMenu popup = new PopupMenu(DeviceStoryCarouselView.this.getContext(), view);
        popup.inflate(R.menu.menu_device_carousel_item_popup);

        // Offer removal instead of adding if the story is already in the user's queue
        if (ZenranoApplication.getInstance().getStory(Item.MY_QUEUE, mStory.getId()) != null) {
            mIsInQueue = true;
            // Index 0 is taken to be the queue entry, so that item must stay first in the menu
            // resource for the remove label to land on it.
            popup.getMenu().getItem(0).setTitle(R.string.remove_from_queue);
        } else {
            mIsInQueue = false;
        }

        // Leave the 'More' button selected while the popup is visible
        mStoryMore.setActivated(true);

        popup.setOnMenuItemClickListener(listener);
        popup.setOnDismissListener(this);
        popup.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.story_queue:
                // Toggles the local queue and announces the change on the bus. A story added here
                // gets the remove label the next time the popup opens.
                if (mIsInQueue) {
                    ZenranoApplication.getInstance().removeStory(Item.MY_QUEUE, mStory);
                    ZenranoBus.getInstance().post(new StoryRemovedFromQueueEvent(mStory));

                } else {
                    ZenranoApplication.getInstance().putStory(Item.MY_QUEUE, mStory);
                    ZenranoBus.getInstance().post(new StoryAddedToQueueEvent(mStory));
                }
                return true;

            case R.id.story_share_to_email:
                ShareUtils.shareStoryToEmail(getContext(), mStory);
                return true;

            case R.id.story_share_to_facebook:
                // Facebook and Twitter receive a short URL built from the story id, while the
                // email share receives the whole story.
                ShareUtils.shareUrlOnFacebook(getContext(), ShareUtils.createTinyUrl(mStory.getId()));
                return true;

            case R.id.story_share_to_twitter:
                ShareUtils.shareStoryToTwitter(getContext(), mStory.getTitle(), ShareUtils.createTinyUrl(mStory.getId()));
                return true;

            // Returning false for any other id leaves the click unconsumed.
            default:
                return false;
        }
    }

    @Override
    public void onDismiss(PopupMenu popupMenu) {
        // Remove the selected state after the popup is dismissed
        mStoryMore.setActivated(false);
        // Pairs with the event posted in showPopup, closing each display and dismiss cycle.
        ZenranoBus.getInstance().post(new CarouselPopupMenuDismissedEvent());
    }
}
