package com.welrovan.smart.android.ui;

import android.app.Activity;
import android.net.Uri;

import com.welrovan.smart.android.news.FullNewsActivity;

/**
 * The in-app browser: a web search for a keyword, or any address.
 */
public class BrowserActivity extends FullNewsActivity {
    private static final String SEARCH_URL = "https://www.google.com/search?q=";

    public static void openKeyword(Activity ac, String keyword) {
        FullNewsActivity.open(ac, BrowserActivity.class, SEARCH_URL + Uri.encode(keyword));
    }
}
