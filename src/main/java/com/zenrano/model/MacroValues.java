/*
 * Builds a map from Macros keys to values for one video. The map holds a test flag, the video id,
 * a fixed build string, the lower-cased device manufacturer, the advertising id and DNT value from
 * AdvertisingId, and a pod length chosen from the session time. test() returns a map with only the
 * test entry.
 */
package com.zenrano.model;

import android.os.Build;

import com.zenrano.api.model.SessionManager;
import com.zenrano.application.ZenranoApplication;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MacroValues {

    public static Map<String, String> withVideoId(final int id) {
        final Map<String, String> macroValues = new HashMap<>();
        macroValues.put(Macros.EWS_ADS_TEST, Macros.TEST_VALUE);

        macroValues.put(Macros.EWS_ADS_VID_ID, String.valueOf(id));
        macroValues.put(Macros.EWS_ADS_APP_BUILD, "3.4.0.3401");
        macroValues.put(Macros.EWS_ADS_MANUFACTURER, Build.MANUFACTURER != null ? Build.MANUFACTURER.toLowerCase() : null);
        // This is null until AdvertisingId.init has run, and the HashMap stores that null as the
        // value.
        macroValues.put(Macros.EWS_ADS_RDID, AdvertisingId.getAdvertisingId());
        macroValues.put(Macros.EWS_ADS_LAT, String.valueOf(AdvertisingId.getDNTValue()));

        final ZenranoApplication application = ZenranoApplication.getInstance();
        // A missing configuration falls back to an empty one, whose empty pod list leaves pmxd at
        // 0.
        final AdConfiguration adConfiguration = application.getAdConfiguration() != null ? application.getAdConfiguration() : new AdConfiguration();
        final List<PodLength> podLengths = adConfiguration.getSortedPodLengths();
        final int sessionTimeMinutes = SessionManager.getSessionTimeMinutes();
        long pmxd = 0;
        // The list is in ascending threshold order, so the last threshold at or below the session
        // time wins. With thresholds 0, 10, 30 and lengths 60, 90, 120, a 15-minute session gives
        // 90.
        for(final PodLength podLength : podLengths){
            final long threshold = podLength.getThreshold();
            final long length = podLength.getLength();
            if(sessionTimeMinutes >= threshold){
                pmxd = length;
            }
        }
        macroValues.put(Macros.EWS_ADS_PMXD, String.valueOf(pmxd));
        return macroValues;
    }

    public static Map<String, String> test(){
        final Map<String, String> macroValues = new HashMap<>();
        macroValues.put(Macros.EWS_ADS_TEST, Macros.TEST_VALUE);
        return macroValues;
    }
}
