/*
 * Looks up the device's advertising ID on a background thread and hands it, or null, to an
 * optional listener on the main thread. Google Play services is asked first; any exception from
 * that call is printed and the lookup goes on. If that gives no ID and the device maker is Amazon,
 * the ID is read from the secure settings key advertising_id instead.
 */
package com.zenrano.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

public class FetchAdvertisingIdTask extends AsyncTask<Void, Void, String> {

    /**
     * Package-private, so only classes in this package can implement it.
     */
    interface OnCompleteListener {
        void onComplete(String advertisingId);
    }

    private final Context context;

    private OnCompleteListener onCompleteListener;

    public FetchAdvertisingIdTask(Context context) {
        this.context = context;
    }

    public void setOnCompleteListener(OnCompleteListener onCompleteListener) {
        this.onCompleteListener = onCompleteListener;
    }

    @Override
    protected String doInBackground(Void... params) {
        AdvertisingIdClient.Info adInfo = null;
        try {
            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String advertisingId = null;
        // Falls back only when Play services gave no info or a null ID.
        if (adInfo != null && adInfo.getId() != null) {
            advertisingId = adInfo.getId();
        } else if (isAmazon()) {
            try {
                advertisingId = Settings.Secure.getString(context.getContentResolver(),
                        "advertising_id");
            } catch (Exception e) {
                // ignore
            }
        }

        return advertisingId;
    }

    @Override
    protected void onPostExecute(String advertisingId) {
        super.onPostExecute(advertisingId);
        if (onCompleteListener != null) {
            onCompleteListener.onComplete(advertisingId);
        }
    }

    /**
     * Case-insensitive match on the build maker, so "Amazon" and "AMAZON" both count.
     */
    public static boolean isAmazon() {
        return Build.MANUFACTURER.equalsIgnoreCase("amazon");
    }
}
