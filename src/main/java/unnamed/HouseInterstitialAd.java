/*
 * Wraps a BaseInterstitialAdapter and manages its lifecycle. The constructor wires a main-looper
 * handler and this object as callback and listener, then starts the first load. Each load queues a
 * 30-second timeout message that only logs, and closing a shown ad starts the next load. The
 * protected constructor lets a subclass supply another adapter, as HouseRewardAd does; the public
 * one uses UnityInterstitialAdapter.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import timber.log.Timber;

/**
 * Drives a network interstitial: loads at once, shows when ready and loads the next on close.
 */
public class HouseInterstitialAd implements AdLoadCallback, AdShowListener {
    private static final long LOAD_TIMEOUT_MS = 30000;

    protected final Activity activity;
    protected final BaseInterstitialAdapter adapter;

    public HouseInterstitialAd(Activity activity) {
        this(activity, new UnityInterstitialAdapter());
    }

    protected HouseInterstitialAd(Activity activity, BaseInterstitialAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
        // Handles any message by logging a timeout and returning true. No retry is queued, so
        // after a timeout a new load starts only on resume or close.
        adapter.handler = new Handler(Looper.getMainLooper(), msg -> {
            Timber.d(adapter.getNetworkName() + " " + adapter.getAdType() + " load timed out");
            return true;
        });
        // The adapter must have its handler, callback and listener before reload calls load.
        adapter.callback = this;
        adapter.listener = this;
        reload();
    }

    /**
     * Queues MESSAGE_ID as the load's timeout; the adapter reports a failure only while it is
     * queued.
     */
    public void reload() {
        // Clearing first keeps at most one timeout pending when reload runs twice, for example
        // from resume and then from onAdClosed.
        adapter.handler.removeMessages(AdMessages.MESSAGE_ID);
        adapter.handler.sendEmptyMessageDelayed(AdMessages.MESSAGE_ID, LOAD_TIMEOUT_MS);
        adapter.load(activity);
    }

    public boolean isReady() {
        return adapter.isLoaded();
    }

    public void show() {
        // If nothing is loaded, does nothing and reports nothing to any listener.
        if (isReady()) adapter.show(activity);
    }

    public void pause() {
        // Drops the pending timeout so it does not fire while paused; the load itself is not
        // cancelled.
        adapter.handler.removeMessages(AdMessages.MESSAGE_ID);
    }

    public void resume() {
        // If nothing is loaded, starts a fresh load together with a new timeout.
        if (!isReady()) reload();
    }

    public void destroy() {
        // Passing null removes every pending message and callback on this handler.
        adapter.handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onAdLoaded() {
        Timber.d(adapter.getNetworkName() + " " + adapter.getAdType() + " loaded");
    }

    @Override
    public void onAdFailedToLoad(String error) {
        Timber.d(adapter.getNetworkName() + " " + adapter.getAdType() + " failed to load: " + error);
    }

    @Override
    public void onAdShown() {
    }

    @Override
    public void onAdClicked() {
    }

    @Override
    public void onAdClosed() {
        // Always loads the next ad after a close, so a subclass that overrides this must call
        // super to keep that.
        reload();
    }

    @Override
    public void onAdFailedToShow(String error) {
        Timber.d(adapter.getNetworkName() + " " + adapter.getAdType() + " failed to show: " + error);
    }

    @Override
    public void onRewarded() {
    }
}
