/*
 * Two static sync overloads. One stores the publisher id the host passes; the other copies the
 * stored publisher_id, privacy_policy and aa1 values into AppState and CpJsonData, where absent
 * keys arrive as null.
 */
package unnamed;

import android.content.Context;

/**
 * Moves the stored config into AppState and CpJsonData.
 */
public class DataSyncManager {

    /**
     * Stores the publisher id that the host passes.
     */
    public static void sync(Context ctx, String publisherId) {
        // Only stores the id; AppState.publisherId changes on the next call to sync(ctx).
        LaunchPrefs.putString(ctx, "publisher_id", publisherId);
    }

    public static void sync(Context ctx) {
        AppState.publisherId = LaunchPrefs.getString(ctx, "publisher_id");
        AppState.privacyPolicyUrl = LaunchPrefs.getString(ctx, "privacy_policy");
        CpJsonData.json = LaunchPrefs.getString(ctx, "aa1");
    }
}
