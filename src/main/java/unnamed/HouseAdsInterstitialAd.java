/*
 * Shows a random interstitial house ad full-screen in a Dialog once its file is in the cache. load
 * picks the ad and its URL, DataLoadCallbacks sets filePath on the main thread, and show builds
 * the view. Dismissing the dialog calls load again, so after the first load the ad keeps
 * refreshing itself. HouseAdsVideoAd reuses this flow by overriding next, the two URL getters and
 * createContent.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brarelix.house.ads.model.InterstitialCustom;

/**
 * A full-screen house ad from the campaign: its image for the game's orientation, a tap opens the
 * advertised app's store page, "Close" closes it and loads the next.
 */
public class HouseAdsInterstitialAd {
    protected final Activity activity;
    /**
     * The ad being loaded. After a dismissal it already holds the next ad, which is why show keeps
     * its own reference.
     */
    protected InterstitialCustom ad;
    /**
     * Path of the cached file; non-null means ready.
     */
    protected String filePath;

    public HouseAdsInterstitialAd(Activity activity) {
        this.activity = activity;
    }

    /**
     * Subclasses override this to draw from another pool; null means no ad is available.
     */
    protected InterstitialCustom next() {
        return CustomAdsLoader.getRandomInterstitial();
    }

    protected String landscapeUrl() {
        return ad.getImgUrlL();
    }

    protected String portraitUrl() {
        return ad.getImgUrlP();
    }

    /**
     * Takes a random ad and downloads its file for AppState.orientation, or the other one when
     * that is blank. Without ads nothing happens.
     */
    public void load() {
        // Cleared first so isReady stays false until the new ad's file arrives.
        filePath = null;
        ad = next();
        if (ad == null) return;
        // Example: with orientation 2, a blank imgUrlL and a set imgUrlP, imgUrlP is used. With
        // orientation 1, or any value other than 2, imgUrlP is tried first.
        String first = AppState.orientation == 2 ? landscapeUrl() : portraitUrl();
        String other = AppState.orientation == 2 ? portraitUrl() : landscapeUrl();
        String url = first == null || first.trim().equals("") ? other : first;
        // If both URLs are blank, filePath stays null and isReady stays false until load is called
        // again.
        if (url == null || url.trim().equals("")) return;
        new DataLoadCallbacks(activity, url, new DataLoadCallbacks.ImageLoadCallback() {
            @Override
            public void onPrepared(String uriPath) {
                filePath = uriPath;
            }

            // A failed download changes nothing, so the ad stays not ready and is not retried
            // here.
            @Override
            public void onError() {
            }
        });
    }

    public boolean isReady() {
        return filePath != null;
    }

    protected View createContent() {
        ImageView image = new ImageView(activity);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // BitmapFactory.decodeFile returns null for a file it can't read, which leaves the image
        // empty.
        image.setImageBitmap(BitmapFactory.decodeFile(filePath));
        return image;
    }

    public void show() {
        if (!isReady()) return;
        final InterstitialCustom shown = ad;
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(activity);
        View content = createContent();
        filePath = null; // not ready again until the next ad has loaded after this one closes
        // Tapping the image opens the package of the captured ad, not of whatever load puts into
        // ad later.
        content.setOnClickListener(v -> PlayStoreLauncher.open(activity, shown.getCom()));
        root.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(v -> dialog.dismiss());
        // Close sits over the content in the top-end corner.
        root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        dialog.setContentView(root);
        // Every dismissal, whether by Close or by back, starts loading the next ad.
        dialog.setOnDismissListener(d -> load());
        dialog.show();
    }
}
