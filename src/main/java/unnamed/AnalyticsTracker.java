/*
 * Turns each analytics call into one logcat line under the tag Analytics, and nothing is sent
 * anywhere else. Events, levels and purchases log at info level; logError logs at error level with
 * the stack trace.
 */
package unnamed;

import android.util.Log;

/**
 * This library's analytics sink: each call writes one record to Log, tag "Analytics".
 */
public class AnalyticsTracker {
    private static final String TAG = "Analytics";

    public static void logEvent(String name, String value) {
        // Example: logEvent("session_start", "com.x 1.0") writes "event session_start: com.x 1.0".
        Log.i(TAG, "event " + name + ": " + value);
    }

    public static void logError(String name, Throwable error) {
        Log.e(TAG, "error " + name, error);
    }

    public static void logLevelStart(String name, String level) {
        Log.i(TAG, "level_start " + name + " level=" + level);
    }

    /**
     * The score is a float, so 10 prints as "10.0".
     */
    public static void logLevelComplete(String level, String stage, float score) {
        Log.i(TAG, "level_complete level=" + level + " stage=" + stage + " score=" + score);
    }

    public static void logLevelFailed(String level, String stage, float score) {
        Log.i(TAG, "level_failed level=" + level + " stage=" + stage + " score=" + score);
    }

    /**
     * Every argument, including the signature, is written into the line as given.
     */
    public static void logIap(String productName, String productId, float value, String currency, String transactionId, String productType, String signature) {
        Log.i(TAG, "iap product=" + productName + " id=" + productId + " value=" + value + " currency=" + currency
                + " transaction=" + transactionId + " type=" + productType + " signature=" + signature);
    }
}
