/*
 * Launches MainActivity under Robolectric with five keywords served locally and a WebView provider
 * set, then waits for the trending row and the feed. It clicks the search bar and the game button
 * and reads each started intent. Both must start BrowserActivity, one on the search prefix and one
 * on the exact game address.
 */
package com.welrovan.smart.android.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.welrovan.smart.android.ui.BrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherShowsNewsPageAndStartsSearchAndGame() throws Exception {
        TestSupport.serveTrends("weather today", "football scores", "stock market", "new phone", "movie night");
        // NewsLayoutTest shows the feed stays gone without a provider, so one is set before
        // launch.
        TestSupport.setWebViewProvider();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View trending = activity.findViewById(R.id.trending);
        ViewGroup feed = activity.findViewById(R.id.frame_in_taboola);
        // Trends come from a background thread and reach the views through posts to the main
        // looper, so the test idles until both views show.
        TestSupport.idleUntil(5000, () -> trending.getVisibility() == View.VISIBLE && feed.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, trending.getVisibility());
        // The feed frame must hold exactly one feed unit.
        assertEquals(1, feed.getChildCount());
        assertTrue(((ViewGroup) activity.findViewById(R.id.scroll_news)).isShown());

        activity.findViewById(R.id.mt_searchbar).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), search.getComponent().getClassName());
        // The search bar sends an empty keyword, so only the prefix is checked.
        assertTrue(search.getDataString().startsWith("https://www.google.com/search?q="));

        activity.findViewById(R.id.fab_to_game).performClick();
        Intent game = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("https://www.gamezop.com/", game.getDataString());
    }
}
