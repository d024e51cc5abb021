package com.zenrano.activity;

import android.view.View;
import android.view.ViewGroup;

import com.zenrano.R;
import com.zenrano.api.model.response.Story;
import com.zenrano.util.TabletUtils;

/**
 * The story screen of phones and tablets: the video above the story's details and its list's Up
 * Next stories in portrait, the video alone in landscape.
 */
public class DeviceStoryDetailsActivity extends BaseStoryDetailsActivity
{
	@Override
	protected void buildStoryDetailsAndUpNextFragment()
	{
		super.buildStoryDetailsAndUpNextFragment();
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.story_details_container, mDetailsFragment)
				.replace(R.id.up_next_container, mUpNextFragment)
				.commit();
	}

	/**
	 * Shows the story in the details and Up Next lists and plays it; the index follows the story
	 * when it is in the list.
	 */
	@Override
	protected void setNewStory(final Story story)
	{
		mStory = story;
		int index = findStoryLocation(story);
		if (index != -1)
		{
			mCurrentVideoIndex = index;
		}

		mDetailsFragment.build(story);
		if (!TabletUtils.isTablet())
		{
			mDetailsFragment.setStoryMetadata(story);
			mDetailsFragment.scrollUp();
		}
		mDetailsFragment.setStoryDetails(story);
		mDetailsFragment.setStorySources(story);
		if (mStoriesList != null && !mStoriesList.isEmpty())
		{
			mUpNextFragment.setSelectedStoryId(story.getId());
		}

		playVideo(story, false);
	}

	@Override
	public void showDetailsSection(final boolean show)
	{
		findViewById(R.id.details_section).setVisibility(show ? View.VISIBLE : View.GONE);
		findViewById(R.id.toolbar).setVisibility(show ? View.VISIBLE : View.GONE);

		ViewGroup.LayoutParams params = mPlayerLayout.getLayoutParams();
		params.height = show ? getResources().getDimensionPixelSize(R.dimen.video_player_height) : ViewGroup.LayoutParams.MATCH_PARENT;
		mPlayerLayout.setLayoutParams(params);
	}
}
