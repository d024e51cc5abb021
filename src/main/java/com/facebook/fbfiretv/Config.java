package com.facebook.fbfiretv;

/**
 * Runtime configuration for the Application Detection SDK.
 */
public class Config {

    public static final String TAG = "FBfiretv";
    /**
     * Sent to the page as sdk_version and returned by getSDKVersion.
     */
    public static final String VERSION = "3.1";
    public static final boolean FBDEBUG = false;
}
