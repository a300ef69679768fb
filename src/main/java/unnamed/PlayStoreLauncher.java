/*
 * Opens the store listing for an app or a developer search. Each public method builds a market:
 * link and a matching https link for the same page, and start tries the market link first. It
 * falls back to the web link only when no activity accepts market links.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import timber.log.Timber;

/**
 * Opens Play Store pages, in the store app or, when nothing handles market links, in the browser.
 */
public class PlayStoreLauncher {

    public static void openAppPage(Activity activity) {
        // The calling app's own package name is used, so this opens the app's own listing.
        open(activity, activity.getPackageName());
    }

    public static void openMoreApps(Activity activity) {
        String developer = LaunchPrefs.getString(activity, "developer_name");
        // A null developer name becomes an empty query. Uri.encode escapes spaces and symbols so
        // the pub: term stays inside the single q parameter.
        String query = "pub:" + Uri.encode(developer == null ? "" : developer);
        start(activity, "market://search?q=" + query, "https://play.google.com/store/search?q=" + query);
    }

    public static void open(Activity activity, String pkg) {
        start(activity, "market://details?id=" + pkg, "https://play.google.com/store/apps/details?id=" + pkg);
    }

    private static void start(Activity activity, String market, String web) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(market)));
        } catch (ActivityNotFoundException e) {
            // Only ActivityNotFoundException leads to the web link. A failure of that second start
            // is logged, not thrown, so callers never get an exception from here.
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(web)));
            } catch (Exception e1) {
                Timber.e(e1);
            }
        }
    }
}
