/*
 * Confirms turning off offline mode and reports the answer through ZenranoBus as a
 * DeleteOfflineVideosEvent whose boolean tells subscribers which button was pressed. Both buttons
 * post, so subscribers hear a yes or a no. Closing the dialog by back press or an outside touch
 * posts nothing, because no cancel listener is set.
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
import com.zenrano.bus.events.fragment.myqueue.DeleteOfflineVideosEvent;

public class DeleteOfflineVideosDialogFragment extends DialogFragment {

    public DeleteOfflineVideosDialogFragment() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog alert = new AlertDialog.Builder(
                getActivity(), R.style.LightDialog)
                .setTitle(R.string.disable_offline)
                .setMessage(R.string.stop_offline_confirmation)
                .setPositiveButton(R.string.clear_queue_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // true means the user confirmed; the positive button reuses the queue
                        // dialog's yes label.
                        ZenranoBus.getInstance().post(new DeleteOfflineVideosEvent(true));
                    }
                })
                .setNegativeButton(R.string.clear_queue_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // false is posted on the negative button, so subscribers can tell an
                        // explicit refusal apart from a silent dismissal.
                        ZenranoBus.getInstance().post(new DeleteOfflineVideosEvent(false));
                    }
                })
                .create();

        // Both buttons get the app's purple once shown, since the button views can only be fetched
        // after the dialog is shown.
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
