/*
 * Shared Robolectric fixture for the bridge tests. Before each test it resets the mutable static
 * fields of the library classes by reflection and sets a few AppState defaults. It also empties
 * the custom ad lists, starts a local HTTP server on a free port that answers from the files map,
 * and builds a fresh Activity. Subclasses add bodies with serve or serveConfig, start the library
 * with initBridge, and call settle before asserting. tearDownBase settles once more before
 * stopping the server.
 */
package com.brarelix.house.ads;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.brarelix.house.ads.Unity.UnityBridge;
import com.brarelix.house.ads.model.BannerPosition;
import com.brarelix.house.ads.model.TypeBanner;
import com.google.ads.consent.ConsentInformation;
import com.sun.net.httpserver.HttpServer;
import com.unity3d.ads.UnityAds;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import timber.log.Timber;

import unnamed.AdConfig;
import unnamed.AnalyticsInitializer;
import unnamed.AppState;
import unnamed.CpJsonData;
import unnamed.CustomAdsLoader;
import unnamed.RewardState;
import unnamed.UmpManager;

/**
 * Resets the JVM-wide static state, serves files from 127.0.0.1 and starts an Activity.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BridgeTestBase {
    protected Activity activity;
    protected String base;
    /**
     * A concurrent map, because the server's thread reads it while test code adds or removes
     * files.
     */
    protected final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private HttpServer server;

    @Before
    public void setUpBase() throws Exception {
        // Static fields outlive a single test in one JVM, so every non-final static of these
        // classes is cleared. CustomAdsLoader is not in this list, so its lists are emptied by
        // hand below.
        for (Class<?> c : new Class<?>[]{UnityBridge.class, AppState.class, CpJsonData.class, RewardState.class,
                AdConfig.class, UnityAds.class, ConsentInformation.class, UmpManager.class, AnalyticsInitializer.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers())) continue;
                f.setAccessible(true);
                // Only boolean and int get a typed default. Any other primitive field, such as a
                // long, would make set(null, null) throw, so a class added here may hold only
                // these primitives or references.
                f.set(null, f.getType() == boolean.class ? false : f.getType() == int.class ? 0 : null);
            }
        }
        // Values the tests expect after the reset: orientation 1, the BANNER type and the
        // BAWAH_TENGAH position.
        AppState.orientation = 1;
        AppState.bannerType = TypeBanner.BANNER;
        AppState.bannerPosition = BannerPosition.BAWAH_TENGAH;
        CustomAdsLoader.bannerAds.clear();
        CustomAdsLoader.interstitialAds.clear();
        CustomAdsLoader.videoAds.clear();
        CustomAdsLoader.nativeAds.clear();
        // Timber trees are global too. Uprooting them keeps trees planted by earlier tests from
        // logging the same message twice into ShadowLog.
        Timber.uprootAll();

        // Port 0 lets the system pick a free port, and base records the one actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The URI path alone is the key, so a query string is ignored. Unknown paths get a 404
            // with length -1, which means no body.
            byte[] body = files.get(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDownBase() {
        // Waiting for background work first keeps downloads still in flight from failing against a
        // stopped server.
        settle();
        server.stop(0);
    }

    protected void serve(String path, String text) {
        files.put(path, text.getBytes(StandardCharsets.UTF_8));
    }

    /** Serves json as the app's config and points AppState.serverUrl at it. */
    protected void serveConfig(String json) {
        serve("/config.json", json);
        AppState.serverUrl = base + "/config.json";
    }

    /** Serves json as the config, starts the Unity bridge and lets its callback finish. */
    protected void initBridge(String json) {
        serveConfig(json);
        UnityBridge.Init(activity);
        settle();
    }

    /**
     * Runs the main looper and waits for the library's background threads until both are done.
     */
    protected void settle() {
        // After 10 seconds, fail throws an AssertionError, which ends the loop as a test failure.
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean busy = false;
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                // Threads made with a plain new Thread() get the default Thread-N names, and only
                // those are waited for. Threads with other names are ignored.
                if (t.getName().startsWith("Thread-") && t.isAlive() && t != Thread.currentThread()) {
                    busy = true;
                    try {
                        // Short joins let the loop go back to idling the looper, so main-thread
                        // posts made by a worker run between joins.
                        t.join(50);
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
            // The loop ends only after a pass that finds no live worker. The last idle then runs
            // whatever that worker posted.
            if (!busy) break;
            if (System.currentTimeMillis() > deadline) fail("background work did not finish");
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
