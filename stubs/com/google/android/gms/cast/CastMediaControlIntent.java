/*
 * Stand-in for the Cast SDK's CastMediaControlIntent (com.google.android.gms.cast): the media
 * route control category of a receiver application.
 */
package com.google.android.gms.cast;

public final class CastMediaControlIntent {
    private static final String CATEGORY_CAST = "com.google.android.gms.cast.CATEGORY_CAST";

    private CastMediaControlIntent() {
    }

    public static String categoryForCast(String applicationId) {
        return CATEGORY_CAST + "/" + applicationId.toUpperCase(java.util.Locale.US);
    }
}
