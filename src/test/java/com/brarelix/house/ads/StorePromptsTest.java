/*
 * Drives the store, privacy, rating, update, moved-app, toast and vibration calls of UnityBridge.
 * Each test starts from a config set up fresh in setUp and checks which intent an Activity starts,
 * and which dialog or toast appears. Helpers pop the next started intent, press the positive
 * button of the newest AlertDialog, and fill in the star-rating dialog. settle() runs after every
 * bridge call and every button press, before its effect is checked.
 */
package com.brarelix.house.ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Vibrator;
import android.view.ViewGroup;
import android.widget.RatingBar;

import com.brarelix.house.ads.Unity.UnityBridge;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppState;
import unnamed.LaunchPrefs;

public class StorePromptsTest extends BridgeTestBase {
    @Before
    public void setUp() {
        // version_code 7 is what the update test compares against the installed version.
        // redirect_package is the target of the moved-app dialog, and developer_name feeds the
        // publisher search.
        initBridge("{'privacy_policy':'https://example.test/privacy','developer_name':'Brarelix Games','version_code':7,"
                + "'redirect_package':'com.other.app'}");
    }

    /**
     * Each call removes one intent from the shadow's queue, so a later null proves that nothing
     * further was started.
     */
    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** pkg null: this app's page. */
    private void assertStorePageOpened(String pkg) {
        assertEquals("market://details?id=" + (pkg == null ? activity.getPackageName() : pkg), started().getDataString());
    }

    /**
     * Returns the pressed dialog so a test can later use assertSame to prove that no newer dialog
     * appeared.
     */
    private AlertDialog pressPositive() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        return dialog;
    }

    private void rateGame(float stars) {
        UnityBridge.ShowRateUsDialogGame();
        settle();
        // The rating dialog's custom view holds the RatingBar as its first child. Stars are set
        // there before the positive button is pressed.
        ViewGroup custom = ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.custom);
        ((RatingBar) custom.getChildAt(0)).setRating(stars);
        pressPositive();
    }

    @Test
    public void playStoreLinksOpenAppPageAndPublisherSearch() {
        UnityBridge.OpenApplicationPlayStore();
        settle();
        assertStorePageOpened(null);
        UnityBridge.MoreAppOnApplicationPlayStore();
        settle();
        Intent search = started();
        // Only scheme and host are compared here, because the developer name travels in the q
        // parameter with a pub: prefix.
        assertEquals("market://search", search.getData().getScheme() + "://" + search.getData().getHost());
        assertEquals("pub:Brarelix Games", search.getData().getQueryParameter("q"));
    }

    @Test
    public void privacyUrlOpensInViewerAndNothingWhenEmpty() {
        UnityBridge.OpenPrivacyURL();
        settle();
        Intent view = started();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.test/privacy", view.getDataString());
        // Emptying the URL after start-up is enough: the next call starts no activity at all.
        AppState.privacyPolicyUrl = "";
        UnityBridge.OpenPrivacyURL();
        settle();
        assertNull(started());
    }

    @Test
    public void rateUsDialogRateOpensStorePage() {
        UnityBridge.ShowRateUsDialog();
        settle();
        assertEquals("Rate this app", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        pressPositive();
        assertStorePageOpened(null);
    }

    @Test
    public void rateUsGameFiveStarsOpenStoreTwoStarsThank() {
        // Five stars end on the store page, while two stars give a thank-you toast and no intent.
        // The threshold between them is not fixed by these two values.
        rateGame(5);
        assertStorePageOpened(null);
        rateGame(2);
        assertNull(started());
        assertEquals("Thank you for your feedback!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rateGooglePlayCoreWithoutPlayStoreOpensStorePage() {
        UnityBridge.ShowRateGooglePlayCore();
        settle();
        assertStorePageOpened(null);
    }

    @Test
    public void showToastShowsText() {
        UnityBridge.ShowToast("hello");
        settle();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updateDialogWhenNewerVersionAndNothingWhenEqual() {
        UnityBridge.CheckAppUpdateVersion();
        settle();
        assertEquals("Update available", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        AlertDialog shown = pressPositive();
        assertStorePageOpened(null);
        // Raising the installed version to 7, equal to the config's version_code, must suppress
        // the dialog. assertSame shows the newest dialog is still the one already pressed.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).setLongVersionCode(7);
        UnityBridge.CheckAppUpdateVersion();
        settle();
        assertSame(shown, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void movedAppDialogCannotBeCancelledAndInstallsTheOtherPackage() {
        UnityBridge.CheckAppAntiBadai();
        settle();
        assertFalse(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).isCancelable());
        AlertDialog shown = pressPositive();
        assertStorePageOpened("com.other.app");
        // Clearing the stored redirect_package after start-up stops the dialog, so the check reads
        // LaunchPrefs at call time.
        LaunchPrefs.putString(activity, "redirect_package", "");
        UnityBridge.CheckAppAntiBadai();
        settle();
        assertSame(shown, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void vibrateUsesMillisecondsOr40ByDefault() {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        shadowOf(vibrator).setHasVibrator(true);
        UnityBridge.Vibrate("120");
        settle();
        assertEquals(120, shadowOf(vibrator).getMilliseconds());
        UnityBridge.Vibrate("abc");
        settle();
        assertEquals(40, shadowOf(vibrator).getMilliseconds());
        UnityBridge.Vibrate("0"); // zero or less: no vibration, and no crash
        new IklanClass(activity).Vibrate("-5");
        settle();
        // Neither "0" on the bridge nor "-5" on an IklanClass instance records a vibration, so the
        // last value stays 40.
        assertEquals(40, shadowOf(vibrator).getMilliseconds());
    }
}
