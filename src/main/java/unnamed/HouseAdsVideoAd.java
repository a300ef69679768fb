/*
 * Reuses the interstitial flow for video: ads come from CustomAdsLoader.getRandomVideo, the URLs
 * are the video ones, and the content is a VideoView that starts playing at once. show(boolean)
 * decides whether finishing the video grants the reward; plain show() uses the last value passed.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.VideoView;

import com.brarelix.house.ads.model.InterstitialCustom;
import com.brarelix.house.ads.model.VideoCustom;

/**
 * A full-screen video house ad; shown as rewarded, RewardState.rewarded is set once it ends.
 */
public class HouseAdsVideoAd extends HouseAdsInterstitialAd {
    private boolean rewarded;

    public HouseAdsVideoAd(Activity activity) {
        super(activity);
    }

    @Override
    protected InterstitialCustom next() {
        return CustomAdsLoader.getRandomVideo();
    }

    @Override
    protected String landscapeUrl() {
        // ad comes from getRandomVideo through next, which is what this cast relies on.
        return ((VideoCustom) ad).getVideoL();
    }

    @Override
    protected String portraitUrl() {
        return ((VideoCustom) ad).getVideoP();
    }

    @Override
    protected View createContent() {
        // Copied when the view is built, so a later show(false) does not change a video that is
        // already playing.
        final boolean reward = rewarded;
        VideoView video = new VideoView(activity);
        video.setVideoPath(filePath);
        video.setOnCompletionListener(mp -> {
            // Only a video played to the end sets it. Closing early leaves RewardState.rewarded
            // unchanged, and nothing here resets it to false.
            if (reward) RewardState.rewarded = true;
        });
        video.start();
        return video;
    }

    public void show(boolean rewarded) {
        this.rewarded = rewarded;
        show();
    }
}
