/*
 * Stand-in for DynamicGrid's DynamicGridView (org.askerov.dynamicgrid; not served): a GridView
 * with an edit mode in which the item being dragged moves to the cell under the finger, through
 * its BaseDynamicGridAdapter, and lifting the finger tells the OnDropListener.
 */
package org.askerov.dynamicgrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class DynamicGridView extends GridView {

    public interface OnDropListener {
        void onActionDrop();
    }

    private boolean mEditMode;
    private int mDragPosition = INVALID_POSITION;
    private OnDropListener mDropListener;

    public DynamicGridView(Context context) {
        super(context);
    }

    public DynamicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Cells don't wobble in this stand-in's edit mode, whatever is asked.
     */
    public void setWobbleInEditMode(boolean wobbleInEditMode) {
    }

    public void setOnDropListener(OnDropListener dropListener) {
        mDropListener = dropListener;
    }

    public boolean isEditMode() {
        return mEditMode;
    }

    /**
     * Starts edit mode with the item at position picked up.
     */
    public void startEditMode(int position) {
        mEditMode = true;
        mDragPosition = position;
    }

    public void stopEditMode() {
        mEditMode = false;
        mDragPosition = INVALID_POSITION;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEditMode || mDragPosition == INVALID_POSITION) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int target = pointToPosition((int) event.getX(), (int) event.getY());
                if (target != INVALID_POSITION && target != mDragPosition) {
                    ((BaseDynamicGridAdapter<?>) getAdapter()).reorderItems(mDragPosition, target);
                    mDragPosition = target;
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragPosition = INVALID_POSITION;
                if (mDropListener != null) {
                    mDropListener.onActionDrop();
                }
                return true;
            default:
                return true;
        }
    }
}
