package com.taboola.android;

/**
 * Stand-in for the Taboola feed SDK, an ad service that is not rebuilt here.
 */
public class TBLPublisherInfo {

    public TBLPublisherInfo(String publisherName) {
    }
}
