/*
 * Shows the download state of one item as waiting, in progress with a percentage, or finished, by
 * toggling the visibility of child views inflated into itself.
 */
package com.zenrano.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrano.R;

public class DownloadIndicator extends RelativeLayout {

    private View mInProgress;

    private View mFinished;

    private TextView mPercentage;

    private View mWaiting;

    private View mPercentSign;

    public DownloadIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflates into this view, so the child views exist before the lookups below.
        inflate(getContext(), R.layout.download_indicator, this);

        mInProgress = findViewById(R.id.download_progress);
        mFinished = findViewById(R.id.download_finished);
        mPercentage = (TextView) findViewById(R.id.download_percentage);
        mWaiting = findViewById(R.id.download_waiting);
        mPercentSign = findViewById(R.id.download_percent_sign);
    }

    public void reset() {
        mPercentage.setText("0");
        mPercentSign.setVisibility(VISIBLE);
        mWaiting.setVisibility(VISIBLE);
        mInProgress.setVisibility(INVISIBLE);
        mFinished.setVisibility(INVISIBLE);
    }

    /**
     * Leaves the percent sign as it is, so after setFinished a reset is needed before this call to
     * show the sign again.
     */
    public void setInProgress() {
        mPercentage.setText("0");
        mWaiting.setVisibility(INVISIBLE);
        mInProgress.setVisibility(VISIBLE);
        mFinished.setVisibility(INVISIBLE);
    }

    public void setProgress(int percentage) {
        // There is no clamping or range check: 42 shows as 42, and any int is shown as given.
        mPercentage.setText("" + percentage);
    }

    public void setFinished() {
        // Clears the number and hides the sign so that only the finished view shows.
        mPercentage.setText("");
        mPercentSign.setVisibility(INVISIBLE);
        mWaiting.setVisibility(INVISIBLE);
        mInProgress.setVisibility(INVISIBLE);
        mFinished.setVisibility(VISIBLE);
    }
}
