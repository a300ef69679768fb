/*
 * Wraps one activity and drives the library's start-up and its user prompts. init(Runnable)
 * fetches the server config on a worker thread and copies each entry into LaunchPrefs, while
 * init() moves whatever LaunchPrefs already holds into AppState and CpJsonData through
 * DataSyncManager. The check methods read LaunchPrefs keys such as version_code and
 * redirect_package, so they act only once a config has been stored. The dialogs and the toast are
 * built with the activity each method is given, and Android requires them to run on the UI thread.
 */
package com.brarelix.house.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.widget.RatingBar;
import android.widget.Toast;

import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import java.util.Iterator;

import org.json.JSONObject;

import timber.log.Timber;

import unnamed.DataRequester;
import unnamed.DataSyncManager;
import unnamed.LaunchPrefs;
import unnamed.PlayStoreLauncher;

/**
 * Start-up (server config into LaunchPrefs) and the prompts: rate, update, moved app, toast.
 */
public class AdsConfigManager {

    /**
     * Used by both init methods as the Context for LaunchPrefs; the check and dialog methods take
     * their own activity argument instead.
     */
    private final Activity activity;

    public AdsConfigManager(Activity activity) {
        this.activity = activity;
    }

    public void init() {
        // Plants a debug tree only when none is planted yet, so calling init twice does not print
        // each log line twice.
        if (Timber.treeCount() == 0) Timber.plant(new Timber.DebugTree());
        // Reads only what LaunchPrefs holds now; a config fetched later by init(Runnable) reaches
        // AppState only if sync runs again after it.
        DataSyncManager.sync(activity);
    }

    /**
     * Fetches the config on a background thread, stores each entry under its own key (booleans as
     * booleans, anything else as its text) and then runs onLoaded on that thread. Without a URL or
     * a valid JSON object, onLoaded is not run.
     */
    public void init(final Runnable onLoaded) {
        new Thread(() -> {
            String data = DataRequester.getAppData();
            // No URL set or a failed fetch: the thread ends quietly and onLoaded never runs.
            if (data == null) return;
            try {
                // Text that is not a JSON object throws here, before anything is stored, and the
                // catch then skips onLoaded.
                JSONObject config = new JSONObject(data);
                Iterator<String> keys = config.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    Object value = config.get(key);
                    // Example: {"show":true,"version_code":12} stores show as boolean true and
                    // version_code as the string "12"; nested objects and arrays are stored as
                    // their JSON text, and JSON null as the text "null".
                    if (value instanceof Boolean) LaunchPrefs.putBoolean(activity, key, (Boolean) value);
                    else LaunchPrefs.putString(activity, key, String.valueOf(value));
                }
            } catch (Exception e) {
                Timber.e(e);
                return;
            }
            // Runs on the worker thread, not the UI thread, so anything it does to views or
            // dialogs must be posted to the UI thread.
            onLoaded.run();
        }).start();
    }

    /**
     * Shows the update dialog only when the stored version_code is a number greater than the
     * installed app's version code.
     */
    public void checkUpdateVersion(final Activity activity) {
        try {
            String stored = LaunchPrefs.getString(activity, "version_code");
            // No version_code stored yet, because no config has been fetched: no prompt.
            if (stored == null) return;
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            // Example: a stored " 15 " trims to 15; an installed 14 falls through to the dialog,
            // while 15 or more returns. A non-numeric value throws NumberFormatException, which is
            // logged, and nothing is shown.
            if (Long.parseLong(stored.trim()) <= info.getLongVersionCode()) return;
        } catch (Exception e) {
            Timber.e(e);
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("Update available")
                .setMessage("A new version of this app is available.")
                .setPositiveButton("Update", (d, w) -> PlayStoreLauncher.openAppPage(activity))
                .setNegativeButton("Later", null)
                .show();
    }

    /**
     * Asks the user to install the package stored under redirect_package; when that key is absent,
     * blank or equal to this app's own package, nothing is shown.
     */
    public void checkAntiBadai(final Activity activity) {
        final String pkg = LaunchPrefs.getString(activity, "redirect_package");
        if (pkg == null || pkg.trim().equals("") || pkg.equals(activity.getPackageName())) return;
        // Not cancelable and with no other button, so only Install closes it.
        new AlertDialog.Builder(activity)
                .setTitle("This app has moved")
                .setMessage("Please install the new app to keep playing.")
                .setCancelable(false)
                .setPositiveButton("Install", (d, w) -> PlayStoreLauncher.open(activity, pkg))
                .show();
    }

    /**
     * Later just dismisses the dialog; Rate calls PlayStoreLauncher.openAppPage.
     */
    public void showRateUsDialog(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("Rate this app")
                .setMessage("If you enjoy this app, please rate it on Google Play.")
                .setPositiveButton("Rate", (d, w) -> PlayStoreLauncher.openAppPage(activity))
                .setNegativeButton("Later", null)
                .show();
    }

    /**
     * 4 or 5 stars open the store page, fewer thank the user with a toast.
     */
    public void showRateUsDialogGame(final Activity activity) {
        // Five stars in whole-star steps, so getRating returns 0 to 5 in steps of 1.
        final RatingBar ratingBar = new RatingBar(activity);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1);
        new AlertDialog.Builder(activity)
                .setTitle("Rate this app")
                .setMessage("How many stars would you give this game?")
                .setView(ratingBar)
                .setPositiveButton("Rate", (d, w) -> {
                    // Example: 4 or 5 stars open the store page; 0 to 3, including a bar left
                    // untouched at 0, show the toast instead.
                    if (ratingBar.getRating() >= 4) PlayStoreLauncher.openAppPage(activity);
                    else showToast(activity, "Thank you for your feedback!");
                })
                .setNegativeButton("Later", null)
                .show();
    }

    /**
     * The Play In-App Review flow; when it can't be had, the store page.
     */
    public void showRateGooglePlay(final Activity activity) {
        final ReviewManager manager = ReviewManagerFactory.create(activity);
        // The listener runs once the request finishes. The result of launchReviewFlow is not
        // observed, so nothing here reacts to whether a review was actually shown.
        manager.requestReviewFlow().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                manager.launchReviewFlow(activity, task.getResult());
            } else {
                Timber.d("In-app review unavailable: " + task.getException());
                PlayStoreLauncher.openAppPage(activity);
            }
        });
    }

    /**
     * Short-duration toast on the given activity.
     */
    public void showToast(Activity activity, String text) {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }
}
