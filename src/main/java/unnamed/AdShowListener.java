/*
 * Set on BaseInterstitialAdapter.listener; HouseInterstitialAd reloads on close, and HouseRewardAd
 * records onRewarded.
 */
package unnamed;

/**
 * How an adapter reports what happens while its ad is shown.
 */
public interface AdShowListener {
    void onAdShown();

    void onAdClicked();

    void onAdClosed();

    void onAdFailedToShow(String error);

    void onRewarded();
}
