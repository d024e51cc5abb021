/*
 * Builds a light-styled AlertDialog and turns each answer into a bus event, so the fragment keeps
 * no state of its own and callers learn the outcome only by subscribing to the two events.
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
import com.zenrano.bus.events.fragment.myqueue.AcceptCellularDataEvent;
import com.zenrano.bus.events.fragment.myqueue.RefuseCellularDataEvent;

/**
 * Warns that offline videos would download over cell data. Accepting posts
 * AcceptCellularDataEvent; refusing, or cancelling the dialog, posts RefuseCellularDataEvent.
 */
public class CellWarningDialogFragment extends DialogFragment {

    /**
     * A public no-argument constructor lets the framework recreate the fragment after a
     * configuration change or process restore.
     */
    public CellWarningDialogFragment() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog alert = new AlertDialog.Builder(
                getActivity(), R.style.LightDialog)
                .setTitle(R.string.cell_warning_title)
                .setMessage(R.string.cell_warning_message)
                .setPositiveButton(R.string.cell_warning_accept, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        ZenranoBus.getInstance().post(new AcceptCellularDataEvent());
                    }
                })
                .setNegativeButton(R.string.cell_warning_refuse, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        ZenranoBus.getInstance().post(new RefuseCellularDataEvent());
                    }
                })
                .create();

        // Colours are set in the show listener because AlertDialog.getButton returns the buttons
        // only once the dialog has been shown.
        alert.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(
                        ContextCompat.getColor(getActivity(), R.color.zenrano_purple));
                alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(
                        ContextCompat.getColor(getActivity(), R.color.zenrano_purple));
            }
        });

        return alert;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Back or an outside tap cancels, while a button press dismisses without cancelling, so
        // each way out posts exactly one event.
        ZenranoBus.getInstance().post(new RefuseCellularDataEvent());
    }
}
