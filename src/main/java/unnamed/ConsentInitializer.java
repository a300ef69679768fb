/*
 * Reads publisher_id and privacy_policy from LaunchPrefs in the constructor. Only when both are
 * non-empty does it create a ConsentManager and call requestConsent; otherwise the constructor
 * does nothing.
 */
package unnamed;

import android.app.Activity;

/**
 * At start-up, requests consent with the publisher id and privacy URL that an earlier run stored.
 */
public class ConsentInitializer {

    public ConsentInitializer(Activity activity) {
        String publisherId = LaunchPrefs.getString(activity, "publisher_id");
        String privacyUrl = LaunchPrefs.getString(activity, "privacy_policy");
        // If either value is missing or empty, the request is skipped entirely.
        if (publisherId == null || publisherId.equals("")) return;
        if (privacyUrl == null || privacyUrl.equals("")) return;
        new ConsentManager(activity, publisherId, privacyUrl).requestConsent();
    }
}
