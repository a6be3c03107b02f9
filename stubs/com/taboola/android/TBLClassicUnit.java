package com.taboola.android;

import android.content.Context;
import android.widget.FrameLayout;

import com.taboola.android.listeners.TBLClassicListener;

import java.util.HashMap;

/**
 * Stand-in for the Taboola feed SDK, an ad service that is not rebuilt here: an empty feed view
 * that reports to its listener as the SDK does. Its display settings are taken and ignored.
 */
public class TBLClassicUnit extends FrameLayout {
    private final String placementName;
    private TBLClassicListener listener;

    TBLClassicUnit(Context context, String placementName, TBLClassicListener listener) {
        super(context);
        this.placementName = placementName;
        this.listener = listener;
    }

    public void fetchContent() {
        if (listener == null) return;
        listener.onAdReceiveSuccess();
        listener.onResize(getLayoutParams().height);
        listener.onUpdateContentCompleted();
    }

    public void updateContent() {
        fetchContent();
    }

    /**
     * A tap on a feed item, as the SDK delivers it.
     */
    public boolean clickItem(String itemId, String clickUrl, boolean isOrganic) {
        return listener == null || listener.onItemClick(placementName, itemId, clickUrl, isOrganic, null);
    }

    public void onDestroy() {
        listener = null;
    }

    public void setProgressBarEnabled(boolean enabled) {
    }

    public void setProgressBarDuration(float duration) {
    }

    public void setProgressBarColor(int color) {
    }

    public void setAutoResizeHeight(boolean autoResize) {
    }

    public void setInterceptScroll(boolean intercept) {
    }

    public void setScrollEnabled(boolean enabled) {
    }

    public void setUnitExtraProperties(HashMap<String, String> properties) {
    }
}
