/*
 * Opens a screen by passing the address as the intent's data URI. On creation the screen shows a
 * full-size WebView that loads that data string. Because open accepts any subclass,
 * BrowserActivity reuses this screen.
 */
package com.welrovan.smart.android.news;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A screen whose WebView loads the address that it was opened with.
 */
public class FullNewsActivity extends Activity {

    public static void openTaboola(Activity ac, String url) {
        open(ac, FullNewsActivity.class, url);
    }

    public static void open(Activity ac, Class<? extends FullNewsActivity> screen, String url) {
        ac.startActivity(new Intent(ac, screen).setData(Uri.parse(url)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // A plain WebViewClient keeps link navigation inside this WebView rather than handing it
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getDataString());
    }
}
