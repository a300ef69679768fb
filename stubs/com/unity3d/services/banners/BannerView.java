// Stand-in for the Unity Ads SDK, which no registry serves: a banner that, once
// Unity Ads is initialized, shows a blue box with the word "Ad".
// Callbacks arrive on the main thread.
package com.unity3d.services.banners;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.unity3d.ads.UnityAds;

public class BannerView extends FrameLayout {

    /**
     * Only load and failure callbacks exist here, while the Unity Ads listener also reports clicks
     * and leaving the app.
     */
    public interface IListener {
        void onBannerLoaded(BannerView bannerAdView);

        void onBannerFailedToLoad(BannerView bannerAdView, BannerErrorInfo errorInfo);
    }

    private final String placementId;
    private final UnityBannerSize size;
    private IListener listener;
    private boolean destroyed;

    public BannerView(Activity activity, String placementId, UnityBannerSize size) {
        super(activity);
        this.placementId = placementId;
        this.size = size;
    }

    public String getPlacementId() {
        return placementId;
    }

    public UnityBannerSize getSize() {
        return size;
    }

    public void setListener(IListener listener) {
        this.listener = listener;
    }

    public void load() {
        final boolean ready = UnityAds.isInitialized();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                if (ready) {
                    removeAllViews();
                    TextView text = new TextView(getContext());
                    text.setText("Ad");
                    text.setTextColor(Color.WHITE);
                    text.setBackgroundColor(0xFF1E88E5);
                    text.setGravity(Gravity.CENTER);
                    addView(text, new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                    if (listener != null) {
                        listener.onBannerLoaded(BannerView.this);
                    }
                } else if (listener != null) {
                    // The only failure given here is not being initialized, with no error code,
                    // unlike Unity Ads, which also reports failures such as no fill.
                    listener.onBannerFailedToLoad(BannerView.this,
                            new BannerErrorInfo("not initialized"));
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        removeAllViews();
    }
}
