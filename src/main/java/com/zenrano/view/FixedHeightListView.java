/*
 * Lets a ListView be measured at the full height of all its rows while expanded, for use inside a
 * scrolling parent. setExpanded requests a new layout so the change applies.
 */
package com.zenrano.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView that, when expanded, is as tall as all its rows, for a list inside a scrolling
 * container.
 */
public class FixedHeightListView extends ListView {

    private boolean mExpanded;

    public FixedHeightListView(Context context) {
        super(context);
    }

    public FixedHeightListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedHeightListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    public void setExpanded(boolean expanded) {
        mExpanded = expanded;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mExpanded) {
            // Integer.MAX_VALUE >> 2 is the largest size that fits a MeasureSpec beside its two
            // mode bits, so AT_MOST with it measures every row.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
            // The measured full height goes into the layout params, which exist only once the list
            // has a parent.
            getLayoutParams().height = getMeasuredHeight();
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
