/*
 * Tests the trending keyword row under Robolectric with a local feed server. Keywords become chips
 * tagged with the whole keyword, laid out on two filled lines. Long ones are shortened with "...".
 * An empty or failed feed leaves the row gone. A tap searches the full keyword only when online,
 * and a show refetches by keyword count and age.
 */
package com.welrovan.smart.android.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrovan.smart.android.ui.BrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

// Instrumenting the app's classes puts their clock on the main looper's, so the cache can age.
@Config(instrumentedPackages = "com.welrovan.smart.android")
@RunWith(RobolectricTestRunner.class)
public class TrendingLayoutTest {
    private static final String LONG_KEYWORD = "championship final highlights";
    /**
     * Kept so a test can pause and resume the same activity.
     */
    private ActivityController<MainActivity> controller;

    private MainActivity launch(String... keywords) throws Exception {
        TestSupport.serveTrends(keywords);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    /** Waits until the row's chips carry just these keywords. */
    private static void awaitChips(MainActivity activity, String... keywords) throws Exception {
        // Chips are found by tag and compared as sets, so their order does not matter.
        ViewGroup flow = activity.findViewById(R.id.flow_tag_layout);
        Set<Object> tags = new HashSet<>();
        TestSupport.idleUntil(5000, () -> {
            tags.clear();
            for (int i = 0; i < flow.getChildCount(); i++) tags.add(flow.getChildAt(i).getTag());
            return tags.equals(new HashSet<>(Arrays.asList(keywords)));
        });
        assertEquals(new HashSet<>(Arrays.asList(keywords)), tags);
    }

    @Test
    public void keywordsBecomeChipsOnTwoLines() throws Exception {
        // One long keyword and forty short ones: more than two lines can hold, so some chips must
        // stay hidden.
        String[] keywords = new String[41];
        keywords[0] = LONG_KEYWORD;
        for (int i = 1; i < keywords.length; i++) keywords[i] = "trending topic " + i;
        MainActivity activity = launch(keywords);
        awaitChips(activity, keywords);
        ViewGroup flow = activity.findViewById(R.id.flow_tag_layout);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.trending).getVisibility());
        // The text keeps the first 15 characters plus "...", while the tag keeps the whole
        // keyword.
        assertEquals("championship fi...", ((TextView) flow.findViewWithTag(LONG_KEYWORD)).getText().toString());
        assertEquals("trending topic 1", ((TextView) flow.findViewWithTag("trending topic 1")).getText().toString());

        // Shown chips lie on two lines, each filled to the edge: its leftover is spread between them.
        Map<Integer, Integer> lineEnds = new HashMap<>();
        int shown = 0;
        for (int i = 0; i < flow.getChildCount(); i++) {
            View chip = flow.getChildAt(i);
            // FlowLayout lays chips past the kept lines at zero size, so a width of 0 marks a
            // hidden chip.
            if (chip.getWidth() == 0) continue;
            shown++;
            // Keyed by top, the map keeps each line's furthest right edge including its right
            // margin.
            lineEnds.merge(chip.getTop(), chip.getRight() + ((ViewGroup.MarginLayoutParams) chip.getLayoutParams()).rightMargin, Math::max);
        }
        assertEquals(2, lineEnds.size());
        assertTrue(shown > 2 && shown < keywords.length);
        // Integer division leaves fewer pixels than a line's chip count. The total shown count
        // bounds that from above.
        for (int end : lineEnds.values()) assertTrue(flow.getWidth() - flow.getPaddingRight() - end < shown);
    }

    @Test
    public void errorOrEmptyFeedLeavesRowHidden() throws Exception {
        MainActivity empty = launch();
        // Nothing appears to wait for, so the test idles a fixed second.
        TestSupport.idleUntil(1000, () -> false);
        assertEquals(View.GONE, empty.findViewById(R.id.trending).getVisibility());

        // The server is started and stopped at once, so trends.url points at a port nothing
        // answers and the fetch fails.
        TestSupport.serveTrends().stop(0);
        MainActivity down = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idleUntil(1000, () -> false);
        assertEquals(View.GONE, down.findViewById(R.id.trending).getVisibility());
    }

    @Test
    public void tappingChipSearchesWholeKeywordOnlyOnline() throws Exception {
        MainActivity activity = launch(LONG_KEYWORD, "weather");
        awaitChips(activity, LONG_KEYWORD, "weather");
        View chip = activity.findViewById(R.id.flow_tag_layout).findViewWithTag(LONG_KEYWORD);

        // A tap must search the whole keyword, with spaces encoded as %20, and not the shortened
        // text.
        chip.performClick();
        assertEquals(BrowserActivity.class.getName(), shadowOf(activity).peekNextStartedActivity().getComponent().getClassName());
        assertEquals("https://www.google.com/search?q=championship%20final%20highlights", shadowOf(activity).getNextStartedActivity().getDataString());

        // With no active network, a tap starts nothing.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        chip.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void showRefetchesWhenFourOrFewerOrOlderThanFiveMinutes() throws Exception {
        // Three keywords are four or fewer, so the next show refetches.
        MainActivity activity = launch("a1", "a2", "a3");
        awaitChips(activity, "a1", "a2", "a3");

        TestSupport.serveTrends("b1", "b2", "b3", "b4", "b5");
        // Pause then resume triggers a show on the same activity.
        controller.pause().resume();
        awaitChips(activity, "b1", "b2", "b3", "b4", "b5");

        TestSupport.serveTrends("c1", "c2", "c3", "c4", "c5");
        controller.pause().resume();
        TestSupport.idleUntil(1000, () -> false);
        // Five fresh keywords are cached, so the resume keeps the b chips although the server now
        // serves c.
        awaitChips(activity, "b1", "b2", "b3", "b4", "b5");

        // The looper clock moves past five minutes, so the cache has aged and the next resume
        // fetches the c keywords.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5).plusSeconds(1));
        controller.pause().resume();
        awaitChips(activity, "c1", "c2", "c3", "c4", "c5");
    }

    @Test
    public void chipBackgroundIsRoundedInItsColour() {
        Context context = Robolectric.buildActivity(MainActivity.class).get();
        LayerDrawable background = (LayerDrawable) TrendingLayout.generateBackgroundWithShadow(context, 0xff4e9ae6, 8);
        // The first layer must be a ShapeDrawable painted in the given colour with a
        // rounded-rectangle shape.
        ShapeDrawable shape = (ShapeDrawable) background.getDrawable(0);
        assertEquals(0xff4e9ae6, shape.getPaint().getColor());
        assertTrue(shape.getShape() instanceof RoundRectShape);
    }
}
