/*
 * Shows an alert that cannot be cancelled, with a caller-supplied title and message and a single
 * OK button that only dismisses it. Nothing is posted and no listener is attached, so callers are
 * not told about the click. newInstance must be used so that onCreateDialog finds its arguments.
 */
package com.zenrano.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import com.zenrano.R;

public class SingleChoiceDialogFragment extends DialogFragment {

    /**
     * These keys are written by newInstance and read back in onCreateDialog; both sides must match
     * or the text comes back null.
     */
    private static final String EXTRA_TITLE = "extra_title";
    private static final String EXTRA_MESSAGE = "extra_message";

    public static SingleChoiceDialogFragment newInstance(String title, String message) {
        Bundle arguments = new Bundle();
        arguments.putString(EXTRA_TITLE, title);
        arguments.putString(EXTRA_MESSAGE, message);

        SingleChoiceDialogFragment fragment = new SingleChoiceDialogFragment();
        fragment.setArguments(arguments);

        return fragment;
    }

    public SingleChoiceDialogFragment() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // This is null if the fragment was made with the bare constructor, and the next line would
        // then throw.
        Bundle arguments = getArguments();
        String title = arguments.getString(EXTRA_TITLE);
        String message = arguments.getString(EXTRA_MESSAGE);
        // With cancelling disabled, OK is the only way the user can close the dialog.
        setCancelable(false);

        final AlertDialog alertDialog = new AlertDialog.Builder(
                getActivity(), R.style.LightDialog)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .create();

        // Tinting waits for the dialog to be shown, because only then does getButton return the
        // buttons.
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
