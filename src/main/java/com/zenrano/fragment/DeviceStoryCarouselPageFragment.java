/*
 * Shows one story of the top-stories carousel. newInstance puts the story id into the fragment
 * arguments, which are kept when the fragment is recreated. onActivityCreated then looks up the
 * story in the application by that id and builds the carousel view from it.
 */
package com.zenrano.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrano.R;
import com.zenrano.api.model.response.Story;
import com.zenrano.application.ZenranoApplication;
import com.zenrano.view.DeviceStoryCarouselView;

/**
 * Fragment which represents single carousel page on the {@link com.zenrano.fragment.DeviceStoriesFragment}.
 */
public class DeviceStoryCarouselPageFragment extends Fragment {
    private static final String ARGS_STORY_ID = "story_id";

    private DeviceStoryCarouselView mCarouselView;

    public static DeviceStoryCarouselPageFragment newInstance(int storyId) {
        DeviceStoryCarouselPageFragment fragment = new DeviceStoryCarouselPageFragment();

        Bundle args = new Bundle();
        args.putInt(ARGS_STORY_ID, storyId);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.device_story_carousel_item, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Kept for onActivityCreated, which runs after this method and fills the view.
        mCarouselView = (DeviceStoryCarouselView) view.findViewById(R.id.story_preview_view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Bundle.getInt returns 0 when the key is absent, though newInstance always sets it.
        Integer storyId = getArguments().getInt(ARGS_STORY_ID);
        Story story = ZenranoApplication.getInstance().getStory(storyId);

        mCarouselView.build(story);
    }
}
