/*
 * Tests the consent flow and analytics logging through UnityBridge, IklanClass, ConsentManager and
 * AnalyticsInitializer. Consent tests serve a config holding a privacy URL and publisher id, let
 * the library run, then read the stored ConsentStatus or find the dialog titled Consent. Without a
 * registered test device the flow ends at PERSONALIZED and shows no dialog. With SetTestUMP the
 * EEA path shows the form. Analytics tests read ShadowLog entries under the Analytics tag and take
 * the latest one as the result of the call just made.
 */
package com.brarelix.house.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.brarelix.house.ads.Unity.UnityBridge;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import unnamed.AnalyticsInitializer;
import unnamed.ConsentManager;
import unnamed.LaunchPrefs;

public class ConsentAnalyticsTest extends BridgeTestBase {
    private static final String PRIVACY = "https://example.test/privacy";
    /**
     * Both keys are present, so the consent request has everything it needs. The IklanClass tests
     * supply them separately to show that the request waits for the pair.
     */
    private static final String CONFIG = "{\"privacy_policy\":\"" + PRIVACY + "\",\"publisher_id\":\"pub-1\"}";

    private ConsentStatus status() {
        return ConsentInformation.getInstance(activity).getConsentStatus();
    }

    private AlertDialog consentDialog() {
        // Only the most recent dialog is checked. It must be called right after the step that
        // should show the form, and the title check fails if another dialog opened later.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Consent", shadowOf(d).getTitle().toString());
        return d;
    }

    private List<ShadowLog.LogItem> logs() {
        return ShadowLog.getLogsForTag("Analytics");
    }

    private String last() {
        List<ShadowLog.LogItem> l = logs();
        // Throws IndexOutOfBoundsException if nothing was logged under the tag yet.
        return l.get(l.size() - 1).msg;
    }

    @Test
    public void inTheEeaTheFormStoresTheChoice() {
        serveConfig(CONFIG);
        UnityBridge.Init(activity);
        // Called after Init but before settle. The consent request runs only after the config has
        // loaded, so it already sees the test device and the EEA geography.
        UnityBridge.SetTestUMP("device-1");
        settle();
        consentDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertEquals(ConsentStatus.NON_PERSONALIZED, status());
    }

