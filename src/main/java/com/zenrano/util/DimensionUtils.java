/*
 * Converts density-independent pixels to pixels for the context's display; at density 2.0, 16 dip
 * gives 32.0.
 */
package com.zenrano.util;

import android.content.Context;
import android.util.TypedValue;

public class DimensionUtils {

    public static float dipToPixels(final Context context, final int dip) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    dip,
                    context.getResources().getDisplayMetrics());
    }
}
