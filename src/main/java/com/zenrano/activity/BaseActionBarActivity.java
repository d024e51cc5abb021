package com.zenrano.activity;

import android.support.v7.app.AppCompatActivity;

import com.zenrano.R;
import com.zenrano.fragment.dialog.NoNetworkDialogFragment;

/**
 * The app's action bar screens: AppCompat, with the no-network notice.
 */
public abstract class BaseActionBarActivity extends AppCompatActivity
{
	private static final String NO_NETWORK_DIALOG_TAG = "no_network_dialog";

	private NoNetworkDialogFragment mNoNetworkDialog;

	/**
	 * Shows the no-network notice; cancelable lets back or an outside tap close it.
	 */
	public void showNoNetworkDialog(boolean cancelable)
	{
		mNoNetworkDialog = NoNetworkDialogFragment.newInstance(getString(R.string.no_network_warning_title),
				getString(R.string.no_network_warning));
		mNoNetworkDialog.show(getFragmentManager(), NO_NETWORK_DIALOG_TAG);
		getFragmentManager().executePendingTransactions();
		mNoNetworkDialog.setCancelable(cancelable);
	}

	public boolean isDialogVisible()
	{
		return mNoNetworkDialog != null && mNoNetworkDialog.isAdded();
	}

	public void dismissDialog()
	{
		if (isDialogVisible())
		{
			mNoNetworkDialog.dismissAllowingStateLoss();
		}
		mNoNetworkDialog = null;
	}
}
