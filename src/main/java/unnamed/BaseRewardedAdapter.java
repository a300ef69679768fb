package unnamed;

/**
 * One ad network's rewarded ad: the same members, and listener.onRewarded once the reward is
 * earned.
 */
public abstract class BaseRewardedAdapter extends BaseInterstitialAdapter {
}
