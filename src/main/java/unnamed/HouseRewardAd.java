/*
 * Uses UnityRewardedAdapter with the interstitial lifecycle and reports each show's result to a
 * one-shot closed listener. show resets RewardState.rewarded to false and onRewarded sets it. A
 * close or a failed show passes the result to the listener and then drops it.
 */
package unnamed;

import android.app.Activity;

import com.brarelix.house.ads.IklanClass;

/**
 * Drives a network rewarded video; RewardState.rewarded tells whether it was watched to the end.
 */
public class HouseRewardAd extends HouseInterstitialAd {
    private IklanClass.RewardedAdClosedListener closedListener;

    public HouseRewardAd(Activity activity) {
        super(activity, new UnityRewardedAdapter());
    }

    /**
     * If the ad is not ready, show does nothing; the listener is kept but is not called until a
     * later close or failed show.
     */
    public void show(IklanClass.RewardedAdClosedListener listener) {
        closedListener = listener;
        RewardState.rewarded = false;
        show();
    }

    @Override
    public void onRewarded() {
        RewardState.rewarded = true;
    }

    @Override
    public void onAdFailedToShow(String error) {
        super.onAdFailedToShow(error);
        // A failed show always reports false, whatever RewardState holds.
        if (closedListener != null) closedListener.onRewardedAdClosed(false);
        closedListener = null;
    }

    @Override
    public void onAdClosed() {
        if (closedListener != null) closedListener.onRewardedAdClosed(RewardState.rewarded);
        closedListener = null;
        // Called after the listener, so the listener sees the reward state before the next load
        // begins.
        super.onAdClosed();
    }
}
