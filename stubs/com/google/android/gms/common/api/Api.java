/*
 * Stand-in for Play services' Api (com.google.android.gms.common.api): the Cast SDK that the app
 * was written for is not served, so its GoogleApiClient stand-in takes this plain named Api. The
 * build drops the served class of the same name in favour of this one.
 */
package com.google.android.gms.common.api;

public final class Api<O> {
    public Api(String name) {
    }
}
