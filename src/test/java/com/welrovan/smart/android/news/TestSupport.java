package com.welrovan.smart.android.news;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.shadows.ShadowWebView;

import java.util.function.BooleanSupplier;

import trends.TrendsServer;

/**
 * Points the app at the trends stand-in and waits for its background work to report.
 */
final class TestSupport {
    private static HttpServer server;

    /** Serves the keywords in place of the last ones served. */
    static HttpServer serveTrends(String... keywords) throws Exception {
        if (server != null) server.stop(0);
        server = TrendsServer.start(0, keywords);
        System.setProperty("trends.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        return server;
    }

    static void setWebViewProvider() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.google.android.webview";
        ShadowWebView.setCurrentWebViewPackage(info);
    }

    /**
     * Runs the main looper until done holds or about the given time is up. It counts sleeps, as
     * the looper's clock stands still between its tasks.
     */
    static void idleUntil(long millis, BooleanSupplier done) throws InterruptedException {
        for (long slept = 0; !done.getAsBoolean() && slept < millis; slept += 20, Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
