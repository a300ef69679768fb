/*
 * The callbacks HouseAdsDialog sends: the load outcome, the dialog shown, Install tapped, and the
 * dialog dismissed.
 */
package unnamed;

/**
 * What the cross-promotion dialog reports to its owner.
 */
public interface AdEventListener2 {
    void onAdLoaded();

    void onAdLoadFailed(String message);

    void onAdShown();

    void onApplicationLeft();

    void onAdClosed();
}
