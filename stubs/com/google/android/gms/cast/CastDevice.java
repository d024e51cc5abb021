/*
 * Stand-in for the Cast SDK's CastDevice (com.google.android.gms.cast; the support-library era
 * SDK is not served): a receiver known by id and name, carried in a media route's extras.
 */
package com.google.android.gms.cast;

import android.os.Bundle;

public class CastDevice {
    private static final String EXTRA_DEVICE_ID = "com.google.android.gms.cast.EXTRA_CAST_DEVICE_ID";
    private static final String EXTRA_DEVICE_NAME = "com.google.android.gms.cast.EXTRA_CAST_DEVICE_NAME";

    private final String mDeviceId;
    private final String mFriendlyName;

    public CastDevice(String deviceId, String friendlyName) {
        mDeviceId = deviceId;
        mFriendlyName = friendlyName;
    }

    /**
     * The device that the bundle (a route's extras) names, or null when it names none.
     */
    public static CastDevice getFromBundle(Bundle extras) {
        if (extras == null || !extras.containsKey(EXTRA_DEVICE_ID)) {
            return null;
        }
        return new CastDevice(extras.getString(EXTRA_DEVICE_ID), extras.getString(EXTRA_DEVICE_NAME));
    }

    public void putInBundle(Bundle extras) {
        extras.putString(EXTRA_DEVICE_ID, mDeviceId);
        extras.putString(EXTRA_DEVICE_NAME, mFriendlyName);
    }
}
