/*
 * Loads and shows a Unity rewarded video for the fixed placement "rewardedVideoAndroid". It uses
 * the load callback, show listener and handler inherited from BaseRewardedAdapter. It keeps the
 * same load, pending-message and show rules as the interstitial adapter, and adds a reward call
 * when playback completes.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

public class UnityRewardedAdapter extends BaseRewardedAdapter {

    /**
     * False by default and true only after a successful load for this placement; it stays true
     * after showing.
     */
    public boolean loaded;

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public void load(Context ctx) {
        loaded = false;
        // Without SDK init, failure is reported only if MESSAGE_ID is pending, after removing it,
        // and then the method stops.
        if (!AdConfig.initialized) {
            if (handler.hasMessages(AdMessages.MESSAGE_ID)) {
                handler.removeMessages(AdMessages.MESSAGE_ID);
                callback.onAdFailedToLoad("errorCode:not inited");
            }
            return;
        }
        String placementId = "rewardedVideoAndroid";
        UnityAds.load(placementId, new IUnityAdsLoadListener() {
            @Override
            public void onUnityAdsAdLoaded(String placementId) {
                if (placementId.equals("rewardedVideoAndroid")) {
                    loaded = true;
                    handler.removeMessages(AdMessages.MESSAGE_ID);
                    // Reported even when no message was pending; the message is removed so it is
                    // not delivered afterwards.
                    callback.onAdLoaded();
                }
            }

            @Override
            public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
                if (placementId.equals("rewardedVideoAndroid")) {
                    loaded = false;
                    // A failure that arrives after the message is gone is not reported.
                    if (handler.hasMessages(AdMessages.MESSAGE_ID)) {
                        handler.removeMessages(AdMessages.MESSAGE_ID);
                        callback.onAdFailedToLoad("errorCode:" + message);

                    }
                }
            }
        });
    }

    @Override
    public void show(Activity activity) {
        // Without a successful load there is no show and no listener call.
        if (loaded) {
            UnityAds.show(activity, "rewardedVideoAndroid", new IUnityAdsShowListener() {
                @Override
                public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
                    if (placementId.equals("rewardedVideoAndroid")) {
                        listener.onAdFailedToShow("onRewardAdFailedToShow, code: " + message);
                    }
                }

                @Override
                public void onUnityAdsShowStart(String placementId) {
                    if (placementId.equals("rewardedVideoAndroid")) {
                        listener.onAdShown();
                    }
                }

                @Override
                public void onUnityAdsShowClick(String placementId) {
                    if (placementId.equals("rewardedVideoAndroid")) {
                        listener.onAdClicked();
                    }
                }

                @Override
                public void onUnityAdsShowComplete(String placementID, UnityAds.UnityAdsShowCompletionState state) {
                    if (placementID.equals("rewardedVideoAndroid")) {
                        // Only a COMPLETED playback earns onRewarded, which comes before
                        // onAdClosed; a skipped video only closes.
                        if (state == UnityAds.UnityAdsShowCompletionState.COMPLETED) {
                            listener.onRewarded();
                        }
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
        return "REWARD";
    }
}
