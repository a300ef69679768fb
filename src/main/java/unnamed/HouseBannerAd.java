/*
 * Builds a Unity Ads BannerView sized from AppState.bannerType and adds it to the activity's
 * content view with gravity from AppState.bannerPosition. It starts loading at once while hidden.
 * show and hide only toggle visibility. A failed load sets a flag that makes resume load again,
 * and destroy frees the view and detaches it.
 */
package unnamed;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import timber.log.Timber;

/**
 * A Unity Ads banner over the activity's content at AppState.bannerPosition, hidden until show().
 */
public class HouseBannerAd implements BannerView.IListener {
    private final BannerView bannerView;
    /**
     * Set by a load failure and cleared by reload; resume retries only while it is set.
     */
    private boolean failed = false;

    public HouseBannerAd(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        UnityBannerSize size;
        switch (AppState.bannerType) {
            case MEDIUM_BANNER:
                size = new UnityBannerSize(300, 250);
                break;
            case SMART_BANNER:
                // Screen width in dp: for example, 1080 px at density 2.75 truncates to 392,
                // giving a 392x50 banner.
                size = new UnityBannerSize((int) (metrics.widthPixels / metrics.density), 50);
                break;
            default:
                size = new UnityBannerSize(320, 50);
                break;
        }
        bannerView = new BannerView(activity, "bannerAndroid", size);
        bannerView.setListener(this);

        String position = AppState.bannerPosition.name();
        // Uses the name, not the ordinal: ATAS_KANAN gives TOP|RIGHT and BAWAH_TENGAH gives
        // BOTTOM|CENTER_HORIZONTAL, and the FULL positions also centre horizontally.
        int gravity = position.startsWith("ATAS") ? Gravity.TOP : Gravity.BOTTOM;
        if (position.endsWith("KIRI")) gravity |= Gravity.LEFT;
        else if (position.endsWith("KANAN")) gravity |= Gravity.RIGHT;
        else gravity |= Gravity.CENTER_HORIZONTAL;
        // Converts dp to pixels: 320 dp at density 2 is 640 px wide, and 50 dp is 100 px high.
        // FULL positions use the parent's width instead.
        int width = position.endsWith("FULL") ? ViewGroup.LayoutParams.MATCH_PARENT : Math.round(size.getWidth() * metrics.density);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, Math.round(size.getHeight() * metrics.density), gravity);

        // Added hidden so it takes no space until show; loading still runs while it is hidden.
        bannerView.setVisibility(View.GONE);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(bannerView, params);
        bannerView.load();
    }

    public void show() {
        bannerView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        bannerView.setVisibility(View.GONE);
    }

    public void reload() {
        failed = false;
        bannerView.load();
    }

    public void pause() {
    }

    public void resume() {
        // Retries only after a failure and leaves a loaded banner alone.
        if (failed) reload();
    }

    public void destroy() {
        // No method here recreates the view, so the instance is not used again after this.
        bannerView.destroy();
        ViewGroup parent = (ViewGroup) bannerView.getParent();
        if (parent != null) parent.removeView(bannerView);
    }

    @Override
    public void onBannerLoaded(BannerView bannerAdView) {
        Timber.d("UNITY BANNER loaded");
    }

    @Override
    public void onBannerFailedToLoad(BannerView bannerAdView, BannerErrorInfo errorInfo) {
        // Only recorded here; the retry waits for resume or an explicit reload.
        failed = true;
        Timber.d("UNITY BANNER failed to load: " + errorInfo.errorMessage);
    }
}
