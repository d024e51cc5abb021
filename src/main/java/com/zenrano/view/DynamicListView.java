/*
 * Reorders a ListView's rows by dragging. A long press marks the pressed row as moving, and from
 * then on touch events bypass normal list handling. Each move over another row takes the story at
 * the moving position out of the adapter's list and inserts it at the row under the finger.
 * Lifting or cancelling ends the drag, and the listener is called only if at least one move
 * happened. The adapter must be a StableDeviceStoryListAdapter whose getStories() list can be
 * modified.
 */
package com.zenrano.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenrano.adapter.StableDeviceStoryListAdapter;

/**
 * A ListView whose rows are reordered by dragging: a long press picks a row up, moving the finger
 * over another row moves it there in the adapter's list, and lifting it tells the
 * OnItemMovedListener once the order has changed.
 */
public class DynamicListView extends ListView {

    public interface OnItemMovedListener {
        void onItemMoved();
    }

    private OnItemMovedListener mOnItemMovedListener;
    /**
     * Index in the adapter's list of the dragged row; it follows the row as it moves and is
     * INVALID_POSITION outside a drag.
     */
    private int mMobilePosition = INVALID_POSITION;
    private boolean mCellIsMobile;
    private boolean mOrderChanged;

    public DynamicListView(Context context) {
        super(context);
        init();
    }

    public DynamicListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DynamicListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                mMobilePosition = position;
                mCellIsMobile = true;
                mOrderChanged = false;
                return true;
            }
        });
    }

    public void setOnItemMovedListener(OnItemMovedListener onItemMovedListener) {
        mOnItemMovedListener = onItemMovedListener;
    }

    public boolean isCellBeingMoved() {
        return mCellIsMobile;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Until a long press starts a drag, touches reach ListView for scrolling and clicks;
        // during a drag every event is consumed, so the list does not scroll under the finger.
        if (!mCellIsMobile) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int target = pointToPosition((int) event.getX(), (int) event.getY());
                if (target != INVALID_POSITION && target != mMobilePosition) {
                    StableDeviceStoryListAdapter adapter = (StableDeviceStoryListAdapter) getAdapter();
                    // Remove then add moves one item: dragging from 1 to 3 in [A,B,C,D] removes B,
                    // giving [A,C,D], then inserts it at 3, giving [A,C,D,B].
                    adapter.getStories().add(target, adapter.getStories().remove(mMobilePosition));
                    adapter.notifyDataSetChanged();
                    mMobilePosition = target;
                    mOrderChanged = true;
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mCellIsMobile = false;
                mMobilePosition = INVALID_POSITION;
                // A drag that never crossed another row ends without notifying.
                if (mOrderChanged && mOnItemMovedListener != null) {
                    mOnItemMovedListener.onItemMoved();
                }
                return true;
            default:
                return true;
        }
    }
}
