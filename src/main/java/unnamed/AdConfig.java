/*
 * Starts the Unity Ads SDK with the game id stored under unity_game_id in LaunchPrefs, so it does
 * nothing until a config holding that key has been stored. The SDK's completion callback sets
 * initialized.
 */
package unnamed;

import android.content.Context;

import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;

import timber.log.Timber;

/**
 * Initializes Unity Ads once, with the config's unity_game_id.
 */
public class AdConfig {
    /**
     * Set to true only on a successful init; it stays false after a failure and is never reset.
     */
    public static boolean initialized = false;

    public static void load(Context ctx) {
        String gameId = LaunchPrefs.getString(ctx, "unity_game_id");
        // A missing or blank id, or an SDK that is already initialized, returns without calling
        // initialize. The false argument turns test mode off.
        if (gameId == null || gameId.trim().equals("") || UnityAds.isInitialized()) return;
        UnityAds.initialize(ctx, gameId, false, new IUnityAdsInitializationListener() {
            @Override
            public void onInitializationComplete() {
                initialized = true;
            }

            @Override
            public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
                Timber.e("Unity Ads init failed: " + error + " " + message);
            }
        });
    }
}
