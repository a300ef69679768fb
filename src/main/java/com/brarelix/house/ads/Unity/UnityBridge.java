/*
 * Static entry points that a Unity game calls to drive ads, consent, analytics, rating dialogs,
 * store links and vibration on Android. Init must run first: it stores the Activity and starts the
 * config load, and each method that checks isInit does nothing (or returns false, "" or null)
 * until then. Ad objects live in static fields and are created, shown, paused and destroyed inside
 * runnables posted with runOnUiThread. Query methods wrap their work in a FutureTask and block the
 * calling thread until the UI thread answers. Create* methods set flags so the Init callback can
 * build or reload those ads once server data arrives, and results go back to Unity through
 * UnitySendMessage.
 */
package com.brarelix.house.ads.Unity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.brarelix.house.ads.AdsConfigManager;
import com.brarelix.house.ads.model.BannerPosition;
import com.brarelix.house.ads.model.TypeBanner;
import com.unity3d.player.UnityPlayer;

import java.math.BigDecimal;
import java.util.Random;
import java.util.concurrent.FutureTask;

import org.json.JSONObject;

import timber.log.Timber;

import unnamed.AdConfig;
import unnamed.AdEventListener2;
import unnamed.AnalyticsInitializer;
import unnamed.AnalyticsTracker;
import unnamed.AppState;
import unnamed.ConsentInitializer;
import unnamed.ConsentManager;
import unnamed.CpJsonData;
import unnamed.CustomAdsLoader;
import unnamed.DataLoadCallbacks;
import unnamed.DataRequester;
import unnamed.DataSyncManager;
import unnamed.HouseAdsDialog;
import unnamed.HouseAdsInterstitialAd;
import unnamed.HouseAdsVideoAd;
import unnamed.HouseBannerAd;
import unnamed.HouseInterstitialAd;
import unnamed.HouseRewardAd;
import unnamed.PlayStoreLauncher;
import unnamed.RewardState;
import unnamed.UmpManager;

public class UnityBridge {

    /**
     * Captured once by Init and used by every later call as the context and UI-thread host; it is
     * never replaced because Init returns early after the first run.
     */
    private static Activity activity;
    public static boolean isInit = false;

    /**
     * Remember which ad kinds the game asked for, so the Init config callback can build them, or
     * reload them if they already exist. isInterstitialCreated and isBannerCreated are set on the
     * caller's thread, and isRewardCreated on the UI thread.
     */
    private static boolean isInterstitialCreated = false;
    private static boolean isBannerCreated = false;
    private static boolean initUMP = false;
    private static boolean isRewardCreated = false;
    /**
     * Guards LoadBannerJson so only one banner load is in flight; both load callbacks clear it.
     */
    private static boolean isLoadingBanner = false;

    /**
     * Every read and write of these three fields happens inside a runnable posted with
     * runOnUiThread, including the readiness checks.
     */
    private static HouseBannerAd hBanner;
    private static HouseInterstitialAd hInterstitial;
    private static HouseRewardAd hReward;

    /**
     * Second set of ad objects used only by the HouseAds and CP methods; they are created lazily
     * and never destroyed here.
     */
    private static HouseAdsInterstitialAd houseAdsInterstitial;
    private static HouseAdsVideoAd houseAdsVideo;
    private static HouseAdsDialog houseAdsDialog;

    private static AdsConfigManager adsConfigManager;

    /**
     * A second call returns at once, so the first Activity passed in stays in use. isInit is set
     * at the end of this method, not inside the callback, so guarded methods work before server
     * data has arrived.
     */
    public static void Init(Activity a) {
        if (isInit) return;
        Timber.d("Init");
        activity = a;

        new ConsentInitializer(a);

        adsConfigManager = new AdsConfigManager(activity);
        adsConfigManager.init();

        // The callback runs the data and consent setup, then handles each ad kind the game has
        // already requested: a missing object is constructed, an existing one is reloaded.
        // UmpManager.start runs last, after those ad steps have been posted to the UI thread.
        adsConfigManager.init(() -> {
            Timber.d("On Sukses load data server");

            DataSyncManager.sync(activity);
            CustomAdsLoader.loadCustomAds(activity);
            AdConfig.load(activity);
            UmpManager.checkConsent(activity);
            AnalyticsInitializer.init(a);

            if(isRewardCreated) {
                activity.runOnUiThread(() -> {
                    if(hReward == null) hReward = new HouseRewardAd(activity);
                    else hReward.reload();
                });
            }

            if(isInterstitialCreated) {
                activity.runOnUiThread(() -> {
                    if(hInterstitial == null) hInterstitial = new HouseInterstitialAd(activity);
                    else hInterstitial.reload();
                });
            }
            if(isBannerCreated) {
                activity.runOnUiThread(() -> {
                    if(hBanner == null) hBanner = new HouseBannerAd(activity);
                    else hBanner.reload();
                });
            }


            UmpManager.start();
        });


        isInit = true;
    }
    public static void InitUMP(){
        if (!isInit) return;
        UmpManager.showConsentForm(activity);
    }

