/*
 * Invites the user to change notification settings. The positive button posts a
 * NavigateToSettingsEvent on ZenranoBus and leaves the navigation itself to subscribers, while
 * cancel closes the dialog without posting anything. The title and message are fixed string
 * resources rather than arguments, so newInstance takes no parameters.
 */
package com.zenrano.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import com.zenrano.R;
import com.zenrano.bus.ZenranoBus;
import com.zenrano.bus.events.fragment.NavigateToSettingsEvent;

public class UpdateNotificationSettingsDialogFragment extends DialogFragment {

    /**
     * This is a plain factory; the fragment holds no state or arguments, so it is the same as
     * using the empty constructor.
     */
    public static UpdateNotificationSettingsDialogFragment newInstance() {
        return new UpdateNotificationSettingsDialogFragment();
    }

    public UpdateNotificationSettingsDialogFragment() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog alertDialog = new AlertDialog.Builder(
                getActivity(), R.style.LightDialog)
                .setTitle(R.string.notifications_settings_title)
                .setMessage(R.string.notifications_settings_text)
                .setPositiveButton(R.string.notifications_go_to_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The dialog still dismisses itself after this click, so navigation
                        // happens while it closes.
                        ZenranoBus.getInstance().post(new NavigateToSettingsEvent());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();

        // The purple tint is applied once the dialog is shown, because the buttons cannot be
        // fetched before then.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(
                        ContextCompat.getColor(getActivity(), R.color.zenrano_purple));
                alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(
                        ContextCompat.getColor(getActivity(), R.color.zenrano_purple));
            }
        });
        return alertDialog;
    }
}
