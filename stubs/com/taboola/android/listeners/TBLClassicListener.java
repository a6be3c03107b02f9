package com.taboola.android.listeners;

/**
 * Stand-in for the Taboola feed SDK, an ad service that is not rebuilt here: the feed unit's
 * callbacks, doing nothing by default.
 */
public abstract class TBLClassicListener {

    public boolean onItemClick(String placementName, String itemId, String clickUrl, boolean isOrganic, String customData) {
        return true;
    }

    public void onUpdateContentCompleted() {
    }

    public void onAdReceiveSuccess() {
    }

    public void onAdReceiveFail(String error) {
    }

    public void onEvent(int actionType, String data) {
    }

    public void onTaboolaWidgetOnTop() {
    }

    public void onResize(int height) {
    }
}
