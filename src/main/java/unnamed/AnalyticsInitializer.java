/*
 * Writes a session_start record through AnalyticsTracker, holding the package name and the version
 * name.
 */
package unnamed;

import android.content.Context;

/**
 * Logs one session_start record the first time in a process.
 */
public class AnalyticsInitializer {
    /**
     * Static, so the guard lasts for the whole process; it is set before logging, so later calls
     * return at once.
     */
    private static boolean started = false;

    public static void init(Context ctx) {
        if (started) return;
        started = true;
        String version = "";
        try {
            // A failed lookup leaves version empty, so the record still gets written.
            version = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (Exception ignored) {
        }
        AnalyticsTracker.logEvent("session_start", ctx.getPackageName() + " " + version);
    }
}
