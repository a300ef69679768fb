/*
 * Static entry points for the consent flow. checkConsent stores the activity and creates a
 * ConsentManager only when AppState holds a non-empty publisher id and privacy URL. start and
 * showConsentForm first register the optional test device, then either request consent or build
 * the form. reset and registerTestDevice read the stored activity, so checkConsent must have run
 * before them.
 */
package unnamed;

import android.app.Activity;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.consent.DebugGeography;

/**
 * GDPR consent for the Unity bridge, with the publisher id and privacy URL in AppState.
 */
public class UmpManager {
    private static Activity activity;
    private static ConsentManager consentManager;
    private static String testDeviceId;

    public static void checkConsent(Activity a) {
        activity = a;
        // A null or empty value returns before assignment, so any ConsentManager from an earlier
        // call stays in place. On a first call, start() then does nothing.
        if (AppState.publisherId == null || AppState.publisherId.equals("")) return;
        if (AppState.privacyPolicyUrl == null || AppState.privacyPolicyUrl.equals("")) return;
        consentManager = new ConsentManager(a, AppState.publisherId, AppState.privacyPolicyUrl);
    }

    public static void start() {
        if (consentManager == null) return;
        registerTestDevice();
        consentManager.requestConsent();
    }

    public static void showConsentForm(Activity a) {
        // AppState is read again on every call, so the form can appear once the ids arrive after
        // start-up.
        checkConsent(a);
        if (consentManager == null) return;
        registerTestDevice();
        consentManager.buildAndLoadForm();
    }

    /**
     * The next start() or showConsentForm registers this device as a test device in the EEA.
     */
    public static void setTestDeviceId(String id) {
        testDeviceId = id;
    }

    public static void reset() {
        if (activity != null) ConsentInformation.getInstance(activity).setConsentStatus(ConsentStatus.UNKNOWN);
    }

    private static void registerTestDevice() {
        // Without an id nothing is registered. With one, the EEA debug geography makes that device
        // go through the consent form.
        if (testDeviceId == null) return;
        ConsentInformation info = ConsentInformation.getInstance(activity);
        info.addTestDevice(testDeviceId);
        info.setDebugGeography(DebugGeography.DEBUG_GEOGRAPHY_EEA);
    }
}
