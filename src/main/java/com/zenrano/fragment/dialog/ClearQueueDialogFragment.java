/*
 * Asks the user to confirm clearing the queue and, only when the positive button is pressed, posts
 * a ClearQueueClickedEvent to the shared ZenranoBus instance so that subscribers do the actual
 * clearing. The negative button has no listener, so it just dismisses the dialog and nothing is
 * posted.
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
import com.zenrano.bus.events.fragment.myqueue.ClearQueueClickedEvent;

public class ClearQueueDialogFragment extends DialogFragment {

    public ClearQueueDialogFragment() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog alert = new AlertDialog.Builder(
                getActivity(), R.style.LightDialog)
                .setTitle(R.string.clear_queue)
                .setMessage(R.string.clear_queue_confirmation)
                .setPositiveButton(R.string.clear_queue_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The event carries no data, so subscribers must act on the event type
                        // alone.
                        ZenranoBus.getInstance().post(new ClearQueueClickedEvent());
                    }
                })
                .setNegativeButton(R.string.clear_queue_no, null)
                .create();

        // Tinting waits for the show listener because getButton returns the buttons only after the
        // dialog has been shown. Right after create() they are not yet available.
        alert.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(
                        ContextCompat.getColor(getActivity(), R.color.zenrano_purple));
                alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(
                        ContextCompat.getColor(getActivity(), R.color.zenrano_purple));
            }
        });
        alert.show();

        return alert;
    }
}
