/*
 * Keeps a single process-wide public IP value. The first init call fixes it, and each later call
 * returns that same instance and ignores its argument.
 */
package com.zenrano.model;

public class PublicIP {

    public static final String NO_IP = "";
    public static final PublicIP EMPTY = new PublicIP(NO_IP);
    private static PublicIP instance;

    private PublicIP(String ip){
        publicIPAddress = ip;
    }

    public static PublicIP init(String ip) {
        if (instance == null) {
            instance = new PublicIP(ip);
        }

        return instance;
    }

    public static PublicIP empty() {
        return EMPTY;
    }

    /**
     * Returns NO_IP until init has run.
     */
    public static String getPublicIpAddress() {
        return instance != null ? instance.publicIPAddress : NO_IP;

    }

    private final String publicIPAddress;
}
