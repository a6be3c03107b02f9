package com.taboola.android.utils;

import android.content.Context;

/**
 * Stand-in for the Taboola feed SDK, an ad service that is not rebuilt here.
 */
public class TBLSdkDetailsHelper {

    public static int getDisplayHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