    public static void ResetUMP(){
        if (!isInit)
            return;
        UmpManager.reset();
    }

    public static void SetTestUMP(String s){
        if (!isInit) return;

        UmpManager.setTestDeviceId(s);
    }

    public static boolean InterstitialIsReady() {
        if (!isInit) return false;
        // The check runs on the UI thread because the ad objects are only touched there; get()
        // blocks the caller until it finishes. If this is already called on the UI thread,
        // runOnUiThread runs the task immediately, so get() does not deadlock.
        FutureTask<Boolean> futureTask = new FutureTask<>(() -> {
            if(hInterstitial == null) return false;
            else return hInterstitial.isReady();
        });
        activity.runOnUiThread(futureTask);

        try {
            return futureTask.get();
        } catch (Exception e) {
            Timber.e(e);
            return false;
        }
    }

    /**
     * Same blocking UI-thread pattern as InterstitialIsReady. It returns false when no reward ad
     * has been created yet.
     */
    public static boolean IsRewardReady() {
        if (!isInit) return false;
        FutureTask<Boolean> futureTask = new FutureTask<>(() -> {
            if(hReward == null) return false;
            else return hReward.isReady();
        });
        activity.runOnUiThread(futureTask);

        try {
            return futureTask.get();
        } catch (Exception e) {
            Timber.e(e);
            return false;
        }
    }

    /**
     * Only 1 and 2 are stored. Any other value, for example 0, is logged but leaves
     * AppState.orientation as it was. No isInit check, so this can be set before Init.
     */
    public static void SetOrientationGame(int orientation) {
        Timber.d("SetOrientationGame " + orientation);
        switch (orientation) {
            case 1:
                AppState.orientation = 1;
                break;
            case 2:
                AppState.orientation = 2;
                break;
        }
    }

