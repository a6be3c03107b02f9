package me.crosswall.lib.coverflow.core;

import android.content.res.Resources;

/**
 * Replacement for the coverflow library's Utils, which is not served: dp to pixels.
 */
public class Utils {

    public static int dpToPx(Resources resources, int dp) {
        return Math.round(dp * resources.getDisplayMetrics().density);
    }
}
