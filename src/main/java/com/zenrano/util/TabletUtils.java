/*
 * Caches whether the device counts as a tablet, read from a boolean resource; until init runs,
 * isTablet reports false.
 */
package com.zenrano.util;

import com.zenrano.R;
import com.zenrano.application.ZenranoApplication;

public class TabletUtils {

    public static boolean isTablet = false;

    public static void init() {
        isTablet = ZenranoApplication.getInstance().getResources().getBoolean(R.bool.isTablet);
    }

    public static boolean isTablet() {
        return isTablet;
    }

}
