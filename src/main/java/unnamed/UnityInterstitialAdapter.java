/*
 * Loads and shows a Unity interstitial for the fixed placement "interstitialAndroid". It reports
 * to the load callback and show listener inherited from BaseInterstitialAdapter. show does nothing
 * until a load has succeeded. Whether a load failure is reported depends on a MESSAGE_ID message
 * still pending on the inherited handler.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

public class UnityInterstitialAdapter extends BaseInterstitialAdapter {

    /**
     * Set only by a successful load for this placement; reset at the start of each load and on
     * load failure, and not cleared by show.
     */
    public boolean loaded = false;

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public void load(Context ctx) {
        loaded = false;
        // Without SDK init nothing loads. A pending MESSAGE_ID is removed before the failure is
        // reported, so a second failure finds no message and stays silent.
        if (!AdConfig.initialized) {
            if (handler.hasMessages(AdMessages.MESSAGE_ID)) {
                handler.removeMessages(AdMessages.MESSAGE_ID);
                callback.onAdFailedToLoad("errorCode:not inited");
            }
            return;
        }

        String placementId = "interstitialAndroid";
        UnityAds.load(placementId, new IUnityAdsLoadListener() {
            @Override
            public void onUnityAdsAdLoaded(String placementId) {
                // Only results for this placement change state or reach the callback.
                if (placementId.equals("interstitialAndroid")) {
                    loaded = true;
                    // Success removes the pending message and reports onAdLoaded whether or not a
                    // message was pending.
                    handler.removeMessages(AdMessages.MESSAGE_ID);
                    callback.onAdLoaded();
                }
            }

            @Override
            public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
                if (placementId.equals("interstitialAndroid")) {
                    loaded = false;
                    // A failure is reported only while the message is pending, so a failure that
                    // arrives after it is gone stays silent.
                    if (handler.hasMessages(AdMessages.MESSAGE_ID)) {
                        handler.removeMessages(AdMessages.MESSAGE_ID);
                        callback.onAdFailedToLoad("errorCode:" + message);

                    }
                }
            }
        });
    }

    @Override
    public void show(final Activity activity) {
        // When nothing is loaded, the call returns without telling the listener.
        if (loaded) {
            UnityAds.show(activity, "interstitialAndroid", new IUnityAdsShowListener() {
                @Override
                public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
                    if (placementId.equals("interstitialAndroid")) {
                        listener.onAdFailedToShow("onInterstitialAdFailedToShow, code: " + message);
                    }
                }

                @Override
                public void onUnityAdsShowStart(String placementId) {
                    if (placementId.equals("interstitialAndroid")) {
                        listener.onAdShown();
                    }
                }

                @Override
                public void onUnityAdsShowClick(String placementId) {
                    if (placementId.equals("interstitialAndroid")) {
                        listener.onAdClicked();
                    }
                }

                @Override
                public void onUnityAdsShowComplete(String placementID, UnityAds.UnityAdsShowCompletionState state) {
                    // Every completion state, skipped included, ends in onAdClosed.
                    if (placementID.equals("interstitialAndroid")) {
                        listener.onAdClosed();
                    }
                }
            });
        }
    }

    @Override
    public String getNetworkName() {
        return "UNITY";
    }

    @Override
    public String getAdType() {
        return "INTER";
    }
}
