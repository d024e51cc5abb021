/*
 * Extends the my-queue list adapter with stable ids. Each story is mapped to its index in the
 * constructor's list, and getItemId looks the story up, so its id stays the same when it moves.
 * Removing a story through the adapter also drops its entry from the map.
 */
package com.zenrano.adapter;

import android.content.Context;

import com.zenrano.api.model.response.Story;

import java.util.HashMap;
import java.util.List;

public class StableDeviceStoryListAdapter extends MyQueueStoryListAdapter {

    final int INVALID_ID = -1;
    HashMap<Story, Integer> mIdMap = new HashMap<Story, Integer>();

    public StableDeviceStoryListAdapter(Context context, int textViewResourceId, List<Story> objects) {
        super(context, textViewResourceId, objects);
        // Stories are map keys, so stories that are equal under equals share the last index; for
        // example, one story at 0 and again at 2 gets id 2 and leaves one map entry.
        for (int i = 0; i < objects.size(); ++i) {
            mIdMap.put(objects.get(i), i);
        }
    }

    @Override
    public long getItemId(int position) {
        // Positions outside the map's size, and stories the map does not hold, get INVALID_ID.
        if (position < 0 || position >= mIdMap.size()) {
            return INVALID_ID;
        }

        Integer id = mIdMap.get(getItem(position));
        return id != null ? id : INVALID_ID;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public void remove(Story object) {
        super.remove(object);
        mIdMap.remove(object);
    }
}
