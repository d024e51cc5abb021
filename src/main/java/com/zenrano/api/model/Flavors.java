/*
 * Holds four flavor name strings, which differ in capitalization, and isFireTV, which returns
 * false without checking anything.
 */
package com.zenrano.api.model;

public class Flavors {
    public static final String FIRETV = "firetv";
    public static final String ANDROIDTV = "AndroidTV";
    public static final String AMAZON = "amazon";
    public static final String PLAINANDROID = "plainandroid";

    public static boolean isFireTV() {
        return false;
    }
}
