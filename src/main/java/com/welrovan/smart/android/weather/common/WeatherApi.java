package com.welrovan.smart.android.weather.common;

import android.content.Context;

import com.welrovan.smart.android.news.api.MobiTechInterface;

/**
 * Gives the weather code a singleton entry to the shared network check.
 */
public enum WeatherApi {
    INSTANCE;

    public boolean isNetworkAvailable(Context context) {
        return MobiTechInterface.isNetworkAvailable(context);
    }
}
