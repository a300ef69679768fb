/*
 * Shows a random native house ad from CustomAdsLoader in an AlertDialog once its icon has been
 * downloaded. load must finish and set the icon path before show does anything. Each show clears
 * readiness, so the owner must call load again. Every outcome goes to the AdEventListener2, which
 * may be null.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.Drawable;

import com.brarelix.house.ads.model.NativeCustom;

/**
 * The cross-promotion dialog: a campaign ad's icon, title and description, "Install" and "Close".
 */
public class HouseAdsDialog {
    private final Activity activity;
    private AdEventListener2 listener;
    private NativeCustom ad;
    /**
     * Path of the downloaded icon. Non-null means ready; it is cleared by load and after each
     * show.
     */
    private String iconPath;

    public HouseAdsDialog(Activity activity) {
        this.activity = activity;
    }

    public void setListener(AdEventListener2 listener) {
        this.listener = listener;
    }

    public void load() {
        // Cleared first so the new ad can never be shown with the previous ad's icon while its own
        // is downloading.
        iconPath = null;
        ad = CustomAdsLoader.getRandomNative();
        if (ad == null) {
            // When there is no ad, failure is reported at once on the calling thread rather than
            // through the main looper.
            if (listener != null) listener.onAdLoadFailed("no house ad");
            return;
        }
        // The callback runs on the main thread, where it marks the dialog ready and tells the
        // listener.
        new DataLoadCallbacks(activity, ad.getImgUrl(), new DataLoadCallbacks.ImageLoadCallback() {
            @Override
            public void onPrepared(String uriPath) {
                iconPath = uriPath;
                if (listener != null) listener.onAdLoaded();
            }

            @Override
            public void onError() {
                if (listener != null) listener.onAdLoadFailed("icon failed to load");
            }
        });
    }

    public boolean isReady() {
        return iconPath != null;
    }

    public void show() {
        if (!isReady()) return;
        // Captured so Install opens this ad's package even if load picks another ad in the
        // meantime.
        final NativeCustom shown = ad;
        new AlertDialog.Builder(activity)
                .setIcon(Drawable.createFromPath(iconPath))
                .setTitle(shown.getTitle())
                .setMessage(shown.getDesc())
                .setPositiveButton("Install", (d, w) -> {
                    PlayStoreLauncher.open(activity, shown.getCom());
                    if (listener != null) listener.onApplicationLeft();
                })
                .setNegativeButton("Close", null)
                .setOnDismissListener(d -> {
                    // Runs on every dismissal, after Install and Close alike, so tapping Install
                    // gives onApplicationLeft and then onAdClosed.
                    if (listener != null) listener.onAdClosed();
                })
                .show();
        iconPath = null; // not ready again until the listener loads the next one
        // Reported as soon as the dialog is shown, before the user does anything.
        if (listener != null) listener.onAdShown();
    }
}
