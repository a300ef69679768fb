/*
 * Set on BaseInterstitialAdapter.callback; HouseInterstitialAd implements it and only logs both
 * outcomes.
 */
package unnamed;

/**
 * How an adapter reports the outcome of a load.
 */
public interface AdLoadCallback {
    void onAdLoaded();

    void onAdFailedToLoad(String error);
}
