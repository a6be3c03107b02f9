package com.taboola.android;

/**
 * Stand-in for the Taboola feed SDK, an ad service that is not rebuilt here: hands out pages.
 */
public class Taboola {

    public static void init(TBLPublisherInfo info) {
    }

    public static TBLClassicPage getClassicPage(String pageUrl, String pageType) {
        return new TBLClassicPage();
    }
}
