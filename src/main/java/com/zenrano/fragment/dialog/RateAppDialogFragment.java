/*
 * Decides whether to invite the user to rate the app and, if so, shows a three-button dialog. Each
 * construction of the fragment adds one to a launch count stored through PreferencesManager. Both
 * show overloads check shouldShowDialog and do nothing unless three things hold: the user has not
 * opted out, some activity can handle the store link, and the count has reached MAX_LAUNCHES.
 * Rating now or choosing never sets the do-not-prompt flag, while later resets the count so the
 * cycle starts over.
 */
package com.zenrano.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;

import com.zenrano.R;
import com.zenrano.application.ZenranoApplication;
import com.zenrano.settings.PreferencesManager;

import java.util.List;

/**
 * Class that extends the abstract DialogFragment class. This class is in charge of counting the
 * number of times the app has been opened and constructing the dialog that invites the user to rate
 * the app.
 */
public class RateAppDialogFragment extends DialogFragment {

    private static final int DAYS_BEFORE_PROMPT = 0;
    /**
     * This is the threshold for mLaunchCount. With a stored count of 24, the next construction
     * gives 25, which meets the threshold and allows the prompt.
     */
    private static final int MAX_LAUNCHES = 25;

    /**
     * The opt-out flag is read once at construction. Button clicks update the stored preference,
     * not this field.
     */
    private boolean mDontShowPrompt;
    private int mLaunchCount;
    private Intent mTargetIntent;

    public static RateAppDialogFragment newInstance() {
        return new RateAppDialogFragment();
    }

    /**
     * Counting happens here, so every instance built counts as one launch, whether or not it is
     * later shown.
     */
    public RateAppDialogFragment() {
        mDontShowPrompt = PreferencesManager.getInstance().getDontPromptForRating();

        //Add +1 to the stored number of launches.
        mLaunchCount = PreferencesManager.getInstance().getLaunchCount() + 1;
        PreferencesManager.getInstance().setLaunchCount(mLaunchCount);

        //Get a Uri of where the app lives on Google Play
        mTargetIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.zenrano"));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog alertDialog = new AlertDialog.Builder(
                getActivity(), R.style.LightDialog)
                .setTitle(R.string.rate_dialog_title)
                .setMessage(R.string.rate_dialog_message)
                .setNeutralButton(R.string.rate_dialog_button_later, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        buttonLaterClicked();
                    }
                })
                .setPositiveButton(R.string.rate_dialog_button_never, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        buttonNeverClicked();
                    }
                })
                .setNegativeButton(R.string.rate_dialog_button_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        buttonNowClicked();
                    }
                })
                .create();

        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(
                        ContextCompat.getColor(getActivity(), R.color.zenrano_purple));
                alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(
                        ContextCompat.getColor(getActivity(), R.color.zenrano_purple));
                alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(
                        ContextCompat.getColor(getActivity(), R.color.zenrano_purple));
            }
        });

        return alertDialog;
    }

    private void buttonNowClicked() {
        PreferencesManager.getInstance().setDontPromptForRating(true);
        // The flag is saved before the store opens, so the prompt stays off even if the user
        // leaves the store without rating.
        startActivity(mTargetIntent);
    }

    private void buttonNeverClicked() {
        PreferencesManager.getInstance().setDontPromptForRating(true);
    }

    private void buttonLaterClicked() {
        // Resetting to 0 means the next construction stores 1, so another 25 constructions must
        // pass before the count reaches MAX_LAUNCHES again.
        PreferencesManager.getInstance().setLaunchCount(0);
    }

    private boolean shouldShowDialog() {
        // Because && short-circuits, the package manager is queried only when the user has not
        // opted out.
        return !mDontShowPrompt &&
                canLaunchPlatformAppStore() &&
                mLaunchCount >= MAX_LAUNCHES;
    }

    private boolean canLaunchPlatformAppStore() {
        PackageManager manager = ZenranoApplication.getInstance().getPackageManager();
        // Flags of 0 apply no filtering. An empty list means nothing on the device handles the
        // market link, so the prompt is suppressed instead of offering a button that could open
        // nothing.
        List<ResolveInfo> activities = manager.queryIntentActivities(mTargetIntent, 0);
        return activities.size() > 0;
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        if (shouldShowDialog()) {
            return super.show(transaction, tag);
        }
        // -1 tells the caller that no transaction was committed; super.show would otherwise return
        // the commit id.
        return -1;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        if (shouldShowDialog()) {
            // When the check fails, this overload returns without showing or adding the fragment.
            super.show(manager, tag);
        }
    }
}
