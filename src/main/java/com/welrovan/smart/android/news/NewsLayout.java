/*
 * Builds the news screen: trending keyword chips, a search bar, a floating game button with a
 * banner, and a recommendation feed unit from the Taboola SDK placed inside a frame. create wires
 * the views and listeners and must run first. Each onShow on an Activity context checks off the
 * main thread whether a WebView package is present, builds the feed unit if none exists, and
 * fetches or refreshes its content once at least 15 minutes have passed since the last load. The
 * SDK listener callbacks and onShow share lastOpenTime and feedLoaded to decide when to reload and
 * whether the feed counts as loaded. destroy cancels any pending delayed show and releases the
 * feed unit.
 */
package com.welrovan.smart.android.news;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.core.widget.NestedScrollView;
import androidx.webkit.WebViewCompat;

import com.welrovan.smart.android.core.api.AppExecutors;
import com.welrovan.smart.android.news.api.MobiTechInterface;
import com.welrovan.smart.android.weather.common.WeatherApi;
import com.taboola.android.TBLClassicPage;
import com.taboola.android.TBLClassicUnit;
import com.taboola.android.TBLPublisherInfo;
import com.taboola.android.Taboola;
import com.taboola.android.listeners.TBLClassicListener;
import com.taboola.android.utils.TBLSdkDetailsHelper;

import java.util.HashMap;

import me.crosswall.lib.coverflow.core.Utils;

public class NewsLayout extends BaseNewsLayout {
    /**
     * Becomes true only when onResize reports a height over 100 px; onShow and isTaboola read it.
     */
    private boolean feedLoaded = false;
    private FloatingActionButton btnFab;
    private FloatingActionImage imgBanner;
    private NestedScrollView mScrollView;
    /**
     * Holds only the delayed onShow posts. onShow, onShowDelayed and destroy clear it, so at most
     * one delayed show is pending.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ViewGroup frameRootLayout;
    private TrendingLayout mLayout;
    private TBLClassicUnit mTaboolaWidget;
    private boolean showAd;
    /**
     * Time of the last content request or successful load; 0 makes the next shouldReload return
     * true.
     */
    private long lastOpenTime = 0L;

    /**
     * Registers the publisher info with the SDK globally; no method in this class calls it.
     */
    public static void initTaboola() {
        Taboola.init(new TBLPublisherInfo("YOUR_TABOOLA_PUBLISHER_ID"));
    }

    public NewsLayout(Context context) {
        this(context, null);
    }

