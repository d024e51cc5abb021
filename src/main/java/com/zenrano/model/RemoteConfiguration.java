/*
 * Holds static ad and quality parameters for each TV flavor, starting from built-in defaults that
 * a remote JSON config overwrites. The fetch methods call updateWithRemoteConfig, which looks up
 * the advertising ID on an AsyncTask and stores it in adId on the main thread. It then enqueues an
 * OkHttp request whose response replaces the Fire TV or Android TV statics.
 * getAndroidTVAdParameter builds the Android TV ad query string from the current statics, the
 * device maker, the screen size and adId, so its output changes once a fetch completes.
 */
package com.zenrano.model;

import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteConfiguration {
    public enum Flavor {
        fireTV,
        androidTV,
        mobile,
        tablet
    }

    /**
     * Null until onPostExecute stores the lookup result, and it stays null when no ID was found.
     * getAndroidTVAdParameter appends it only when it is non-empty.
     */
    public static String adId;
    //Amazon Fire TV defaults
    private static String fireTVAdParameter = "ad=firetvvod&ad.preroll=1";
    private static String fireTVQualityParameter = "rays=gfhde";
    private static String fireTVConfigUrl = "https://apps.config-host.example/FireTV/config.json";
    /**
     * Replaced by ad_count_max from the Fire TV config, while the first-ad count below takes
     * ad_count_start.
     */
    public static int fireTVAdCount = 3;
    public static int fireTVFirstAdCount = 1;

    //Android TV Defaults
    private static String androidTVAdParameter = "ad=androidtvvod&ad.preroll=1";
    private static String sonyTVAdParameter = "ad=sonyctv&ad.preroll=1";
    /**
     * getAndroidTVAdParameter swaps the {{manufacturer}} placeholder for the cleaned device maker.
     * A remote value without the placeholder is used as given.
     */
    private static String manufacturerAdUnitParameter = "ad.adUnit=/zenrano.ctv/{{manufacturer}}/androidtv/vod";
    /**
     * Must contain CUST_PARAMS_KEY for getAndroidTVAdParameter to add the encoded player size and
     * rdid after it.
     */
    private static String customAdParams = "ad.cust_params=ua%3D%5BInsert_UA%5D%26ip%3D%5BInsert_IP%5D";
    public static String tabletAdParameter;
    public static String phoneAdParameter;
    private static final String unknownManufacturerAdUnit = "ad.adUnit=/zenrano.ctv/unknown/androidtv/vod";
    private static final String UNKNOWN_MANUFACTURER = "unknown";
    private static final String CUST_PARAMS_KEY = "ad.cust_params=";
    private static String androidTVQualityParameter = "rays=gfhde";
    private static String androidTVConfigUrl = "https://apps.config-host.example/AndroidTV/config.json";
    public static int androidTVAdCount = 3;
    public static int androidTVFirstAdCount = 1;

    public static int phoneAdCount = 1;
    public static int phoneFirstAdCount = 3;
    public static int tabletAdCount = 1;
    public static int tabletFirstAdCount = 3;

    private static final String replaceString = "{{manufacturer}}";

    /**
     * A single client shared by every config request, so connections and threads are reused.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public static String getFireTVAdParameter() {
        return fireTVAdParameter;
    }

    public static void setFireTVAdParameter(String fireTVAdParameter) {
        RemoteConfiguration.fireTVAdParameter = fireTVAdParameter;
    }

    /**
     * The result joins androidTVAdParameter, the manufacturer ad unit, the custom params and
     * ad.rdid with ampersands. For example, a maker of "Ab-C 1" becomes "AbC1" inside the ad unit.
     */
    public static String getAndroidTVAdParameter() {

        String manufacturerName = android.os.Build.MANUFACTURER;

        // A null or empty Build.MANUFACTURER is replaced by the unknown marker before cleaning.
        if (TextUtils.isEmpty(manufacturerName)) {
            manufacturerName = UNKNOWN_MANUFACTURER;
        }

        StringBuilder adParams = new StringBuilder();

        try {

            // Keeps only ASCII letters and digits, so the name can sit inside the ad unit path
            // without escaping.
            String cleanManufacturerName = manufacturerName.replaceAll("[^A-Za-z0-9]", "");
            cleanManufacturerName =  cleanManufacturerName.replace(' ', '_'); // little extra sanitization.

            String manufacturerAdUnit = manufacturerAdUnitParameter.replace(replaceString, cleanManufacturerName);

            adParams.append(androidTVAdParameter);
            adParams.append("&");
            adParams.append(manufacturerAdUnit);

        } catch (Exception exception) {
            // On any failure the builder holds only the unknown-maker ad unit, and
            // androidTVAdParameter is dropped.
            adParams = new StringBuilder(unknownManufacturerAdUnit);
        }

            String name = customAdParams;
            if (!TextUtils.isEmpty(name) &&
                    customAdParams.contains(CUST_PARAMS_KEY)) {

                StringBuilder adCustParams = new StringBuilder();
                // These are the system-wide screen metrics, not the size of a player view.
                DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
                int width = displayMetrics.widthPixels;

                String widthName = "player_width";
                String heightName = "player_height";

                // A dimension that is zero or negative is left out. Because name is non-empty in
                // this block, an ampersand always comes before the width.
                if (width > 0) {
                    if (name.length() > 0) {
                        adCustParams.append("&");
                    }
                    adCustParams.append(widthName).append("=").append(width);
                }

                int height = displayMetrics.heightPixels;
                if (height > 0) {
                    if (adCustParams.length() > 0) {
                        adCustParams.append("&");
                    }
                    adCustParams.append(heightName).append("=").append(height);
                }

                String adId = RemoteConfiguration.adId;

                if (!TextUtils.isEmpty(adId)) {
                    if (adCustParams.length() > 0) {
                        adCustParams.append("&");
                    }
                    adCustParams.append("rdid").append("=").append(adId);
                }

                // With a width of 1920, a height of 1080 and no adId, this is
                // "&player_width=1920&player_height=1080". It is URL-encoded as one value, so its
                // ampersands and equals signs stay inside the cust_params value.
                name = adCustParams.toString();

                try {
                    name = customAdParams + URLEncoder.encode(name, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    // If UTF-8 encoding fails, the unencoded customAdParams is used on its own.
                    name = customAdParams;
                }
            }

        // When customAdParams lacks CUST_PARAMS_KEY, name is that string unchanged and is appended
        // as is.
        if (name != null) {
            if (adParams.length() > 0) {
                adParams.append("&").append(name);
            } else {
                adParams.append(name);
            }
        }

        // This adds the ID as a plain ad.rdid pair, separate from any rdid already encoded inside
        // the custom params.
        if (!TextUtils.isEmpty(adId)) {
            adParams.append("&ad.rdid=").append(adId);
        }

        return adParams.toString();
    }

    public static void setAndroidTVAdParameter(String androidTVAdParameter) {
        RemoteConfiguration.androidTVAdParameter = androidTVAdParameter;
    }

    public static String getFireTVQualityParameter() {
        return fireTVQualityParameter;
    }

    public static void setFireTVQualityParameter(String fireTVQualityParameter) {
        RemoteConfiguration.fireTVQualityParameter = fireTVQualityParameter;
    }

    public static String getAndroidTVQualityParameter() {
        return androidTVQualityParameter;
    }

    public static void setAndroidTVQualityParameter(String androidTVQualityParameter) {
        RemoteConfiguration.androidTVQualityParameter = androidTVQualityParameter;
    }

    public static String getCustomAdParams() {
        return customAdParams;
    }

    /**
     * Fetches the remote config for the Amazon TV
     *
     * @param context used to pull the advertising ID
     */
    public static void fetchFireTVConfiguration(Context context){
        updateWithRemoteConfig(context, fireTVConfigUrl, Flavor.fireTV);
    }

    /**
     * Fetches the remote config for the android TV
     *
     * @param context used to pull the advertising ID
     */
    public static void fetchAndroidTVConfiguration(Context context){
        updateWithRemoteConfig(context, androidTVConfigUrl, Flavor.androidTV);
    }

    /**
     * Creates a new async task to pull the advertising ID, then requests the remote config data
     *
     * @param context   used to pull the advertising ID
     * @param url       remote config Url
     * @param flavor    the version of TV that you would like to fetch data for
     */
    public static void updateWithRemoteConfig(final Context context, final String url, final Flavor flavor) {

        // A url of zero length is logged and skipped with no lookup or request. A null url passes
        // this check.
        if ("".equals(url)) {
            Log.d("CONFIG" , "URL for config was not found.");
            return;
        }

        // getAdvertisingIdInfo blocks and must not run on the main thread, so the lookup runs in
        // doInBackground.
        new AsyncTask<Void, Void, String >() {
            @Override
            protected String doInBackground(Void... params) {

                AdvertisingIdClient.Info adInfo = null;
                // Any failure, including missing Play services, is logged and leaves adInfo null
                // so the fallback below can run.
                try {
                    adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                } catch (Exception e){
                    e.printStackTrace();
                }

                String adId = null;

                // The Settings.Secure advertising_id key is tried only when Play services gave no
                // ID and isAmazon is true. Errors there leave adId null.
                if (adInfo != null && adInfo.getId() != null) {
                    adId = adInfo.getId();
                } else if ( isAmazon() )
                    try {
                        adId = Settings.Secure.getString(context.getContentResolver(), "advertising_id");
                    } catch (Exception exception) {

                    }

                return adId;
            }

            @Override
            protected void onPostExecute(String value) {
                // Runs on the main thread. adId is stored before the request, so
                // getAndroidTVAdParameter can use it even if the config fetch fails.
                RemoteConfiguration.adId = value;
                makeConfigRequest(url, flavor, value);
            }

        }.execute();
    }

    /**
     * Gather and parse the config json for the player
     *
     * @param url       the url to get the config info from
     * @param flavor    Flavor of TV to be used
     * @param adId      Advertising ID, not used by the request
     */
    private static void makeConfigRequest(final String url, final Flavor flavor, String adId) {

        Request request = new Request.Builder()
                .url(url)
                .build();

        // enqueue returns at once, and OkHttp calls the callback on its own worker thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is only logged, so the current defaults or earlier values stay
                // in effect.
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-success status closes the response before the body is read, and no stored
                // value changes.
                if (!response.isSuccessful()) {
                    response.close();
                    throw new IOException("Unexpected code " + response);
                }

                Headers responseHeaders = response.headers();
                for (int i = 0, size = responseHeaders.size(); i < size; i++) {
                    System.out.println(responseHeaders.name(i) + ": " + responseHeaders.value(i));
                }

                // string() reads the whole body into memory and closes it.
                String body = response.body().string();
                try {
                    JSONObject configJSON = new JSONObject(body);
                    // All required reads come before any assignment. A missing key throws a
                    // JSONException before anything is written, so no partial update happens.
                    int adCountStart = configJSON.getInt("ad_count_start");
                    int adCountMax = configJSON.getInt("ad_count_max");
                    String adParam = configJSON.getString("ad_params");
                    String qualityParam = configJSON.getString("quality");

                    // Each optional key falls back to the ad_params value when it is absent.
                    String sonyAdParams = adParam;
                    String manufacturerAdParams = adParam;
                    String adCustParams = adParam;

                    if (configJSON.has("sony_ad_params")) {
                        sonyAdParams = configJSON.getString("sony_ad_params");
                    }

                    if (configJSON.has("manufacturer_ad_params")) {
                        manufacturerAdParams = configJSON.getString("manufacturer_ad_params");
                    }

                    if (configJSON.has("ad_cust_params")) {
                        adCustParams = configJSON.getString("ad_cust_params");
                    }

                    // Only the Fire TV and Android TV flavors store results. The mobile and tablet
                    // flavors parse the config but change nothing.
                    if(flavor == Flavor.fireTV) {

                        fireTVFirstAdCount = adCountStart;
                        fireTVAdCount = adCountMax;
                        fireTVAdParameter = adParam;
                        fireTVQualityParameter = qualityParam;

                    } else if (flavor == Flavor.androidTV) {

                        androidTVFirstAdCount = adCountStart;
                        androidTVAdCount = adCountMax;
                        androidTVAdParameter = adParam;
                        androidTVQualityParameter = qualityParam;
                        sonyTVAdParameter = sonyAdParams;
                        // The replacement must keep {{manufacturer}} for getAndroidTVAdParameter to
                        // insert the device name.
                        manufacturerAdUnitParameter = manufacturerAdParams;
                        customAdParams = adCustParams;

                    }


                } catch (JSONException e) {
                    // Malformed JSON is logged, and every static keeps its previous value.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Compares Build.MANUFACTURER without regard to case. updateWithRemoteConfig uses it to allow
     * the Settings.Secure ID fallback.
     */
    public static boolean isAmazon() {
        return android.os.Build.MANUFACTURER.equalsIgnoreCase("amazon");
    }
}
