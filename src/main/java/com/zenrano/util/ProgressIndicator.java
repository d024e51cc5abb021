package com.zenrano.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.zenrano.R;

/**
 * A helper class that helps in handling the loading progress bar.
 */
public class ProgressIndicator {
  /**
   * Only the most recently started dialog is tracked. stop() and isShowing() refer to that one.
   */
  private static ProgressIndicator mProgressIndicator = new ProgressIndicator();
  private ProgressDialog mProgressDialog;

  private ProgressIndicator() {}

  public static ProgressIndicator getInstance() {
    return mProgressIndicator;
  }

  /**
   * Shows a progress bar using the given context and the given message.
   * @param context The context for the dialog.
   * @param message The message to show on the dialog.
   * @param onCancelListener The listener to call when the dialog is cancelled.
   */
  public void start(Context context, String message, DialogInterface.OnCancelListener onCancelListener) {
    // A dialog still showing from an earlier start is closed first, so none is left behind.
    stop();
    mProgressDialog = new ProgressDialog(context, R.style.LightDialog);
    mProgressDialog.setIndeterminate(true);
    // Cancelable, so the back key can close the dialog. That triggers onCancelListener when one is
    // given.
    mProgressDialog.setCancelable(true);
    mProgressDialog.setMessage(message);

    // A null listener leaves the dialog with no cancel callback.
    if (onCancelListener != null) {
      mProgressDialog.setOnCancelListener(onCancelListener);
    }

    mProgressDialog.show();
  }

  /**
   * Shows a progress bar using the given context and a string to find
   * in the strings resource file.
   * @param context The context for the dialog.
   * @param resId The resource id of the string to use for this
   * dialog.
   * @param onCancelListener The listener to call when the dialog is cancelled.
   */
  public void start(Context context, int resId, DialogInterface.OnCancelListener onCancelListener) {
    String message = context.getResources().getString(resId);
    start(context, message, onCancelListener);
  }

  /**
   * Dismisses the progress bar if it is showing.
   */
  public void stop() {
    if (isShowing()) {
      mProgressDialog.dismiss();
    }
  }

  public boolean isShowing() {
    return mProgressDialog != null && mProgressDialog.isShowing();
  }
}
