/*
 * Stores device and connection details and writes them as a nested object under the device key of
 * the request body, renaming fields to short keys such as fireDeviceId to ifa and doNotTrack to
 * dnt.
 */
package com.zenrano.api.model.bidrequests;

import org.json.JSONObject;

public class DeviceBidRequestItem implements BidRequestItem {

    private final String DEVICE = "device";

    private final String IP = "ip";
    private final String UA = "ua";
    private final String DNT = "dnt";
    private final String IFA = "ifa";
    private final String OS = "os";
    private final String OSV = "osv";
    private final String W = "w";
    private final String H = "h";
    private final String MODEL = "model";
    private final String LANGUAGE = "language";
    private final String CONNECTIONTYPE = "connectiontype";
    private final String MAKE = "make";

    private final String ip;
    private final String userAgent;
    private final int doNotTrack;
    private final String fireDeviceId;
    private final String operatingSystem;
    private final String operatingSystemVersion;
    private final int deviceWidth;
    private final int deviceHeight;
    private final String model;
    private final String language;
    private final int connectionType;
    private final String make;

    /**
     * Twelve positional arguments, eight String and four int; swapping two Strings, such as model
     * and language, still compiles, so callers must keep this order.
     */
    public DeviceBidRequestItem(String ip, String userAgent, int doNotTrack, String fireDeviceId, String operatingSystem, String operatingSystemVersion, int deviceWidth, int deviceHeight, String model, String language, int connectionType, String make) {
        this.ip = ip;
        this.userAgent = userAgent;
        this.doNotTrack = doNotTrack;
        this.fireDeviceId = fireDeviceId;
        this.operatingSystem = operatingSystem;
        this.operatingSystemVersion = operatingSystemVersion;
        this.deviceWidth = deviceWidth;
        this.deviceHeight = deviceHeight;
        this.model = model;
        this.language = language;
        this.connectionType = connectionType;
        this.make = make;
    }

    @Override
    public void appendParams(JSONObject postBodyObject) throws Exception {
        JSONObject deviceJson = new JSONObject();

        // A null String, such as a missing user agent or advertising id, removes its key rather
        // than storing null, so the device object may lack ua or ifa.
        deviceJson.put(IP, ip);
        deviceJson.put(UA, userAgent);
        deviceJson.put(DNT, doNotTrack);
        deviceJson.put(IFA, fireDeviceId);
        deviceJson.put(OS, operatingSystem);
        deviceJson.put(OSV, operatingSystemVersion);
        deviceJson.put(W, deviceWidth);
        deviceJson.put(H, deviceHeight);
        deviceJson.put(MODEL, model);
        deviceJson.put(LANGUAGE, language);
        deviceJson.put(CONNECTIONTYPE, connectionType);
        deviceJson.put(MAKE, make);

        // Replaces any device entry already in the body.
        postBodyObject.put(DEVICE, deviceJson);
    }
}
