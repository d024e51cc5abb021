/*
 * Shows an alert that cannot be cancelled, with a title and message taken from the fragment's
 * arguments, and posts a NoNetworkOkClickedEvent on ZenranoBus when the user presses OK.
 * newInstance packs the two strings into a Bundle and onCreateDialog reads them back with the same
 * keys. The fragment therefore has to be created through newInstance, or given equivalent
 * arguments, before it is shown.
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
import com.zenrano.bus.events.fragment.NoNetworkOkClickedEvent;

public class NoNetworkDialogFragment extends DialogFragment {

    /**
     * These keys are shared by newInstance and onCreateDialog; renaming one side breaks the lookup
     * and the dialog text comes back null.
     */
    private static final String EXTRA_TITLE = "extra_title";
    private static final String EXTRA_MESSAGE = "extra_message";

    /**
     * Keeping the strings in arguments rather than fields lets them survive when the system
     * recreates the fragment through its empty constructor.
     */
    public static NoNetworkDialogFragment newInstance(String title, String message) {
        Bundle arguments = new Bundle();
        arguments.putString(EXTRA_TITLE, title);
        arguments.putString(EXTRA_MESSAGE, message);

        NoNetworkDialogFragment fragment = new NoNetworkDialogFragment();
        fragment.setArguments(arguments);

        return fragment;
    }

    public NoNetworkDialogFragment() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // getArguments returns null if the fragment was built with the bare constructor, and the
        // next line would then throw.
        Bundle arguments = getArguments();
        String title = arguments.getString(EXTRA_TITLE);
        String message = arguments.getString(EXTRA_MESSAGE);

        // Back presses and outside touches cannot dismiss the dialog, so the user can close it
        // only through OK, which always posts the event.
        setCancelable(false);

        final AlertDialog alertDialog = new AlertDialog.Builder(
                getActivity(), R.style.LightDialog)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        ZenranoBus.getInstance().post(new NoNetworkOkClickedEvent());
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
            }
        });

        return alertDialog;
    }
}
