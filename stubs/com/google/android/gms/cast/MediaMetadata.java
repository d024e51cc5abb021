/*
 * Stand-in for the Cast SDK's MediaMetadata (com.google.android.gms.cast): the title and subtitle
 * a receiver would show. The stand-in receiver shows nothing, so they are not kept.
 */
package com.google.android.gms.cast;

public class MediaMetadata {
    public static final int MEDIA_TYPE_MOVIE = 1;
    public static final String KEY_TITLE = "com.google.android.gms.cast.metadata.TITLE";
    public static final String KEY_SUBTITLE = "com.google.android.gms.cast.metadata.SUBTITLE";

    public MediaMetadata(int mediaType) {
    }

    public void putString(String key, String value) {
    }
}
