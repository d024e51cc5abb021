/*
 * Keeps the device advertising ID and its do-not-track flag. init writes both to SharedPreferences
 * and replaces a process-wide instance, which the static getters then read. Before init runs,
 * getAdvertisingId returns null and getDNTValue returns 0, whereas the UNKNOWN constant carries
 * DNT 1 and the id "unknown".
 */
package com.zenrano.model;

import android.content.SharedPreferences;

/**
 * This class describes user  advertisingId and DNT flag
 */

public class AdvertisingId {

    private final int dnt;

    private final String advertisingId;

    public static final int UNKNOWN_DNT = 1;


    public static final String UNKNOWN_ADVERTISING_ID = "unknown";

    public static final AdvertisingId UNKNOWN = new AdvertisingId(UNKNOWN_DNT, UNKNOWN_ADVERTISING_ID);

    private static final String DNT = "dnt";

    private static final String ADVERTISING_ID = "advertising_id";

    private static AdvertisingId instance;

    public static AdvertisingId init(SharedPreferences preferences, int dnt, String advertisingId){
        // These are two separate edits, each written asynchronously by apply(); the in-memory
        // instance is replaced without waiting for either.
        preferences.edit().putString(ADVERTISING_ID, advertisingId).apply();
        preferences.edit().putInt(DNT, dnt).apply();
        instance = new AdvertisingId(dnt, advertisingId);
        return instance;
    }

    public static AdvertisingId unknown(){
        return UNKNOWN;
    }

    public static String getAdvertisingId(){
        return instance != null ? instance.getAdId() : null;
    }

    public static int getDNTValue(){
        // A fallback of 0 means no tracking limit under shouldLimitAdTracking's rule, unlike
        // UNKNOWN's value of 1.
        return instance != null ? instance.getDntValue() : 0;
    }

    public static AdvertisingId get(){
        return instance;
    }

    private AdvertisingId(final int dnt, final String advertisingId) {
        this.dnt = dnt;
        this.advertisingId = advertisingId;
    }

    /**
     * True only for a DNT value of exactly 1, so UNKNOWN limits tracking.
     */
    public boolean shouldLimitAdTracking() {
        return this.dnt == 1;
    }

    public int getDntValue() {
        return this.dnt;
    }

    public String getAdId() {
        return this.advertisingId;
    }
}
