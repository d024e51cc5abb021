package com.zenrano.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenrano.application.ZenranoApplication;
import com.zenrano.bus.ZenranoBus;
import com.zenrano.bus.events.fragment.ConnectivityChangedEvent;

/**
 * BroadcastReceiver event that determines whether internet connectivity has changed
 * If it has, send a Bus event out to fragments
 */
public class ConnectivityChangedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts that leave connectivity unchanged post nothing. The stored previous state is
        // reset only when a change is seen, and before fragments hear of it.
        boolean wasPreviouslyConnected =
                ZenranoApplication.getInstance().isNetworkPreviouslyConnected();

        boolean isConnected =
                ZenranoApplication.getInstance().isNetworkConnected();

        if (isConnected != wasPreviouslyConnected) {
            ZenranoApplication.getInstance().resetNetworkPreviouslyConnected();

            // Update fragment state
            ZenranoBus.getInstance().post(new ConnectivityChangedEvent(isConnected));
        }
    }

}
