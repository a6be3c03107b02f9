/*
 * Posts a runnable to the main thread through a new Handler bound to the main looper.
 */
package com.welrovan.smart.android.core.api;

import android.os.Handler;
import android.os.Looper;

public enum AppExecutors {
    INSTANCE;

    public void executeOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
