/*
 * Formats feedback text with String.format from a fixed template, version values, and the device's
 * manufacturer, model, device name and OS release taken from Build.
 */
package com.zenrano.util;

import android.content.res.Resources;
import android.os.Build;

public class FeedbackUtils {

    public static String getFeedbackText(final Resources resources) {
        return String.format(
                "Text",
                "3.4.0",
                3401,
                StringUtils.beginsWithVowel(Build.MANUFACTURER),
                StringUtils.capitalizeWord(Build.MANUFACTURER),
                Build.MODEL,
                Build.DEVICE,
                Build.VERSION.RELEASE
        );
    }

}
