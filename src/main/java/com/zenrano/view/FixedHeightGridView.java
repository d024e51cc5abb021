/*
 * Lets a GridView be measured at the full height of all its rows while expanded, so it can sit
 * inside a scrolling parent. setExpanded requests layout so that the change takes effect.
 */
package com.zenrano.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView that, when expanded, is as tall as all its rows, for a grid inside a scrolling
 * container.
 */
public class FixedHeightGridView extends GridView {

    private boolean mExpanded;

    public FixedHeightGridView(Context context) {
        super(context);
    }

    public FixedHeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedHeightGridView(Context context, AttributeSet attrs, int defStyle) {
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
            // An AT_MOST spec with a huge size lets every row be measured; shifting right by 2
            // keeps the value inside the size bits, because a MeasureSpec stores its mode in the
            // top two bits.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
            // Storing the measured height in the layout params fixes the grid's height; layout
            // params must already exist, that is, the view must have a parent.
            getLayoutParams().height = getMeasuredHeight();
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
