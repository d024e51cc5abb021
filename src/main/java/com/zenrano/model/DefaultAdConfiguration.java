/*
 * Provides one ad configuration built in code. A single instance is created eagerly when the class
 * loads, and getDefault returns that same object on every call. The configuration caps ads at 3,
 * starts the count at 1, turns both enable flags on, and fills the older params and custom params
 * string lists with placeholder tokens such as EWS_ADS_RDID that match the Macros keys. The
 * Android TV builder supplies the stored value.
 */
package com.zenrano.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DefaultAdConfiguration {

    private static DefaultAdConfiguration instance = new DefaultAdConfiguration();

    /**
     * Set by an instance method while the constructor runs, so the value exists as soon as the
     * static instance does.
     */
    private final AdConfiguration configuration = androidTvDefault();

    private DefaultAdConfiguration() {
    }

    private AdConfiguration androidTvDefault() {
        AdConfiguration configuration = new AdConfiguration();
        configuration.setAdCountMax(3);
        configuration.setAdStartCount(1);
        configuration.setAmazonEnabled(true);
        configuration.setFacebookEnabled(true);
        List<String> customParams = new ArrayList<>();
        // Entries are percent-encoded key=value pairs: %3D is '=' and %5B and %5D are square
        // brackets, so the first entry reads ua=[Insert_UA].
        final List<String> customParamsArray = Arrays.asList(
                "ua%3D%5BInsert_UA%5D",
                "player_width%3D1920",
                "player_height%3D1080",
                "ip%3D%5BInsert_IP%5D",
                "rdid%3DEWS_ADS_RDID",
                "is_lat%3DEWS_ADS_LAT");
        customParams.addAll(customParamsArray);
        configuration.setCustomParams(customParams);

        List<String> params = new ArrayList<>();
        // Plain key=value pairs. The adUnit path embeds EWS_ADS_MANUFACTURER, the key that
        // MacroValues maps to the lower-cased Build.MANUFACTURER.
        final List<String> paramsArray = Arrays.asList(
                "ad=androidtvvod",
                "ad.preroll=1",
                "ad.adUnit=/zenrano.ctv/EWS_ADS_MANUFACTURER/androidtv/vod",
                "ad.rdid=EWS_ADS_RDID",
                "ad.is_lat=EWS_ADS_LAT",
                "ad.vid=EWS_ADS_VID_ID");
        params.addAll(paramsArray);
        configuration.setParams(params);
        return configuration;
    }

    /**
     * Same values as androidTvDefault except that it uses ad=firetvvod and has no ad.adUnit entry.
     */
    private AdConfiguration fireTvDefault() {
        AdConfiguration configuration = new AdConfiguration();
        configuration.setAdCountMax(3);
        configuration.setAdStartCount(1);
        configuration.setAmazonEnabled(true);
        configuration.setFacebookEnabled(true);
        List<String> customParams = new ArrayList<>();
        final List<String> customParamsArray = Arrays.asList(
                "ua%3D%5BInsert_UA%5D",
                "player_width%3D1920",
                "player_height%3D1080",
                "ip%3D%5BInsert_IP%5D",
                "rdid%3DEWS_ADS_RDID",
                "is_lat%3DEWS_ADS_LAT");
        customParams.addAll(customParamsArray);
        configuration.setCustomParams(customParams);

        List<String> params = new ArrayList<>();
        final List<String> paramsArray = Arrays.asList(
                "ad=firetvvod",
                "ad.preroll=1",
                "ad.rdid=EWS_ADS_RDID",
                "ad.is_lat=EWS_ADS_LAT",
                "ad.vid=EWS_ADS_VID_ID");
        params.addAll(paramsArray);
        configuration.setParams(params);
        return configuration;
    }

    /**
     * Returns the shared mutable object, so changes made through its setters are seen by later
     * callers.
     */
    public static AdConfiguration getDefault() {
        return instance.configuration;
    }
}
