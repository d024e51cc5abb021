/*
 * Exposes device and app details to the JavaScript of a WebView page and lets that script open and
 * close short-lived local TCP listeners. Most getters return fixed values, build properties or
 * secure settings. The listener methods share mServers: openPort binds a Server on a random port
 * in a range and records it, and closePort stops one, then drops every recorded Server whose
 * thread has already ended.
 */
package com.facebook.fbfiretv;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.webkit.JavascriptInterface;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

// Functions to perform in response to JS events
public class ApplicationDetectionBridge {
    /**
     * Servers keyed by the port they were opened on. openPort adds entries, and closePort and
     * cleanServersMap remove them.
     */
    private Map<Integer, Server> mServers;
    private Context mContext;
    private String mAccessToken;
    private String mBundleName;

    ApplicationDetectionBridge(String accessToken, Context c, String bundleName) {
        mServers = new HashMap<Integer, Server>();
        mContext = c;
        mAccessToken = accessToken;
        mBundleName = bundleName;
    }

    @JavascriptInterface
    public String getLocalIP() {
        // Holds the last non-loopback, non-IPv4 address seen. It is returned only when no
        // interface yields an IPv4 address, and stays null if nothing is found or listing the
        // interfaces throws SocketException.
        String address = null;
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                // Point-to-point links and interfaces whose name contains p2p are skipped, so
                // their addresses are never reported.
                if (intf.isPointToPoint() || intf.getName().toLowerCase().contains("p2p")) {
                    continue;
                }
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        if (inetAddress instanceof Inet4Address) {
                            // The first non-loopback IPv4 address ends the whole search at once.
                            return inetAddress.getHostAddress();
                        }
                        address = inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
        }
        return address;
    }

    @JavascriptInterface
    public String getCapabilities() { return "probe"; }

    @JavascriptInterface
    public String getClientToken() {
        return mAccessToken;
    }

    @JavascriptInterface
    public String getIDForVendor() { return ""; }

    @JavascriptInterface
    public String getLoggedInEmail() { return ""; }

    @JavascriptInterface
    public String getPlatform() {
        return "fire_tv";
    }

    @JavascriptInterface
    public String getPlatformModel() {
        return Build.MODEL;
    }

    @JavascriptInterface
    public String getPlatformVersion() {
        return Build.VERSION.RELEASE;
    }

    @JavascriptInterface
    public String getSDKVersion() {
        return Config.VERSION;
    }

    @JavascriptInterface
    public String getAdvertisingIdentifier() {
        ContentResolver cr = mContext.getContentResolver();
        // Reads the system-wide advertising_id secure setting as stored, which is null if it is
        // unset.
        return Settings.Secure.getString(cr,"advertising_id");
    }

    @JavascriptInterface
    public boolean getTrackingEnabled() {
        ContentResolver cr = mContext.getContentResolver();
        boolean enabled = true;
        try {
            // A limit_ad_tracking value of 0 means tracking is allowed, and any other value means
            // it is limited. A missing setting falls through to the default of true.
            int res = Settings.Secure.getInt(cr, "limit_ad_tracking");
            return (res == 0);
        } catch (Settings.SettingNotFoundException e) {
        }
        return enabled;
    }

    @JavascriptInterface
    public String getVersionBuild() {
        return Build.VERSION.RELEASE;
    }

    @JavascriptInterface
    public String getAppBundle() { return mBundleName; }

    @JavascriptInterface
    public void log(String s) {
        // we don't send error logs to server
    }

    @JavascriptInterface
    public int openPort(int min, int max, String res, int ttl) {
        // Picks a port uniformly in the inclusive range from min to max. For example, min 5000 and
        // max 5002 gives nextInt(3), so the port is 5000, 5001 or 5002.
        int port = new Random().nextInt((max - min) + 1) + min;
        Server srv;
        try {
            srv = new Server(port, res, ttl);
        } catch (IOException e) {
            // 0 tells the script that no listener was opened, for example when the chosen port is
            // already bound.
            return 0;
        }
        mServers.put(port, srv);
        return port;
    }

    @JavascriptInterface
    public boolean closePort(int port) {
        Server srv = mServers.get(port);
        if (srv != null) {
            srv.stopServer();
            mServers.remove(port);
        }
        // Runs on every call, even for a port that is not recorded, and removes servers whose
        // threads ended after their ttl. The result is always true.
        cleanServersMap();
        return true;
    }

    private void cleanServersMap() {
        ArrayList<Integer> keys = new ArrayList<Integer>(mServers.keySet());
        for (Integer key : keys) {
            if (!mServers.get(key).isRunning()) {
                mServers.remove(key);
            }
        }
    }
}