    public static void OpenPrivacyURL() {
        if (!isInit) return;
        Timber.d("OpenPrivacyURL ");

        // The URL is read from AppState when the runnable runs, so a null or empty value at that
        // moment makes this a silent no-op.
        activity.runOnUiThread(() -> {
            String privacyUrl = AppState.privacyPolicyUrl;
            if (privacyUrl != null && !privacyUrl.equals("")) {

                Intent launchBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse(AppState.privacyPolicyUrl));
                // Restricts the intent to one browser package first. If resolveActivity finds no
                // match, the else branch sends an unrestricted VIEW intent and lets the system
                // choose a handler. Launch failures are only logged.
                launchBrowser.setPackage("com.android.chrome");
                if (launchBrowser.resolveActivity(activity.getPackageManager()) != null) {
                    try {
                        activity.startActivity(launchBrowser);
                    } catch (Exception ee) {
                        Timber.e(ee);
                    }
                } else {
                    try {
                        Intent launch = new Intent(Intent.ACTION_VIEW, Uri.parse(AppState.privacyPolicyUrl));
                        activity.startActivity(launch);
                    } catch (Exception ee) {
                        Timber.e(ee);
                    }
                }
            }
        });

    }

    public static void ShowRateUsDialog() {
        if (!isInit) return;
        Timber.d("ShowRateUsDialog ");
        activity.runOnUiThread(() -> {
            if (adsConfigManager != null)
                adsConfigManager.showRateUsDialog(activity);
        });

    }

    public static void ShowRateUsDialogGame() {
        if (!isInit) return;
        Timber.d("ShowRateUsDialogGame ");
        activity.runOnUiThread(() -> {
            if (adsConfigManager != null)
                adsConfigManager.showRateUsDialogGame(activity);
        });
    }
    public static void ShowRateGooglePlayCore() {
        if (!isInit) return;
        Timber.d("ShowRateUsDialogGame ");
        activity.runOnUiThread(() -> {
            if (adsConfigManager != null)
                adsConfigManager.showRateGooglePlay(activity);
        });
    }

    /**
     * A null text returns before anything is posted; the inner null check repeats that guard.
     */
    public static void ShowToast(String txt) {
        if (!isInit) return;
        Timber.d("ShowToast ");
        if (txt == null) return;
        activity.runOnUiThread(() -> {
            if (txt != null)
                if (adsConfigManager != null)
                    adsConfigManager.showToast(activity, txt);
        });

    }

    public static void CheckAppUpdateVersion() {
        if (!isInit) return;
        activity.runOnUiThread(() -> {
            if (adsConfigManager != null)
                adsConfigManager.checkUpdateVersion(activity);
        });
    }

    public static void CheckAppAntiBadai() {
        if (!isInit) return;
        Timber.d("CheckAppAntiBadai ");
        activity.runOnUiThread(() -> {
            if (adsConfigManager != null)
                adsConfigManager.checkAntiBadai(activity);
        });
    }

    public static void MoreAppOnApplicationPlayStore() {
        if (!isInit) return;
        Timber.d("MoreAppOnApplicationPlayStore ");
        activity.runOnUiThread(() -> PlayStoreLauncher.openMoreApps(activity));
    }

    public static void OpenApplicationPlayStore() {
        if (!isInit) return;
        Timber.d("OpenApplicationPlayStore ");
        activity.runOnUiThread(() -> PlayStoreLauncher.openAppPage(activity));
    }

    /**
     * Fetches ad data on the UI thread and blocks for the answer. If the wait fails, the same call
     * is made again directly on the caller's thread, so a value is still returned.
     */
    public static String RequestDataAds(String data) {
        if (!isInit) return "";
        FutureTask<String> futureTask = new FutureTask<>(() -> {
            return DataRequester.getAdsData(data);
        });
        activity.runOnUiThread(futureTask);

        try {
            return futureTask.get();
        } catch (Exception e) {
            Timber.e(e);
            return DataRequester.getAdsData(data);
        }
    }

    /**
     * Unlike RequestDataAds, this returns null rather than "" when Init has not run. On a failed
     * wait it falls back to a direct call on the caller's thread.
     */
    public static String RequestDataApp() {
        if (!isInit) return null;

        FutureTask<String> futureTask = new FutureTask<>(() -> {
            return DataRequester.getAppData();
        });
        activity.runOnUiThread(futureTask);

        try {
            return futureTask.get();
        } catch (Exception e) {
            Timber.e(e);
            return DataRequester.getAppData();
        }

    }


    /**
     * No isInit guard: it returns whatever CpJsonData.json holds at the time of the call.
     */
    public static String GetCpJson() {
        return CpJsonData.json;
    }

    public static void Init_Data(String publisherId) {
        // Stores the publisher id first, then runs the same sequence the Init callback uses.
        if (!isInit) return;
        DataSyncManager.sync(activity,publisherId);
        DataSyncManager.sync(activity);
        CustomAdsLoader.loadCustomAds(activity);
        UmpManager.checkConsent(activity);
        AdConfig.load(activity);
        UmpManager.checkConsent(activity);
        AnalyticsInitializer.init(activity);

        UmpManager.start();


    }


    /**
     * A null event drops the call. A null or blank data string, such as "  ", is logged as "-" so
     * the tracker always gets a non-empty value.
     */
    public static void SendDataEventAnalistic(String event, String data) {
        if (!isInit) return;
        Timber.d("SendDataEventAnalistic ");
        if (event == null) return;

        activity.runOnUiThread(() -> {
            if (data == null || data.trim().equals("")) {
                AnalyticsTracker.logEvent(event, "-");
            } else {
                AnalyticsTracker.logEvent(event, data);
            }
        });
    }

    /**
     * The data string becomes the message of a new Throwable, so the tracker receives it as an
     * error. Exceptions from the tracker are caught and logged.
     */
    public static void SendDataErorrAnalistic(String event, String data) {
        if (!isInit) return;
        Timber.d("SendDataErorrAnalistic ");
        if (event == null) return;

        activity.runOnUiThread(() -> {
            try {
                AnalyticsTracker.logError(event, new Throwable(data));
            } catch (Exception ee1) {
                Timber.e(ee1);
            }
        });
    }

    /**
     * No isInit guard and no UI-thread hop: the tracker is called directly on the caller's thread.
     * SendCustomEvent and SendIAPEvents work the same way.
     */
    public static void SendLevelStart(String name, String level){
        AnalyticsTracker.logLevelStart(name, level);
    }

    /**
     * Expects a JSON object with optional LEVEL, STAGE and SCORE keys. Missing keys default to
     * "1", "Career" and 0f. For example, {"SCORE":12.5} logs level "1", stage "Career", score
     * 12.5f. Malformed input throws inside the try and nothing is logged.
     */
    public static void SendLevelComplete(String response) {
        try {
            JSONObject rsp = new JSONObject(response);
            String level = rsp.has("LEVEL") ? rsp.getString("LEVEL") : "1";
            String stage = rsp.has("STAGE") ? rsp.getString("STAGE") : "Career";
            // The double is routed through BigDecimal.valueOf, which uses the double's canonical
            // string form, before narrowing to float.
            float score = rsp.has("SCORE") ? BigDecimal.valueOf(rsp.getDouble("SCORE")).floatValue() : 0f;

            AnalyticsTracker.logLevelComplete(level, stage, score);

        } catch (Exception ignored) {
        }
    }



    /**
     * Same parsing and defaults as SendLevelComplete, reported as a failed level.
     */
    public static void SendLevelFailed(String response) {
        try {
            JSONObject rsp = new JSONObject(response);
            String level = rsp.has("LEVEL") ? rsp.getString("LEVEL") : "1";
            String stage = rsp.has("STAGE") ? rsp.getString("STAGE") : "Career";
            float score = rsp.has("SCORE") ? BigDecimal.valueOf(rsp.getDouble("SCORE")).floatValue() : 0f;
            AnalyticsTracker.logLevelFailed(level, stage, score);

        } catch (Exception ignored) {
        }
    }


    public static void SendCustomEvent(String name,String response) {
        AnalyticsTracker.logEvent(name, response);
    }


    public static void SendIAPEvents(String productName, String productId, float value, String currency, String transactionId, String productType, String signature) {
        AnalyticsTracker.logIap(productName, productId, value, currency, transactionId, productType, signature);
    }


    /**
     * The duration is in milliseconds. It defaults to 40 when parsing fails, so "abc" vibrates for
     * 40 and "150" for 150.
     */
    public static void Vibrate(String time) {
        if (!isInit) return;

        activity.runOnUiThread(() -> {
            long t = 40;

            try {
                t = Long.parseLong(time);
            } catch (Exception e) {
                Timber.e(e);
            }
            vibrate(t);
        });
    }

    public static void ShowBanner() {
        if (!isInit) return;
        Timber.d("ShowBanner ");
        activity.runOnUiThread(() -> {
            if (hBanner != null)
                hBanner.show();
        });
    }

    public static void HideBanner() {
        if (!isInit) return;
        Timber.d("HideBanner ");
        activity.runOnUiThread(() -> {
            if (hBanner != null)
                hBanner.hide();
        });
    }

    /**
     * The two names must match TypeBanner and BannerPosition constants exactly, because valueOf
     * throws IllegalArgumentException otherwise. The choices are stored in AppState before the
     * banner is built, so HouseBannerAd can read them from there.
     */
    public static void CreateBannerAds(String typeBanner, String posBanner) {
        if (!isInit) return;
        if(typeBanner == null || posBanner == null) return;

        Timber.d("CreateBannerAds " + typeBanner +" " + posBanner);

        // Set before the names are parsed, so the Init callback will later build or reload a
        // banner.
        isBannerCreated = true;
        switch (TypeBanner.valueOf(typeBanner)) {
            case SMART_BANNER:
                AppState.bannerType = TypeBanner.SMART_BANNER;
                break;
            case BANNER:
                AppState.bannerType = TypeBanner.BANNER;
                break;
            case MEDIUM_BANNER:
                AppState.bannerType = TypeBanner.MEDIUM_BANNER;
                break;
        }
        // A constant with no case here leaves AppState.bannerPosition unchanged.
        switch (BannerPosition.valueOf(posBanner)) {
            case ATAS_FULL:
                AppState.bannerPosition = BannerPosition.ATAS_FULL;
                break;
            case ATAS_KANAN:
                AppState.bannerPosition = BannerPosition.ATAS_KANAN;
                break;
            case ATAS_KIRI:
                AppState.bannerPosition = BannerPosition.ATAS_KIRI;
                break;
            case BAWAH_FULL:
                AppState.bannerPosition = BannerPosition.BAWAH_FULL;
                break;
            case BAWAH_KANAN:
                AppState.bannerPosition = BannerPosition.BAWAH_KANAN;
                break;
            case BAWAH_TENGAH:
                AppState.bannerPosition = BannerPosition.BAWAH_TENGAH;
                break;
            case BAWAH_KIRI:
                AppState.bannerPosition = BannerPosition.BAWAH_KIRI;
                break;
            case ATAS_TENGAH:
                AppState.bannerPosition = BannerPosition.ATAS_TENGAH;
                break;
        }
        // An existing banner is kept as is, so a later call with a new type or position updates
        // AppState but does not rebuild the banner.
        activity.runOnUiThread(() -> {
            if (hBanner == null) {
                hBanner = new HouseBannerAd(activity);
            }
        });
    }

    public static void CreateInterstitialAds() {
        Timber.d("CreateInterstitialAds");
        if (!isInit) return;
        isInterstitialCreated = true;
        activity.runOnUiThread(() -> {
            if (hInterstitial == null) hInterstitial = new HouseInterstitialAd(activity);
        });
    }

    /**
     * Sets isRewardCreated, so the Init callback will reload this ad. CreateVideoRewardAds builds
     * the same object but leaves the flag alone.
     */
    public static void CreateRewardVideo() {
        if (!isInit) return;
        Timber.d("CreateRewardVideo ");

        activity.runOnUiThread(() -> {
            isRewardCreated = true;
            if (hReward == null){
                hReward = new HouseRewardAd(activity);
            }
        });

    }

    public static void ShowInterstitialAds() {
        if (!isInit) return;
        Timber.d("ShowInterstitialAds ");
        activity.runOnUiThread(() -> {

            if (hInterstitial != null) {
                hInterstitial.show();
            }

        });
    }

    public static void CreateVideoRewardAds() {
        Timber.d("CreateVideoRewardAds ");
        if (!isInit) return;
        activity.runOnUiThread(() -> {
            if (hReward == null) hReward = new HouseRewardAd(activity);
        });
    }

    /**
     * A second call while a load is pending returns immediately. The flag is cleared in both
     * onError and onPrepared, so the next call can start a new load.
     */
    public static void LoadBannerJson() {
        if (!isInit) return;
        if(isLoadingBanner) return;

        Timber.d("LoadBannerJson ");

        isLoadingBanner = true;
        activity.runOnUiThread(() -> {
            CustomAdsLoader.loadBannerAd(activity, new DataLoadCallbacks.ImageLoadCallback() {
                @Override
                public void onError() {
                    isLoadingBanner = false;
                }

                @Override
                public void onPrepared(String json) {
                    isLoadingBanner = false;

                    // Payloads shorter than 10 characters, such as "{}", are dropped without
                    // notifying Unity.
                    if(json == null || json.length() < 10) return;
                    activity.runOnUiThread(() -> {
                        try {
                            // Hands the JSON to the Android_BannerJson method of the Unity object
                            // named AdsPlatformController; any throwable from the bridge is only
                            // logged.
                            UnityPlayer.UnitySendMessage("AdsPlatformController", "Android_BannerJson", json);
                        } catch (Throwable throwable) {
                            Timber.e(throwable);
                        }
                    });
                }
            });
        });

    }

    public static void ShowRewardVideo() {
        if (!isInit) return;
        Timber.d("ShowRewardVideo ");

        activity.runOnUiThread(() -> {
            // The close callback ignores its isRewarded argument; SendRewardToUnity reads
            // RewardState.rewarded instead.
            if (hReward != null)
                hReward.show(isRewarded -> SendRewardToUnity());
        });

    }

    /**
     * Sends "1" when RewardState.rewarded is true and "0" otherwise to Android_OnRewardClosed on
     * AdsPlatformController.
     */
    public static void SendRewardToUnity() {
        if (!isInit) return;
        activity.runOnUiThread(() -> {
            String rewardStatus = RewardState.rewarded ? "1" : "0";
            try {
                UnityPlayer.UnitySendMessage("AdsPlatformController", "Android_OnRewardClosed", rewardStatus);
            } catch (Throwable throwable) {
                Timber.e(throwable);
            }
        });

    }

    public static void CreateHouseAdsInterstitial() {
        if (!isInit) return;
        Timber.d("CreateHouseAdsInterstitial ");

        activity.runOnUiThread(() -> {
            // nextInt(6) yields 0 to 5, so 0, 1 and 2 pick a static interstitial and 3, 4 and 5
            // pick a video, each with even odds. Each kind is built and loaded only once, so a
            // draw that picks an existing kind does nothing.
            if (new Random().nextInt(6) < 3) {
                if (houseAdsInterstitial == null) {
                    houseAdsInterstitial = new HouseAdsInterstitialAd(activity);
                    houseAdsInterstitial.load();
                }
            } else {
                if (houseAdsVideo == null) {
                    houseAdsVideo = new HouseAdsVideoAd(activity);
                    houseAdsVideo.load();
                }
            }
        });

    }

    public static void ShowHouseAdsInterstitial() {
        if (!isInit) return;
        Timber.d("ShowHouseAdsInterstitial ");

        activity.runOnUiThread(() -> {
            // A ready video takes priority over a ready interstitial. If neither is ready, the
            // create path runs so that a later show call may find one loaded.
            if (houseAdsVideo != null && houseAdsVideo.isReady()) {
                houseAdsVideo.show(false);
            } else if (houseAdsInterstitial != null && houseAdsInterstitial.isReady()) {
                houseAdsInterstitial.show();
            } else {
                CreateHouseAdsInterstitial();
            }
        });

    }

    /**
     * The dialog is built once. Its close listener calls load again, so a fresh ad is being
     * prepared after each showing.
     */
    public static void CreateInterstitialsCP() {
        if (!isInit) return;
        Timber.d("CreateInterstitialsCP ");

        activity.runOnUiThread(() -> {
            if (houseAdsDialog != null) return;
            houseAdsDialog = new HouseAdsDialog(activity);
            houseAdsDialog.setListener(new AdEventListener2() {
                @Override public void onAdLoaded() { }
                @Override public void onAdLoadFailed(String message) { }
                @Override public void onAdShown() { }
                @Override public void onAdClosed() {
                    houseAdsDialog.load();
                }
                @Override public void onApplicationLeft() { }
            });
            houseAdsDialog.load();
        });

    }

    public static void ShowInterstitialsCP() {
        if (!isInit) return;
        Timber.d("ShowInterstitialsCP ");

        activity.runOnUiThread(() -> {
            // Showing is skipped without retry when the dialog does not exist yet or has not
            // finished loading.
            if (houseAdsDialog != null) {
                if (houseAdsDialog.isReady()) {
                    houseAdsDialog.show();
                }
            }
        });

    }

    /**
     * Forwards the lifecycle to the ad objects that exist; the HouseAds and CP objects are not
     * paused.
     */
    public static void onPause() {
        if (!isInit) return;
        activity.runOnUiThread(() -> {
            if (hBanner != null) hBanner.pause();
            if (hInterstitial != null) hInterstitial.pause();
            if (hReward != null) hReward.pause();
        });
    }

    public static void onResume() {
        if (!isInit) return;
        activity.runOnUiThread(() -> {
            if (hBanner != null) hBanner.resume();
            if (hInterstitial != null) hInterstitial.resume();
            if (hReward != null) hReward.resume();
        });
    }

    /**
     * The three ad fields are nulled after destroy so that later Create calls build new objects.
     * isInit stays true, so the bridge remains usable.
     */
    public static void onDestroy() {
        if (!isInit) return;
        activity.runOnUiThread(() -> {
            if (hBanner != null) hBanner.destroy();
            if (hInterstitial != null) hInterstitial.destroy();
            if (hReward != null) hReward.destroy();
            hBanner = null;
            hInterstitial = null;
            hReward = null;
        });
    }


    /**
     * getSystemService may return null, and each branch checks that first. On API 26 and above a
     * non-positive time is skipped, because createOneShot accepts only positive durations. Older
     * versions pass the time straight to the legacy vibrate call.
     */
    private static void vibrate(long time) {
        Vibrator v = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (v != null && v.hasVibrator() && time > 0)
                v.vibrate(VibrationEffect.createOneShot(time, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            if (v != null && v.hasVibrator()) v.vibrate(time);
        }

    }

    /**
     * Runs only when both the publisher id and the privacy policy URL are non-empty. It then
     * requests consent with the user marked as not under the age of consent.
     */
    private static void updateGDPRConsent() {
        if (AppState.publisherId == null || AppState.publisherId.equals(""))
            return;
        if (AppState.privacyPolicyUrl == null || AppState.privacyPolicyUrl.equals(""))
            return;

        ConsentManager consentManager = new ConsentManager(activity, AppState.publisherId, AppState.privacyPolicyUrl);
        consentManager.setUnderAgeOfConsent(false);
        consentManager.requestConsent();

    }

}
