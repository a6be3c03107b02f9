package com.taboola.android;

import android.content.Context;

import com.taboola.android.listeners.TBLClassicListener;

/**
 * Stand-in for the Taboola feed SDK, an ad service that is not rebuilt here: builds feed units.
 */
public class TBLClassicPage {

    public void setTargetType(String targetType) {
    }

    public TBLClassicUnit build(Context context, String placementName, String mode, int placementType, TBLClassicListener listener) {
        return new TBLClassicUnit(context, placementName, listener);
    }
}