    @Test
    public void outsideTheEeaUnknownBecomesPersonalizedWithoutAForm() {
        initBridge(CONFIG);
        // Outside the EEA, UNKNOWN turns into PERSONALIZED, and no dialog of any kind was created.
        assertEquals(ConsentStatus.PERSONALIZED, status());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void initUmpShowsTheFormAgainAndResetUmpForgetsTheChoice() {
        initBridge(CONFIG);
        // InitUMP builds the form again even though a status was already stored.
        UnityBridge.InitUMP();
        settle();
        assertTrue(consentDialog().isShowing());
        UnityBridge.ResetUMP();
        // No settle runs before the check, so ResetUMP takes effect synchronously.
        assertEquals(ConsentStatus.UNKNOWN, status());
    }

    @Test
    public void iklanInitDataRequestsConsentOnceThePrivacyUrlIsKnown() {
        serveConfig("{\"privacy_policy\":\"" + PRIVACY + "\"}");
        IklanClass iklan = new IklanClass(activity);
        settle();
        // The constructor loads the privacy URL but requests nothing. Init_Data supplies the
        // publisher id that completes the pair, and the request then resolves to PERSONALIZED.
        assertEquals(ConsentStatus.UNKNOWN, status());
        iklan.Init_Data("pub-1");
        settle();
        assertEquals(ConsentStatus.PERSONALIZED, status());
    }

    @Test
    public void iklanInitDataWithoutPrivacyUrlRequestsNothing() {
        // No config was served and serverUrl is null after the reset, so the privacy URL stays
        // unknown and nothing is requested.
        new IklanClass(activity).Init_Data("pub-1");
        settle();
        assertEquals(ConsentStatus.UNKNOWN, status());
    }

    @Test
    public void startUpRequestsConsentWithWhatAnEarlierRunStored() {
        // Only LaunchPrefs supplies the ids here. Nothing is served, so consent is requested from
        // the stored values alone.
        LaunchPrefs.putString(activity, "publisher_id", "pub-1");
        LaunchPrefs.putString(activity, "privacy_policy", PRIVACY);
        UnityBridge.Init(activity);
        settle();
        assertEquals(ConsentStatus.PERSONALIZED, status());
    }

    @Test
    public void bridgeEventsAndErrorsGoToTheAnalyticsLog() {
        UnityBridge.Init(activity);
        UnityBridge.SendDataEventAnalistic("e", "v");
        assertEquals("event e: v", last());
        // A blank value is logged as a dash.
        UnityBridge.SendDataEventAnalistic("e", " ");
        assertEquals("event e: -", last());
        UnityBridge.SendDataErorrAnalistic("crash", "boom");
        // Errors go to the same tag at ERROR level. The message names the error, and the attached
        // throwable carries the second argument as its message.
        ShadowLog.LogItem err = logs().get(logs().size() - 1);
        assertEquals(Log.ERROR, err.type);
        assertTrue(err.msg.contains("crash"));
        assertEquals("boom", err.throwable.getMessage());
        UnityBridge.SendCustomEvent("custom", "x1");
        assertEquals("event custom: x1", last());
        // The purchase event must contain every argument, with the float price written as 1.5.
        UnityBridge.SendIAPEvents("Gems", "gems_10", 1.5f, "EUR", "tx-9", "consumable", "sig-7");
        for (String v : new String[]{"Gems", "gems_10", "1.5", "EUR", "tx-9", "consumable", "sig-7"}) {
            assertTrue(v, last().contains(v));
        }
        AnalyticsInitializer.init(activity);
        // Calling init twice checks that session_start is logged only once.
        AnalyticsInitializer.init(activity);
        assertEquals(1, logs().stream().filter(i -> i.msg.contains("session_start")).count());
    }

    @Test
    public void levelEventsUseTheJsonAndItsDefaults() {
        // Level events are logged even though the bridge was never started in this test.
        UnityBridge.SendLevelStart("World", "4");
        assertEquals("level_start World level=4", last());
        UnityBridge.SendLevelComplete("{\"LEVEL\":\"3\",\"SCORE\":12.5}");
        // With no stage in the JSON, Career is used, and the score is logged as a float.
        assertEquals("level_complete level=3 stage=Career score=12.5", last());
        UnityBridge.SendLevelFailed("{}");
        // Empty JSON falls back to level 1, stage Career and score 0.0.
        assertEquals("level_failed level=1 stage=Career score=0.0", last());
        int n = logs().size();
        UnityBridge.SendLevelComplete("not json");
        UnityBridge.SendLevelFailed(null);
        // Unparseable text and null log nothing, so the count stays at n.
        assertEquals(n, logs().size());
    }

    @Test
    public void closedFormAdFreeOpensTheUrlAndUnknownIsStoredAsNonPersonalized() throws Exception {
        ConsentManager cm = new ConsentManager(activity, "pub-1", PRIVACY);
        // With adFreeUrl set, the neutral button opens that URL as an ACTION_VIEW intent, as
        // checked below.
        cm.adFreeUrl = "https://example.test/ad-free";
        cm.buildAndLoadForm();
        settle();
        consentDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        settle();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(cm.adFreeUrl, opened.getDataString());

        // With and without an ad-free URL, a close reporting UNKNOWN and no ad-free choice stores
        // NON_PERSONALIZED.
        for (String adFree : new String[]{"https://example.test/ad-free", null}) {
            // Reset each round, so the status read afterwards comes from this round's callback.
            ConsentInformation.getInstance(activity).setConsentStatus(ConsentStatus.UNKNOWN);
            ConsentManager m = new ConsentManager(activity, "pub-1", PRIVACY);
            m.adFreeUrl = adFree;
            m.buildAndLoadForm();
            // The consent form's listener field is read by reflection so the close callback can be
            // fired directly, without a dialog.
            Field f = m.consentForm.getClass().getDeclaredField("listener");
            f.setAccessible(true);
            ((ConsentFormListener) f.get(m.consentForm)).onConsentFormClosed(ConsentStatus.UNKNOWN, false);
            assertSame(ConsentStatus.NON_PERSONALIZED, status());
        }
    }

    @Test
    public void underAgeFlagTagsTheRequestOnlyWhenTrue() {
        ConsentManager cm = new ConsentManager(activity, "pub-1", PRIVACY);
        // The tag follows the value set before each requestConsent: false first, then true.
        cm.setUnderAgeOfConsent(false);
        cm.requestConsent();
        assertFalse(ConsentInformation.getInstance(activity).isTaggedForUnderAgeOfConsent());
        cm.setUnderAgeOfConsent(true);
        cm.requestConsent();
        assertTrue(ConsentInformation.getInstance(activity).isTaggedForUnderAgeOfConsent());
        // Lets both pending requests finish before tearDown stops the server.
        settle();
    }
}
