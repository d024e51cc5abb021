/*
 * Builds the JSON bid requests for a fixed endpoint URL, one per slot id in the app's slot_ids
 * string array. createBidRequest gathers id, impression, app and device parts as BidRequestItem
 * objects, and the BidRequest constructor runs their appendParams to produce the post body. Screen
 * size comes from the system display metrics, device details from Build, the default locale and
 * secure settings, and the connection code from the active network through the private
 * ConnectionType enum. getLocalIpAddress and isConnectionFast are standalone static helpers.
 */
package com.zenrano.api.model.bidrequests;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.zenrano.R;
import com.zenrano.application.ZenranoApplication;
import com.zenrano.model.PublicIP;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class BidRequestFactory {

    /**
     * Reads the slot ids through ZenranoApplication's context; an empty array returns an empty
     * list, and a repeated slot id gives a repeated request.
     */
    public static List<BidRequest> createBidRequests (){
        List<BidRequest> requests = new ArrayList<>();
        Context context = ZenranoApplication.getInstance().getApplicationContext();

        String[] slotIds = context.getResources().getStringArray(R.array.slot_ids);

        for (String slotId : slotIds)
        {
            // Each call reads display, settings and network state afresh, so requests in one list
            // can differ if the connection changes mid-loop.
            BidRequest request = createBidRequest(context, slotId);

            requests.add(request);
        }

        return requests;
    }

    public static BidRequest createBidRequest (Context context, String slotId){
        // Parts are appended in list order, id, imp, app, device; each writes a different
        // top-level key, so the order does not change the keys produced.
        List<BidRequestItem> items = new LinkedList<>();

        // Build time in milliseconds as text, e.g. 1234567890123 becomes "1234567890123"; requests
        // built in the same millisecond by the createBidRequests loop share an id.
        String id = Long.toString(System.currentTimeMillis());

        items.add(new IdBidRequestItem(id));

        // System display metrics give the pixel size used both for the video w and h and for the
        // device w and h.
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();

        int displayWidth = displayMetrics.widthPixels;
        int displayHeight = displayMetrics.heightPixels;

        // Nesting ext inside video inside imp places the slot id at imp[0].video.ext.slotId in the
        // finished body.
        ExtBidRequestItem ext = new ExtBidRequestItem(slotId);

        VideoExtensionBidRequestItem videoExtensionBidRequestItem = new VideoExtensionBidRequestItem(displayWidth, displayHeight, ext);

        // Each request carries one impression, so its id is the fixed "1".
        ImpBidRequestItem imp = new ImpBidRequestItem("1", videoExtensionBidRequestItem);

        List<ImpBidRequestItem> imps = Arrays.asList(imp);

        items.add(new ImpBidRequestItems(imps));

        // App id comes from a string resource and bundle from the package name; name and domain
        // are literals.
        String appId = context.getString(R.string.amazon_app_id);
        String appBundle = context.getPackageName();

        items.add(new AppBidRequestItem(appId, "Headlines", appBundle, "https://www.headlines.example"));

        String ip = PublicIP.getPublicIpAddress();
        // http.agent may be unset, giving null, in which case the device object omits ua.
        String userAgent = System.getProperty("http.agent");
        String deviceOs = "Android";
        String deviceOsVersion = Build.VERSION.RELEASE;
        String deviceModel = Build.MODEL;
        String deviceLanguage = Locale.getDefault().getLanguage();

        // Defaults used if the lookup fails. getInt throws when limit_ad_tracking is absent,
        // before advertising_id is read, so dnt stays 0 and ifa is empty; if only advertising_id
        // is absent, getString returns null and ifa is left out.
        int deviceDoNotTrack = 0;
        String deviceFireId = "";
        try {
            ContentResolver contentResolver = context.getContentResolver();
            deviceDoNotTrack = Settings.Secure.getInt(contentResolver, "limit_ad_tracking");
            deviceFireId = Settings.Secure.getString(contentResolver, "advertising_id");
        } catch (Settings.SettingNotFoundException e) {
        }
        String deviceMake = Build.MANUFACTURER;

        // Checks run ethernet, then Wi-Fi, then mobile, each querying the active network again;
        // with no active or connected network, or another type, the code stays 0.
        int connectionType = ConnectionType.Unknown.typeCode;
        if (isConnectedEthernet(context)) {
            connectionType = ConnectionType.Ethernet.typeCode;
        } else if (isConnectedWifi(context)) {
            connectionType = ConnectionType.Wifi.typeCode;
        } else if (isConnectedMobile(context)) {
            NetworkInfo networkInfo = getNetworkInfo(context);

            // The subtype is a TelephonyManager network type; for example NETWORK_TYPE_LTE maps to
            // 6 and NETWORK_TYPE_EDGE to 4.
            int mobileType = networkInfo.getSubtype();

            connectionType = getMobileConnectionType(mobileType);
        }

        items.add(new DeviceBidRequestItem(ip, userAgent, deviceDoNotTrack, deviceFireId, deviceOs, deviceOsVersion, displayWidth, displayHeight, deviceModel, deviceLanguage, connectionType, deviceMake));

        return new BidRequest("https://aax.amazon-adsystem.com/e/mdtb/ads", items);
    }

    /**
     * Returns null when no network is active; the isConnected checks test for that before reading
     * it.
     */
    private static NetworkInfo getNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }

    private static boolean isConnectedEthernet(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        return (info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_ETHERNET);
    }

    private static boolean isConnectedWifi(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        return (info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI);
    }

    private static boolean isConnectedMobile(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        return (info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE);
    }

    /**
     * Sorts subtypes into 2G (4), 3G (5) and LTE (6); a connected mobile network with an unlisted
     * subtype reports 0, the same code as no network.
     */
    private static int getMobileConnectionType(int mobileType){
        int connectionType = ConnectionType.Unknown.typeCode;
        switch (mobileType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN: //api<8 : replace by 11
                connectionType = ConnectionType.TwoGCellNetwork.typeCode;
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:  //api<13 : replace by 15
                connectionType = ConnectionType.ThreeGCellNetwork.typeCode;
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:    //api<11 : replace by 13
                connectionType = ConnectionType.FourGCellNetwork.typeCode;
                break;
            default:
                connectionType = ConnectionType.Unknown.typeCode;
        }

        return connectionType;
    }

    /**
     * Returns the first non-loopback IPv4 address in interface enumeration order, skipping IPv6,
     * or null if none is found or listing fails with SocketException.
     */
    public static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface networkInterface = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = networkInterface.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && (inetAddress instanceof Inet4Address)) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Wi-Fi is fast whatever subType is; mobile is fast only for subtypes returning true below,
     * e.g. HSPAP true, EDGE false; any other type, including ethernet, is false.
     */
    public static boolean isConnectionFast(int type, int subType){
        if(type == ConnectivityManager.TYPE_WIFI){
            return true;
        }else if(type== ConnectivityManager.TYPE_MOBILE){
            switch(subType){
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                    return false; // ~ 50-100 kbps
                case TelephonyManager.NETWORK_TYPE_CDMA:
                    return false; // ~ 14-64 kbps
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    return false; // ~ 50-100 kbps
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    return true; // ~ 400-1000 kbps
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    return true; // ~ 600-1400 kbps
                case TelephonyManager.NETWORK_TYPE_GPRS:
                    return false; // ~ 100 kbps
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                    return true; // ~ 2-14 Mbps
                case TelephonyManager.NETWORK_TYPE_HSPA:
                    return true; // ~ 700-1700 kbps
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                    return true; // ~ 1-23 Mbps
                case TelephonyManager.NETWORK_TYPE_UMTS:
                    return true; // ~ 400-7000 kbps
                /*
                 * Above API level 7, make sure to set android:targetSdkVersion
                 * to appropriate level to use these
                 */
                case TelephonyManager.NETWORK_TYPE_EHRPD: // API level 11
                    return true; // ~ 1-2 Mbps
                case TelephonyManager.NETWORK_TYPE_EVDO_B: // API level 9
                    return true; // ~ 5 Mbps
                case TelephonyManager.NETWORK_TYPE_HSPAP: // API level 13
                    return true; // ~ 10-20 Mbps
                case TelephonyManager.NETWORK_TYPE_IDEN: // API level 8
                    return false; // ~25 kbps
                case TelephonyManager.NETWORK_TYPE_LTE: // API level 11
                    return true; // ~ 10+ Mbps
                // Unknown
                case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                default:
                    return false;
            }
        }else{
            return false;
        }
    }

    /**
     * typeCode is the integer the factory writes as connectiontype, from 0 for Unknown to 6 for
     * 4G.
     */
    private enum ConnectionType {
        Unknown(0),
        Ethernet(1),
        Wifi(2),
        UnknownCellNetwork(3),
        TwoGCellNetwork(4),
        ThreeGCellNetwork(5),
        FourGCellNetwork(6);

        private int typeCode;
        private ConnectionType(int typeCode) {
            this.typeCode = typeCode;
        }
    }

}
