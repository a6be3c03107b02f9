/*
 * Drives a NewsLayout through MainActivity under Robolectric. fetches counts TABOOLA log entries
 * reading onAdReceiveSuccess, which lets a test tell a reused feed from a refetched one. Six tests
 * cover reuse within fifteen minutes and a feed hidden without a WebView provider or network. They
 * also cover a delayed show that runs only the last callback, item clicks, the game button hiding
 * on scroll, and the host calls.
 */
package com.welrovan.smart.android.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taboola.android.TBLClassicUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewsLayoutTest {
    /**
     * Set by launch and read by every test that follows it.
     */
    private MainActivity activity;
    private ViewGroup feed;

    /**
     * Serves two keywords and launches; a WebView provider exists only if the caller set one
     * first.
     */
    private NewsLayout launch() throws Exception {
        TestSupport.serveTrends("weather today", "football scores");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        feed = activity.findViewById(R.id.frame_in_taboola);
        // setContentView makes the NewsLayout the first child of the content frame.
        return (NewsLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** The launcher with a WebView provider, once its first show has built and fetched the feed. */
    private NewsLayout launchWithFeed() throws Exception {
        TestSupport.setWebViewProvider();
        NewsLayout layout = launch();
        TestSupport.idleUntil(5000, () -> feed.getChildCount() == 1 && feed.getVisibility() == View.VISIBLE);
        assertTrue(feed.getChildAt(0) instanceof TBLClassicUnit);
        assertEquals(View.VISIBLE, feed.getVisibility());
        return layout;
    }

    private static void show(NewsLayout layout) throws Exception {
        List<Boolean> done = new ArrayList<>();
        // Passes showAd true. Checking for one entry confirms the callback ran once by the time of
        // the check.
        layout.onShow(true, () -> done.add(true));
        TestSupport.idleUntil(5000, () -> !done.isEmpty());
        assertEquals(1, done.size());
    }

    private static long fetches() {
        return ShadowLog.getLogsForTag("TABOOLA").stream().filter(log -> log.msg.equals("onAdReceiveSuccess")).count();
    }

    @Test
    public void showBuildsAndFetchesFeedOnceWithinFifteenMinutes() throws Exception {
        NewsLayout layout = launchWithFeed();
        // The launch's show already fetched once, so a second show right after must reuse that
        // feed and leave the count at 1.
        assertEquals(1, fetches());
        show(layout);
        assertEquals(1, fetches());
    }

    @Test
    public void feedIsGoneWithoutProviderOrOnlineAndCountsOnceItReportsHeight() throws Exception {
        NewsLayout layout = launch();
        // No provider has been set, so the feed ends GONE and isTaboola reports false.
        TestSupport.idleUntil(5000, () -> feed.getVisibility() == View.GONE);
        assertEquals(View.GONE, feed.getVisibility());
        assertFalse(layout.isTaboola());

        TestSupport.setWebViewProvider();
        // With a provider set, the next show builds the feed.
        show(layout);
        assertEquals(View.VISIBLE, feed.getVisibility());
        assertTrue(layout.isTaboola());
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // The original network info is kept for restoring. Clearing it makes isTaboola false at
        // once, and the next show empties and hides the frame.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(layout.isTaboola());
        show(layout);
        assertEquals(View.GONE, feed.getVisibility());
        assertEquals(0, feed.getChildCount());

        // Back online within 15 minutes, the rebuilt feed is fetched at once.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        show(layout);
        assertEquals(2, fetches());
    }

    @Test
    public void onShowDelayedRunsOnlyTheLatestAfterFiveSeconds() throws Exception {
        NewsLayout layout = launchWithFeed();
        List<String> ran = new ArrayList<>();
        // Two delayed requests come in a row; only the later callback may run.
        layout.onShowDelayed(() -> ran.add("first"));
        layout.onShowDelayed(() -> ran.add("second"));
        // The looper clock moves to 4.9 s. Then 300 ms of real idling without advancing time
        // checks that nothing runs early.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        TestSupport.idleUntil(300, () -> false);
        assertTrue(ran.isEmpty());
        // The last 100 ms reaches five seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        TestSupport.idleUntil(5000, () -> !ran.isEmpty());
        // Only second ran, so the first request was dropped.
        assertEquals(List.of("second"), ran);
    }

    @Test
    public void organicItemOpensFullNewsOthersAreLeftToSdk() throws Exception {
        launchWithFeed();
        TBLClassicUnit unit = (TBLClassicUnit) feed.getChildAt(0);
        // An organic item is handled by the layout: the listener returns false and
        // FullNewsActivity starts on the click URL. A non-organic item returns true and starts
        // nothing, leaving it to the SDK.
        assertFalse(unit.clickItem("1", "https://news.example/story", true));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullNewsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://news.example/story", intent.getDataString());

        assertTrue(unit.clickItem("2", "https://ads.example/offer", false));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void scrollingPast75dpHidesGameButtonAndBanner() throws Exception {
        launchWithFeed();
        View button = activity.findViewById(R.id.fab_to_game);
        View banner = activity.findViewById(R.id.fab_gamezop_banner);
        View scroll = activity.findViewById(R.id.scroll_news);
        // Runs pending main-looper work before scrolling.
        shadowOf(Looper.getMainLooper()).idle();

        // 76 is just past the 75 in the test name.
        scroll.scrollTo(0, 76);
        // One second outlasts the 200 ms hide fade, so its end action has set GONE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(76, scroll.getScrollY());
        assertEquals(View.GONE, button.getVisibility());
        assertEquals(View.GONE, banner.getVisibility());

        scroll.scrollTo(0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Show sets VISIBLE at once and fades alpha to 1, so the banner is checked by its final
        // alpha.
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals(1f, banner.getAlpha(), 0f);
    }

    @Test
    public void hostCallsMoveButtonHideBannerAndDestroyFeed() throws Exception {
        NewsLayout layout = launchWithFeed();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(56, 56);
        // The very same params object must end up on the button.
        layout.setGameFabLayoutParam(params);
        assertSame(params, activity.findViewById(R.id.fab_to_game).getLayoutParams());
        layout.hideGameFabBanner();
        assertEquals(View.GONE, activity.findViewById(R.id.fab_gamezop_banner).getVisibility());

        // A feed built anew after destroy is fetched at once.
        View unit = feed.getChildAt(0);
        layout.destroy();
        show(layout);
        // destroy forced a new unit, and its fetch raised the count to 2.
        assertNotSame(unit, feed.getChildAt(0));
        assertEquals(2, fetches());
    }
}