    public NewsLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors chain here, so init inflates the layout exactly once per instance.
     */
    public NewsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.layout_news_tlb, this);
    }

    /**
     * Looks up the WebView package on a new thread and hands the result to the callback on the
     * main thread; an exception during the lookup is reported as false.
     */
    private static void hasWebview(Activity context, WebviewCheckCallback callback) {
        new Thread(() -> {
            boolean available = false;
            try {
                available = WebViewCompat.getCurrentWebViewPackage(context.getApplicationContext()) != null;
                Log.e("AA", "available=>" + available);

            } catch (Exception e) {
                e.printStackTrace();
            }

            // The lambda can only capture an effectively final local, and available is reassigned
            // above.
            boolean finalAvailable = available;
            AppExecutors.INSTANCE.executeOnMainThread(() -> callback.onAvailable(finalAvailable));
        }).start();
    }

    public interface WebviewCheckCallback {
        void onAvailable(boolean available);
    }

    /**
     * Creates a throwaway WebView on the UI thread, loads a page and logs the outcome; a Throwable
     * during creation is logged, not thrown.
     */
    private static void createWebView(final Activity ac) {
        try {
            ac.runOnUiThread(() -> {
                try {
                    WebView webView = new WebView(ac);
                    webView.loadUrl("https://example.com");
                    Log.i("WebViewTest", "WebView created successfully: " + webView);
                } catch (Throwable t) {
                    Log.e("WebViewTest", "WebView creation failed", t);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With a WebView provider, the unit is built only if none exists, so repeated shows reuse it.
     * Without one, the unit is destroyed and the frame hidden. In both cases finish runs
     * afterwards on the main thread, as it also does when this method throws synchronously.
     */
    private void inflateTaboola(Activity ac, Runnable finish) {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                frameRootLayout.removeAllViews();
                frameRootLayout.setVisibility(View.GONE);
                mTaboolaWidget = null;
                return;
            }
            hasWebview(ac, available -> {
                Log.e("AA", "available=>" + available + " " + (mTaboolaWidget != null));
                if (available) {
                    // Building again would reset feedLoaded and lastOpenTime, so a live unit is
                    // kept.
                    if (mTaboolaWidget == null) {
                        frameRootLayout.removeAllViews();
                        setupTaboola(ac);
                    }
                } else {
                    if (mTaboolaWidget != null)
                        mTaboolaWidget.onDestroy();
                    frameRootLayout.removeAllViews();
                    frameRootLayout.setVisibility(View.GONE);
                    mTaboolaWidget = null;
                }
                finish.run();
            });

        } catch (Exception e) {
            feedLoaded = false;
            frameRootLayout.removeAllViews();
            frameRootLayout.setVisibility(View.GONE);
            finish.run();
        }

    }

    @Override
    public void create(final Activity ac, final IOnNewsLayoutListener listener) {
        frameRootLayout = findViewById(R.id.frame_in_taboola);
        mScrollView = findViewById(R.id.scroll_news);
        btnFab = findViewById(R.id.fab_to_game);
        imgBanner = findViewById(R.id.fab_gamezop_banner);
        btnFab.setImageResource(R.drawable.ic_mt_game);
        mLayout = findViewById(R.id.trending);
        this.showAd = !listener.isProInstalled();
        mLayout.create(ac, showAd);
        btnFab.setOnClickListener(view -> listener.onSwithToGameClicked());
        findViewById(R.id.mt_searchbar).setOnClickListener(view -> listener.onSearchClicked());
        // The threshold is 75 dp, which is 225 px at density 3. Scrolling below it hides the FAB
        // and banner, and scrolling back above it shows them again.
        int fabHeight = Utils.dpToPx(ac.getResources(), 75);
        mScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (view, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            if (scrollY > fabHeight) {
                btnFab.hide(true);
                imgBanner.hide(true);
            } else {
                btnFab.show(true);
                imgBanner.show(true);
            }
        });
    }

    /**
     * Builds the feed widget and leaves its container INVISIBLE, so it takes up layout space but
     * stays unseen until onShow makes it visible. feedLoaded starts false until the widget reports
     * a real height, and lastOpenTime at 0, so the first show fetches the new widget.
     */
    private void setupTaboola(final Activity ac) {
        if (frameRootLayout == null) return;
        feedLoaded = false;
        lastOpenTime = 0L;
        TBLClassicListener tblClassicListener = new TBLClassicListener() {
            @Override
            public boolean onItemClick(String placementName, String itemId, String clickUrl, boolean isOrganic, String customData) {
                // Non-organic items get no app handling here and return true to the SDK.
                if (!isOrganic) {
                    return true;
                }
                // organic items are opened in our own screen
                if (ac != null && !ac.isDestroyed() && !ac.isFinishing())
                    FullNewsActivity.openTaboola(ac, clickUrl);
                return false;
            }

            @Override
            public void onUpdateContentCompleted() {
                super.onUpdateContentCompleted();
                // A successful update or load stamps the time, so shouldReload holds off for 15
                // minutes.
                lastOpenTime = System.currentTimeMillis();
                Log.e("TABOOLA", "onUpdateContentCompleted");
            }

            @Override
            public void onAdReceiveSuccess() {
                super.onAdReceiveSuccess();
                lastOpenTime = System.currentTimeMillis();
                Log.e("TABOOLA", "onAdReceiveSuccess");
            }

            @Override
            public void onAdReceiveFail(String error) {
                super.onAdReceiveFail(error);
                // A failure resets the time to 0, so the next onShow fetches again immediately.
                lastOpenTime = 0L;
                Log.e("TABOOLA", "onAdReceiveFail:" + error);
            }

            @Override
            public void onEvent(int actionType, String data) {
                super.onEvent(actionType, data);
                Log.e("TABOOLA", "onEvent: " + actionType + " ,data:" + data);
            }

            @Override
            public void onTaboolaWidgetOnTop() {
                super.onTaboolaWidgetOnTop();
                Log.e("TABOOLA", "onTaboolaWidgetOnTop");
            }

            @Override
            public void onResize(int height) {
                super.onResize(height);
                // For example, a report of 80 px leaves feedLoaded false, so onShow treats the
                // feed as not loaded and takes the fetchContent branch.
                feedLoaded = height > 100;
            }
        };
        TBLClassicPage classicPage = Taboola.getClassicPage("https://play.google.com/store/apps/details?id=com.welrovan.smart.android", "category");
        classicPage.setTargetType("mix");
        mTaboolaWidget = classicPage.build(ac, "App Below Main Column Thumbnails", "thumbnails-a", 3, tblClassicListener);
        frameRootLayout.setVisibility(View.VISIBLE);
        frameRootLayout.removeAllViews();
        // The unit gets a fixed height of twice the display height, with auto-resize off, and
        // scrolls its own content through the intercept and scroll flags below.
        int height = TBLSdkDetailsHelper.getDisplayHeight(ac) * 2;
        ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
        frameRootLayout.addView(mTaboolaWidget, layoutParams);
        mTaboolaWidget.setProgressBarEnabled(true);
        mTaboolaWidget.setProgressBarDuration(1f);
        mTaboolaWidget.setProgressBarColor(0xffde454e);
        mTaboolaWidget.setAutoResizeHeight(false);
        mTaboolaWidget.setInterceptScroll(true);
        mTaboolaWidget.setScrollEnabled(true);
        HashMap<String, String> extraProperties = new HashMap<>();
        extraProperties.put("useOnlineTemplate", "true");
        mTaboolaWidget.setUnitExtraProperties(extraProperties);
        frameRootLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onHide() {
    }

    /**
     * Replaces any pending delayed show with one that calls onShow after 5000 ms, using showAd as
     * it is at that moment.
     */
    @Override
    public void onShowDelayed(Runnable callback) {
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new DelayedRunnable(callback), 5000);
    }

    private boolean shouldReload() {
        // 15 * 60 * 1000 = 900000 ms. With lastOpenTime at 0, the difference is the whole epoch
        // time, so the result is true.
        return System.currentTimeMillis() - lastOpenTime >= 15 * 60 * 1000;
    }

    @Override
    public boolean onShow(boolean showAd, Runnable runnable) {
        this.showAd = showAd;
        mHandler.removeCallbacksAndMessages(null);
        if (!(getContext() instanceof Activity)) return false;
        Activity ac = (Activity) getContext();
        if (mLayout != null) {
            mLayout.update(showAd);
        }
        inflateTaboola(ac, new Runnable() {
            @Override
            public void run() {
                if (mTaboolaWidget != null) {
                    if (WeatherApi.INSTANCE.isNetworkAvailable(ac)) {
                        // When the frame is visible and loaded, updateContent refreshes it;
                        // otherwise the frame is made visible and fetchContent loads it. Both are
                        // gated by shouldReload, and both paths run the runnable.
                        if (frameRootLayout.getVisibility() == View.VISIBLE && feedLoaded) {
                            if (shouldReload()) {
                                mTaboolaWidget.updateContent();
                                lastOpenTime = System.currentTimeMillis();
                            }
                            runnable.run();
                        } else {
                            frameRootLayout.setVisibility(View.VISIBLE);
                            if (shouldReload()) {
                                mTaboolaWidget.fetchContent();
                                lastOpenTime = System.currentTimeMillis();
                            }
                            runnable.run();
                        }
                        // Scrolls back to the top so each show starts at the head of the screen.
                        if (mScrollView != null)
                            mScrollView.smoothScrollTo(0, 0);
                    } else {
                        // With no network the unit is torn down, so the next show with a network
                        // builds a fresh one through inflateTaboola.
                        feedLoaded = false;
                        mTaboolaWidget.onDestroy();
                        mTaboolaWidget = null;
                        frameRootLayout.removeAllViews();
                        frameRootLayout.setVisibility(GONE);
                        runnable.run();
                    }
                } else {
                    // No WebView provider: the feed stays gone, and the caller still gets its
                    // callback.
                    runnable.run();
                }
            }
        });
        return frameRootLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public void destroy() {
        // Drops any pending delayed onShow so it cannot run after teardown.
        mHandler.removeCallbacksAndMessages(null);
        if (mTaboolaWidget != null) {
            mTaboolaWidget.onDestroy();
            mTaboolaWidget = null;
        }
    }

    @Override
    public void setGameFabLayoutParam(FrameLayout.LayoutParams layoutParams) {
        findViewById(R.id.fab_to_game).setLayoutParams(layoutParams);
    }

    @Override
    public void hideGameFabBanner() {
        findViewById(R.id.fab_gamezop_banner).setVisibility(GONE);
    }

    @Override
    public boolean isTaboola() {
        // True only with a network and a feed that has reported a height over 100 px.
        return MobiTechInterface.isNetworkAvailable(getContext()) && feedLoaded;
    }

    /**
     * Calls onShow with the showAd field read at run time, not the value it had when posted.
     */
    private class DelayedRunnable implements Runnable {
        private final Runnable callback;

        DelayedRunnable(Runnable callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            onShow(showAd, callback);
        }
    }

}
