/*
 * Tests Unity Ads interstitials, rewarded videos and banners through UnityBridge and IklanClass,
 * plus the callback rules of UnityRewardedAdapter. The config supplies unity_game_id. In this
 * setup a shown ad appears as an AlertDialog whose positive button completes it and whose negative
 * button skips it, and showAndPress drives that. Results come from ShadowLog tags:
 * HouseInterstitialAd for load and show outcomes, and Unity for messages to the game.
 */
package com.brarelix.house.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brarelix.house.ads.Unity.UnityBridge;
import com.sun.net.httpserver.HttpServer;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds.UnityAdsShowCompletionState;
import com.unity3d.services.banners.BannerView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import unnamed.AdLoadCallback;
import unnamed.AdMessages;
import unnamed.AdShowListener;
import unnamed.AppState;
import unnamed.UnityRewardedAdapter;

public class NetworkAdsTest extends BridgeTestBase {
    private static final String CONFIG = "{\"unity_game_id\":\"1234\"}";
    /**
     * The game message sent when a rewarded video closes. Its argument is 1 after a full watch and
     * 0 otherwise.
     */
    private static final String CLOSED = "AdsPlatformController.Android_OnRewardClosed";

    /** Shows an ad and presses the stand-in's "Watched" (positive) or "Skipped" (negative). */
    private void showAndPress(Runnable show, int button) {
        show.run();
        settle();
        // Requires show to have opened a dialog. If none appeared, this throws
        // NullPointerException.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        settle();
    }

    private List<String> logged(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    @Test
    public void interstitialAndRewardedVideoThroughUnityBridge() {
        initBridge(CONFIG);
        UnityBridge.CreateInterstitialAds();
        UnityBridge.CreateRewardVideo();
        settle();
        // Both become ready only after settle has let the two loads complete.
        assertTrue(UnityBridge.InterstitialIsReady());
        assertTrue(UnityBridge.IsRewardReady());
        showAndPress(UnityBridge::ShowInterstitialAds, AlertDialog.BUTTON_NEGATIVE);
        // Three lines: the two initial loads, then the interstitial loading again after it was
        // closed.
        assertEquals(List.of("UNITY INTER loaded", "UNITY REWARD loaded", "UNITY INTER loaded"), // closing loaded the next
                logged("HouseInterstitialAd"));
        assertTrue(UnityBridge.InterstitialIsReady());

        showAndPress(UnityBridge::ShowRewardVideo, AlertDialog.BUTTON_POSITIVE);
        showAndPress(UnityBridge::ShowRewardVideo, AlertDialog.BUTTON_NEGATIVE);
        // Watched, then skipped, gives reward-closed with 1, then with 0.
        assertEquals(List.of(CLOSED + "(1)", CLOSED + "(0)"), logged("Unity"));
    }

    @Test
    public void rewardedVideoThroughIklanClassTellsTheListener() {
        serveConfig(CONFIG);
        IklanClass iklan = new IklanClass(activity);
        settle();
        iklan.CreateVideoRewardAds();
        settle();
        assertTrue(iklan.IsRewardReady());
        List<Boolean> results = new ArrayList<>();
        // The listener receives true for a completed video and false for a skipped one, in call
        // order.
        showAndPress(() -> iklan.ShowRewardVideo(results::add), AlertDialog.BUTTON_POSITIVE);
        showAndPress(() -> iklan.ShowRewardVideo(results::add), AlertDialog.BUTTON_NEGATIVE);
        assertEquals(List.of(true, false), results);
    }

    @Test
    public void failureToShowIsReportedAndRewardedVideoCloses() {
        initBridge(CONFIG);
        UnityBridge.CreateInterstitialAds();
        UnityBridge.CreateRewardVideo();
        settle();
        // After finish the show fails. The interstitial logs the failure text, and the rewarded
        // video still sends reward-closed with 0.
        activity.finish(); // the stand-in can't show on a finishing activity
        UnityBridge.ShowInterstitialAds();
        UnityBridge.ShowRewardVideo();
        settle();
        assertTrue(logged("HouseInterstitialAd").contains(
                "UNITY INTER failed to show: onInterstitialAdFailedToShow, code: activity is not available"));
        assertEquals(List.of(CLOSED + "(0)"), logged("Unity"));
    }

    @Test
    public void bannerAndLifecycle() {
        initBridge(CONFIG);
        ViewGroup content = activity.findViewById(android.R.id.content);
        int views = content.getChildCount();
        // Lifecycle calls made before any banner exists must not throw.
        UnityBridge.onPause();
        UnityBridge.onResume();
        UnityBridge.onDestroy();
        UnityBridge.CreateInterstitialAds();
        UnityBridge.CreateBannerAds("BANNER", "ATAS_KIRI");
        settle();
        // The banner is appended as the last child of the content frame and starts hidden.
        View banner = content.getChildAt(views);
        assertTrue(banner instanceof BannerView);
        assertEquals(View.GONE, banner.getVisibility());
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) banner.getLayoutParams();
        float dp = activity.getResources().getDisplayMetrics().density;
        // BANNER means 320 by 50 dp, scaled by the density and rounded. At density 2 that is 640
        // by 100 px. ATAS_KIRI gives top-left gravity.
        assertEquals(List.of(Math.round(320 * dp), Math.round(50 * dp), Gravity.TOP | Gravity.LEFT),
                List.of(lp.width, lp.height, lp.gravity));
        UnityBridge.ShowBanner();
        assertEquals(View.VISIBLE, banner.getVisibility());
        UnityBridge.HideBanner();
        assertEquals(View.GONE, banner.getVisibility());
        // An unknown type name throws IllegalArgumentException instead of falling back to a
        // default size.
        assertThrows(IllegalArgumentException.class, () -> UnityBridge.CreateBannerAds("HUGE", "ATAS_KIRI"));

        UnityBridge.onPause();
        UnityBridge.onResume();
        settle();
        // A pause and resume cycle leaves the loaded interstitial ready.
        assertTrue(UnityBridge.InterstitialIsReady());
        UnityBridge.onDestroy();
        // onDestroy removes the banner, restoring the original child count.
        assertEquals(views, content.getChildCount());
    }

