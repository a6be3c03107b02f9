/*
 * Hosts a NewsLayout as its whole content and passes its own lifecycle on to it. The layout shows
 * ads only while the pro package is absent. As the listener, it opens BrowserActivity on the game
 * address or on an empty search.
 */
package com.welrovan.smart.android.news;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.welrovan.smart.android.ui.BrowserActivity;

/**
 * The launcher: shows the news page and answers its calls.
 */
public class MainActivity extends Activity implements IOnNewsLayoutListener {
    private static final String PRO_PACKAGE = "com.welrovan.smart.android.pro";
    private static final String GAME_URL = "https://www.gamezop.com/";
    private NewsLayout newsLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NewsLayout.initTaboola();
        newsLayout = new NewsLayout(this);
        setContentView(newsLayout);
        // The activity is passed as both host and listener, after the layout is attached as
        // content.
        newsLayout.create(this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The callback is empty and the boolean result is ignored.
        newsLayout.onShow(!isProInstalled(), () -> {
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        newsLayout.onHide();
    }

    @Override
    protected void onDestroy() {
        newsLayout.destroy();
        super.onDestroy();
    }

    @Override
    public void onSwithToGameClicked() {
        FullNewsActivity.open(this, BrowserActivity.class, GAME_URL);
    }

    @Override
    public void onSearchClicked() {
        // An empty keyword yields the bare search address.
        BrowserActivity.openKeyword(this, "");
    }

    @Override
    public boolean isProInstalled() {
        // getPackageInfo throws NameNotFoundException when the package is not installed, and that
        // is how absence is detected.
        try {
            getPackageManager().getPackageInfo(PRO_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
