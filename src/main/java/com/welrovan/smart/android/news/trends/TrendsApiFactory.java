package com.welrovan.smart.android.news.trends;

import android.content.Context;
import android.util.Xml;

import com.welrovan.smart.android.core.api.AppExecutors;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Trending searches from the daily trends RSS feed: each item's title is one keyword. The system
 * property trends.url replaces the feed's address.
 */
public enum TrendsApiFactory {
    INSTANCE;

    private static final String FEED_URL = "https://trends.google.com/trending/rss?geo=US";

    public void loadTrends(Context context, TrendsCallback callback) {
        String address = System.getProperty("trends.url", FEED_URL);
        new Thread(() -> {
            try (InputStream in = new URL(address).openStream()) {
                List<String> keywords = parse(in);
                AppExecutors.INSTANCE.executeOnMainThread(() -> callback.onSuccess(keywords));
            } catch (Exception e) {
                AppExecutors.INSTANCE.executeOnMainThread(() -> callback.onError(e.toString()));
            }
        }).start();
    }

    private static List<String> parse(InputStream in) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, null);
        List<String> keywords = new ArrayList<>();
        boolean inItem = false;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event != XmlPullParser.START_TAG) continue;
            // The channel's own title comes before the first item and is skipped.
            inItem |= "item".equals(parser.getName());
            if (inItem && "title".equals(parser.getName())) keywords.add(parser.nextText().trim());
        }
        return keywords;
    }
}