    @Test
    public void adsCreatedBeforeTheConfigLoadOnceItArrives() throws Exception {
        // The latch holds back the config response, so the ads are created while Unity Ads is not
        // yet initialised.
        CountDownLatch arrive = new CountDownLatch(1);
        HttpServer late = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        late.createContext("/", ex -> {
            try {
                // This runs on the server's thread, and the response waits here until countDown.
                arrive.await();
            } catch (InterruptedException ignored) {
            }
            ex.sendResponseHeaders(200, CONFIG.length());
            ex.getResponseBody().write(CONFIG.getBytes());
            ex.close();
        });
        late.start();
        AppState.serverUrl = "http://127.0.0.1:" + late.getAddress().getPort() + "/config.json";
        UnityBridge.Init(activity);
        UnityBridge.CreateInterstitialAds();
        UnityBridge.CreateRewardVideo();
        // Only the looper is idled here. settle would wait on the thread blocked by the latch and
        // time out.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(UnityBridge.InterstitialIsReady()); // "not inited"
        assertFalse(UnityBridge.IsRewardReady());
        arrive.countDown();
        settle();
        late.stop(0);
        // Ads requested before initialisation are loaded once the config arrives.
        assertTrue(UnityBridge.InterstitialIsReady());
        assertTrue(UnityBridge.IsRewardReady());
    }

    @Test
    public void rewardedAdapterRules() throws Exception {
        List<String> events = new ArrayList<>();
        UnityRewardedAdapter adapter = new UnityRewardedAdapter();
        adapter.handler = new Handler(Looper.getMainLooper());
        // One proxy implements both callback interfaces and records each method name plus its
        // first argument, so load and show events land in one ordered list.
        Object recorder = Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{AdLoadCallback.class, AdShowListener.class},
                (p, m, args) -> {
                    events.add(m.getName() + (args == null ? "" : " " + args[0]));
                    return null;
                });
        adapter.callback = (AdLoadCallback) recorder;
        adapter.listener = (AdShowListener) recorder;
        adapter.handler.sendEmptyMessageDelayed(AdMessages.MESSAGE_ID, 30000);
        adapter.load(activity); // Unity Ads not initialized: reported once, only while the timeout is queued
        adapter.load(activity);
        // Only the first load reports, so that report clears the queued timeout, and the second
        // load finds none.
        assertEquals(List.of("onAdFailedToLoad errorCode:not inited"), events);
        events.clear();

        // Queued again, so the loaded callback below meets a pending timeout, as after a real load
        // call.
        adapter.handler.sendEmptyMessageDelayed(AdMessages.MESSAGE_ID, 30000);
        Object[] unity = new Object[2]; // the adapter's own Unity Ads listeners: $1 load, $2 show
        for (int n = 1; n <= 2; n++) {
            // The adapter's first two anonymous classes, $1 and $2, are built directly with the
            // adapter as outer instance. Their order in the adapter must stay load, then show.
            Constructor<?> c = Class.forName(UnityRewardedAdapter.class.getName() + "$" + n).getDeclaredConstructors()[0];
            c.setAccessible(true);
            unity[n - 1] = c.newInstance(adapter);
        }
        IUnityAdsLoadListener load = (IUnityAdsLoadListener) unity[0];
        IUnityAdsShowListener show = (IUnityAdsShowListener) unity[1];
        load.onUnityAdsAdLoaded("interstitialAndroid");
        // Callbacks for the interstitial placement are ignored: no loaded state and no events.
        load.onUnityAdsFailedToLoad("interstitialAndroid", null, "x");
        show.onUnityAdsShowComplete("interstitialAndroid", UnityAdsShowCompletionState.COMPLETED);
        assertFalse(adapter.isLoaded());
        assertEquals(List.of(), events);

        // Only the rewardedVideoAndroid placement marks the adapter loaded.
        load.onUnityAdsAdLoaded("rewardedVideoAndroid");
        assertTrue(adapter.isLoaded());
        show.onUnityAdsShowComplete("rewardedVideoAndroid", UnityAdsShowCompletionState.SKIPPED);
        show.onUnityAdsShowComplete("rewardedVideoAndroid", UnityAdsShowCompletionState.COMPLETED);
        // Skipped gives only onAdClosed. Completed gives onRewarded before onAdClosed.
        assertEquals(List.of("onAdLoaded", "onAdClosed", "onRewarded", "onAdClosed"), events);
    }
}
