// Stand-in for the Unity Ads SDK, which no registry serves: initialize and load
// always succeed (load only once initialized), and show opens a plain dialog
// where the user picks "Watched" or "Skipped". Callbacks arrive on the main thread.
package com.unity3d.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

public final class UnityAds {

    public enum UnityAdsInitializationError { INTERNAL_ERROR, INVALID_ARGUMENT }

    public enum UnityAdsLoadError { INITIALIZE_FAILED, INTERNAL_ERROR, NO_FILL }

    public enum UnityAdsShowError { NOT_INITIALIZED, NOT_READY, INTERNAL_ERROR }

    public enum UnityAdsShowCompletionState { SKIPPED, COMPLETED }

    private static boolean initialized;

    private UnityAds() {
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /**
     * Game id, test mode and context are ignored, whereas the real SDK checks the game id.
     */
    public static void initialize(Context context, String gameId, boolean testMode,
                                  final IUnityAdsInitializationListener listener) {
        initialized = true;
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInitializationComplete();
                }
            }
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void load(final String placementId, final IUnityAdsLoadListener listener) {
        // Readiness is fixed when load is called, not when the callback runs, and no ad is
        // fetched. The real SDK can report NO_FILL.
        final boolean ready = initialized;
        post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (ready) {
                    listener.onUnityAdsAdLoaded(placementId);
                } else {
                    listener.onUnityAdsFailedToLoad(placementId,
                            UnityAdsLoadError.INITIALIZE_FAILED, "not initialized");
                }
            }
        });
    }

    public static void show(final Activity activity, final String placementId,
                            final IUnityAdsShowListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                // Never checks initialize or load, unlike the real SDK, which reports
                // NOT_INITIALIZED or NOT_READY. onUnityAdsShowClick is never called here.
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                    if (listener != null) {
                        listener.onUnityAdsShowFailure(placementId,
                                UnityAdsShowError.NOT_READY, "activity is not available");
                    }
                    return;
                }
                if (listener != null) {
                    listener.onUnityAdsShowStart(placementId);
                }
                new AlertDialog.Builder(activity)
                        .setTitle("Ad: " + placementId)
                        .setMessage("Did you watch the ad to the end?")
                        .setCancelable(false)
                        .setPositiveButton("Watched", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (listener != null) {
                                    listener.onUnityAdsShowComplete(placementId,
                                            UnityAdsShowCompletionState.COMPLETED);
                                }
                            }
                        })
                        .setNegativeButton("Skipped", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (listener != null) {
                                    listener.onUnityAdsShowComplete(placementId,
                                            UnityAdsShowCompletionState.SKIPPED);
                                }
                            }
                        })
                        .show();
            }
        });
    }
}
