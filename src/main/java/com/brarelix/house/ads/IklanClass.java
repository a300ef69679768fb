/*
 * Wraps one Activity's access to ad units, consent, analytics, rating dialogs and store links
 * behind public methods that take plain strings and numbers. The constructor starts consent and
 * the config manager, then sets isInit; most public methods return at once while it is false. Ad
 * objects are created and driven inside tasks posted with runOnUiThread. The Create methods set
 * flags that the config manager's success callback reads to build or reload those ads. Readiness
 * queries and RequestDataApp post a FutureTask and block the caller on its result. onPause,
 * onResume and onDestroy forward the lifecycle to the banner, interstitial and reward ads.
 */
package com.brarelix.house.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.brarelix.house.ads.model.BannerPosition;
import com.brarelix.house.ads.model.TypeBanner;

import java.math.BigDecimal;
import java.util.Random;
import java.util.concurrent.FutureTask;

import org.json.JSONObject;

import timber.log.Timber;

import unnamed.AdEventListener2;
import unnamed.AdConfig;
import unnamed.AnalyticsInitializer;
import unnamed.AppState;
import unnamed.ConsentInitializer;
import unnamed.ConsentManager;
import unnamed.CpJsonData;
import unnamed.CustomAdsLoader;
import unnamed.DataRequester;
import unnamed.DataSyncManager;
import unnamed.HouseAdsDialog;
import unnamed.HouseAdsInterstitialAd;
import unnamed.HouseAdsVideoAd;
import unnamed.HouseBannerAd;
import unnamed.HouseInterstitialAd;
import unnamed.HouseRewardAd;
import unnamed.AnalyticsTracker;
import unnamed.PlayStoreLauncher;
import unnamed.UmpManager;

public class IklanClass {

    /**
     * Set to true as the constructor's last step. Most public methods check it first and do
     * nothing while it is false.
     */
    public boolean isInit = false;
    private final Activity activity;
    private AdsConfigManager adsConfigManager;

    /**
     * The constructor's success callback reads these flags to decide which ads to build or reload.
     * CreateRewardVideo sets the reward flag, CreateVideoRewardAds does not, and the interstitial
     * and banner flags are set by their Create methods.
     */
    private boolean isRewardCreated = false;
    private boolean isBannerCreated = false;
    private boolean isInterstitialCreated = false;
    private boolean isLoadingBanner = false;

    /**
     * These three stay null until their Create method runs, and are created on the UI thread. Only
     * these three get pause, resume and destroy calls from the lifecycle methods.
     */
    private HouseRewardAd hReward;
    private HouseBannerAd hBanner;
    private HouseInterstitialAd hInterstitial;
    /**
     * CreateHouseAdsInterstitial builds and loads at most one of these two per call, chosen at
     * random. Each is built only once.
     */
    private HouseAdsInterstitialAd houseAdsInterstitial;
    private HouseAdsVideoAd houseAdsVideo;
    private HouseAdsDialog houseAdsDialog;

    public IklanClass(Activity ac) {
        Timber.d("Init");
        activity = ac;
        // The instance is not stored, and only its construction happens here.
        new ConsentInitializer(activity);
        adsConfigManager = new AdsConfigManager(activity);
        // The plain init() runs before the overload that takes the success callback.
        adsConfigManager.init();
        // This callback may run after the constructor has returned. It repeats the startup
        // sequence and then refreshes every ad type already requested. It constructs an ad that is
        // still null, or calls reload() on one that exists.
        adsConfigManager.init(() -> {
            Timber.d("On Sukses load data server");
            // RE INIT APP STATE
            DataSyncManager.sync(activity);
            // This repeats Init_Data's steps, but without the publisher-id sync and without
            // updateGDPRConsent.
            CustomAdsLoader.loadCustomAds(activity);
            AdConfig.load(activity);
            UmpManager.checkConsent(activity);
            AnalyticsInitializer.init(activity);

            if (isRewardCreated) {
                // Ad objects are only touched inside UI-thread tasks, the same as in the Create
                // methods.
                activity.runOnUiThread(() -> {
                    if (hReward == null) {
                        hReward = new HouseRewardAd(activity);
                    } else {
                        hReward.reload();
                    }
                });
            }

            if (isInterstitialCreated) {
                activity.runOnUiThread(() -> {
                    if (hInterstitial == null) {
                        hInterstitial = new HouseInterstitialAd(activity);
                    } else {
                        hInterstitial.reload();
                    }
                });
            }

            if (isBannerCreated) {
                activity.runOnUiThread(() -> {
                    if (hBanner == null) {
                        hBanner = new HouseBannerAd(activity);
                    } else {
                        hBanner.reload();
                    }
                });
            }
        });
        // Because this runs after both init calls return, any public method called before this
        // line does nothing.
        isInit = true;
    }


    /**
     * On API 26 and above a duration of zero or less is skipped, because createOneShot rejects
     * non-positive timings. Below API 26 the value goes to the deprecated call unchecked.
     */
    private void vibrate(long mTimer) {
        Vibrator v = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (v != null && v.hasVibrator() && mTimer > 0) {
                v.vibrate(VibrationEffect.createOneShot(mTimer, VibrationEffect.DEFAULT_AMPLITUDE));
            }
        } else {
            if (v != null && v.hasVibrator()) {
                //deprecated in API 26
                v.vibrate(mTimer);
            }
        }
    }

    /**
     * Consent is handled only when AppState.publisherId and AppState.privacyPolicyUrl are both
     * non-null and non-empty.
     */
    private void updateGDPRConsent() {
        if (AppState.publisherId != null && !AppState.publisherId.equals("")) {
            if (AppState.privacyPolicyUrl != null && !AppState.privacyPolicyUrl.equals("")) {
                // This is reached only from Init_Data, after both DataSyncManager.sync calls.
                ConsentManager consentManager = new ConsentManager(activity, AppState.publisherId, AppState.privacyPolicyUrl);
                consentManager.setUnderAgeOfConsent(false);
                consentManager.requestConsent();
            }
        }
    }


    public void CheckAppAntiBadai() {
        if (!isInit) return;
        Timber.d("CheckAppAntiBadai ");
        // The check is posted to the UI thread, so this method returns before it runs.
        activity.runOnUiThread(() -> {
            if (adsConfigManager != null) adsConfigManager.checkAntiBadai(activity);
        });
    }

    public void CheckAppUpdateVersion() {
        if (!isInit) return;
        activity.runOnUiThread(() -> {
            if (adsConfigManager != null) adsConfigManager.checkUpdateVersion(activity);
        });
    }

    /**
     * Both strings must match enum constant names exactly. For example, "BANNER" and
     * "BAWAH_TENGAH" set AppState.bannerType to BANNER and bannerPosition to BAWAH_TENGAH. Any
     * other name makes valueOf throw IllegalArgumentException, which reaches the caller.
     */
    public void CreateBannerAds(String typeBanner, String posBanner) {
        if (!isInit) return;
        if (typeBanner == null) return;
        if (posBanner == null) return;
        Timber.d("CreateBannerAds " + typeBanner + " " + posBanner);
        // This is set before either name is parsed, so it is already true if valueOf throws.
        isBannerCreated = true;
        switch (TypeBanner.valueOf(typeBanner)) {
            case MEDIUM_BANNER:
                AppState.bannerType = TypeBanner.MEDIUM_BANNER;
                break;
            case BANNER:
                AppState.bannerType = TypeBanner.BANNER;
                break;
            case SMART_BANNER:
                AppState.bannerType = TypeBanner.SMART_BANNER;
                break;
            default:
                break;
        }

        switch (BannerPosition.valueOf(posBanner)) {
            case ATAS_FULL:
                AppState.bannerPosition = BannerPosition.ATAS_FULL;
                break;
            case BAWAH_FULL:
                AppState.bannerPosition = BannerPosition.BAWAH_FULL;
                break;
            case ATAS_KIRI:
                AppState.bannerPosition = BannerPosition.ATAS_KIRI;
                break;
            case ATAS_KANAN:
                AppState.bannerPosition = BannerPosition.ATAS_KANAN;
                break;
            case BAWAH_KIRI:
                AppState.bannerPosition = BannerPosition.BAWAH_KIRI;
                break;
            case BAWAH_KANAN:
                AppState.bannerPosition = BannerPosition.BAWAH_KANAN;
                break;
            case BAWAH_TENGAH:
                AppState.bannerPosition = BannerPosition.BAWAH_TENGAH;
                break;
            case ATAS_TENGAH:
                AppState.bannerPosition = BannerPosition.ATAS_TENGAH;
                break;
            default:
                break;
        }


        // A second call updates AppState but keeps the banner object that already exists.
        activity.runOnUiThread(() -> {
            if (hBanner == null) hBanner = new HouseBannerAd(activity);
        });

    }

    public void CreateHouseAdsInterstitial() {
        if (!isInit) return;
        Timber.d("CreateHouseAdsInterstitial ");
        activity.runOnUiThread(() -> {
            Random randomGenerator = new Random();
            // nextInt(6) gives 0 to 5. Values 0 to 2 pick the static interstitial and 3 to 5 pick
            // the video, so each has an even chance. Once the chosen kind exists, that branch does
            // nothing.
            int randomNumber = randomGenerator.nextInt(6);
            if (randomNumber < 3) {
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

    public void CreateInterstitialAds() {
        Timber.d("CreateInterstitialAds");

        // The log line comes before the isInit check, so it is written even when nothing else
        // happens.
        if (!isInit) return;
        // This lets the success callback build or reload the interstitial after server data
        // arrives.
        isInterstitialCreated = true;
        activity.runOnUiThread(() -> {
            if (hInterstitial == null) {
                hInterstitial = new HouseInterstitialAd(activity);
            }
        });

    }

    /**
     * The dialog is created once. load() is called right after the listener is attached and again on
     * every close.
     */
    public void CreateInterstitialsCP() {
        if (!isInit) return;
        Timber.d("CreateInterstitialsCP ");
        activity.runOnUiThread(() -> {
            // This guard keeps a single dialog and a single listener across repeated calls.
            if (houseAdsDialog != null) return;
            houseAdsDialog = new HouseAdsDialog(activity);
            houseAdsDialog.setListener(new AdEventListener2() {
                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onAdLoadFailed(String error) {

                }

                @Override
                public void onAdShown() {
                }

                @Override
                public void onApplicationLeft() {

                }

                @Override
                public void onAdClosed() {
                    // Loading again on close prepares the next ShowInterstitialsCP call.
                    houseAdsDialog.load();
                }
            });
            houseAdsDialog.load();
        });
    }

    public void CreateRewardVideo() {
        if (!isInit) return;
        Timber.d("CreateRewardVideo ");
        activity.runOnUiThread(() -> {
            // Unlike the banner and interstitial flags, this flag is set inside the UI-thread task
            // rather than on the caller's thread.
            isRewardCreated = true;
            if (hReward == null) hReward = new HouseRewardAd(activity);
        });
    }

    /**
     * This builds the same reward ad as CreateRewardVideo but leaves isRewardCreated false.
     */
    public void CreateVideoRewardAds() {
        Timber.d("CreateVideoRewardAds ");

        if (!isInit) return;
        activity.runOnUiThread(() -> {
            if (hReward == null) hReward = new HouseRewardAd(activity);
        });
    }

    /**
     * It returns the static field directly, without checking isInit.
     */
    public String GetCpJson() {
        return CpJsonData.json;
    }

    /**
     * This does nothing if no banner has been created.
     */
    public void HideBanner() {
        if (!isInit) return;
        Timber.d("HideBanner ");
        activity.runOnUiThread(() -> {
            if (hBanner != null) hBanner.hide();
        });
    }


    /**
     * These calls run on the caller's thread in this order: the sync with the publisher id, the
     * plain sync, the custom ads, consent, the ad config, UMP and analytics.
     */
    public void Init_Data(String publisher_id) {
        if (!isInit) return;

        DataSyncManager.sync(activity, publisher_id);
        DataSyncManager.sync(activity);
        CustomAdsLoader.loadCustomAds(activity);

        updateGDPRConsent();
        AdConfig.load(activity);
        UmpManager.checkConsent(activity);
        AnalyticsInitializer.init(activity);
    }


    /**
     * It has no isInit check and returns false when no interstitial exists or when get() throws.
     * If called on the UI thread, runOnUiThread runs the task at once, so get() returns without
     * waiting.
     */
    public boolean InterstitialIsReady() {
        FutureTask<Boolean> futureTask = new FutureTask<>(() -> {
            if (hInterstitial != null) {
                return hInterstitial.isReady();
            }
            return false;
        });
        activity.runOnUiThread(futureTask);
        Boolean value = false;
        try {
            value = futureTask.get();
        } catch (Exception e) {
            Timber.e(e);
        }
        return value;

    }

    /**
     * This follows the same pattern as InterstitialIsReady, but checks the reward ad.
     */
    public boolean IsRewardReady() {
        FutureTask<Boolean> futureTask = new FutureTask<>(() -> {
            if (hReward != null) {
                return hReward.isReady();
            }
            return false;
        });
        activity.runOnUiThread(futureTask);
        Boolean value = false;
        try {
            value = futureTask.get();
        } catch (Exception e) {
            Timber.e(e);
        }
        return value;

    }

    public void MoreAppOnApplicationPlayStore() {
        if (!isInit) return;
        Timber.d("MoreAppOnApplicationPlayStore ");
        activity.runOnUiThread(() -> {
            // The method returns before the launcher runs.
            PlayStoreLauncher.openMoreApps(activity);
        });
    }

    public void OpenApplicationPlayStore() {
        if (!isInit) return;
        Timber.d("OpenApplicationPlayStore ");
        activity.runOnUiThread(() -> {
            PlayStoreLauncher.openAppPage(activity);
        });
    }

    /**
     * Chrome is tried first, if it resolves. Otherwise any app that handles ACTION_VIEW is used.
     * An empty or null AppState.privacyPolicyUrl does nothing.
     */
    public void OpenPrivacyURL() {
        if (!isInit) return;
        Timber.d("OpenPrivacyURL ");
        activity.runOnUiThread(() -> {
            if (AppState.privacyPolicyUrl != null && !AppState.privacyPolicyUrl.equals("")) {
                Intent launchBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse(AppState.privacyPolicyUrl));
                // Setting the package limits the intent to Chrome. resolveActivity returns null
                // when no activity in that package can handle it.
                launchBrowser.setPackage("com.android.chrome");
                if (launchBrowser.resolveActivity(activity.getPackageManager()) != null) {
                    try {
                        activity.startActivity(launchBrowser);
                    } catch (Exception e) {
                        Timber.e(e);
                    }
                } else {
                    try {
                        // A new intent with no package lets the system choose any viewer. A
                        // failure such as ActivityNotFoundException is only logged.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppState.privacyPolicyUrl)));
                    } catch (Exception e) {
                        Timber.e(e);
                    }
                }
            }

        });
    }

    /**
     * If get() fails, getAppData is called again on the caller's thread. The empty initial value
     * is always replaced by one of the two calls, unless the fallback itself throws.
     */
    public String RequestDataApp() {
        String appData = "";
        FutureTask<String> futureTask = new FutureTask<>(() -> {
            return DataRequester.getAppData();
        });
        activity.runOnUiThread(futureTask);
        try {
            appData = futureTask.get();
        } catch (Exception e) {
            Timber.e(e);
            appData = DataRequester.getAppData();
        }

        return appData;
    }


    /**
     * It has no isInit check and runs on the caller's thread.
     */
    public void SendCustomEvent(String eventName, String mValues) {
        AnalyticsTracker.logEvent(eventName, mValues);
    }

    /**
     * The text is wrapped in a Throwable so AnalyticsTracker receives an exception. A null text gives a
     * Throwable with a null message.
     */
    public void SendDataErorrAnalistic(String idData, String dataSementara) {
        if (!isInit) return;
        Timber.d("SendDataErorrAnalistic ");
        // A null id returns before anything is posted.
        if (idData == null) return;
        activity.runOnUiThread(() -> {
            try {
                AnalyticsTracker.logError(idData, new Throwable(dataSementara));
            } catch (Exception e) {
                Timber.e(e);
            }
        });
    }

    public void SendDataEventAnalistic(String idData, String vData) {
        if (!isInit) return;
        Timber.d("SendDataEventAnalistic ");
        if (idData == null) return;
        activity.runOnUiThread(() -> {
            // A null or blank value is sent as "-". For example, "  " is logged as "-" and "7" is
            // logged as "7".
            if (vData != null && !vData.trim().equals("")) {
                AnalyticsTracker.logEvent(idData, vData);
            } else {
                AnalyticsTracker.logEvent(idData, "-");
            }
        });
    }

    /**
     * All arguments go to AnalyticsTracker unchanged on the caller's thread, with no isInit check.
     */
    public void SendIAPEvents(String productId, String productTitle, float productCost, String productCurrency, String transactionId, String pSId, String packageName) {
        AnalyticsTracker.logIap(productId,productTitle,productCost,productCurrency,transactionId,pSId,packageName);
    }

    /**
     * Missing keys fall back to level "1", stage "Career" and score 0. For example,
     * {"LEVEL":"4","SCORE":150} logs "4", "Career" and 150.0f. Null or malformed JSON, or a
     * non-numeric SCORE, throws inside the try, and nothing is logged or sent.
     */
    public void SendLevelComplete(String _JSON) {
        try {
            JSONObject jsObject = new JSONObject(_JSON);
            String msLevel = "1";
            if (jsObject.has("LEVEL")) {
                msLevel = jsObject.getString("LEVEL");
            }
            String msStage = "Career";
            if (jsObject.has("STAGE")) {
                msStage = jsObject.getString("STAGE");
            }
            float msScore = 0;
            if (jsObject.has("SCORE")) {
                // The double is converted through BigDecimal to a float, so it keeps only float
                // precision.
                msScore = BigDecimal.valueOf(jsObject.getDouble("SCORE")).floatValue();
            }
            AnalyticsTracker.logLevelComplete(msLevel, msStage, msScore);
        } catch (Exception e) {

        }
    }

    /**
     * This applies the same parsing and defaults as SendLevelComplete but reports through
     * AnalyticsTracker.logLevelFailed.
     */
    public void SendLevelFailed(String _JSON) {
        try {
            JSONObject jsObject = new JSONObject(_JSON);
            String msLevel = "1";
            if (jsObject.has("LEVEL")) {
                msLevel = jsObject.getString("LEVEL");
            }
            String msStage = "Career";
            if (jsObject.has("STAGE")) {
                msStage = jsObject.getString("STAGE");
            }
            float msScore = 0;
            if (jsObject.has("SCORE")) {
                msScore = BigDecimal.valueOf(jsObject.getDouble("SCORE")).floatValue();
            }
            AnalyticsTracker.logLevelFailed(msLevel, msStage, msScore);
        } catch (Exception e) {

        }
    }

    public void SendLevelStart(String level, String stage) {
        // The arguments are passed unchanged, with no isInit check.
        AnalyticsTracker.logLevelStart(level, stage);
    }

    /**
     * Only 1 and 2 are stored. Any other value leaves AppState.orientation unchanged.
     */
    public void SetOrientationGame(int data) {
        Timber.d("SetOrientationGame " + data);
        switch (data) {
            case 1:
                AppState.orientation = 1;
                break;
            case 2:
                AppState.orientation = 2;
                break;
            default:
                break;
        }
    }

    public void ShowBanner() {
        if (!isInit) return;
        Timber.d("ShowBanner ");
        activity.runOnUiThread(() -> {
            // This does nothing if no banner has been created.
            if (hBanner != null) hBanner.show();
        });
    }

    public void ShowHouseAdsInterstitial() {
        if (!isInit) return;
        Timber.d("ShowHouseAdsInterstitial ");
        activity.runOnUiThread(() -> {
            // The video wins when both are ready. show(false) is used for the video, and the
            // static interstitial is shown only when the video is not ready.
            if (houseAdsVideo != null && houseAdsVideo.isReady()) {
                houseAdsVideo.show(false);
            } else {
                if (houseAdsInterstitial != null && houseAdsInterstitial.isReady()) {
                    houseAdsInterstitial.show();
                } else {
                    // When neither ad is ready, this creates one but does not show it in this
                    // call. Once both objects exist, this path creates nothing more.
                    CreateHouseAdsInterstitial();
                }
            }
        });
    }

    public void ShowInterstitialAds() {
        if (!isInit) return;
        Timber.d("ShowInterstitialAds ");
        activity.runOnUiThread(() -> {
            // Unlike the CP and house-ads paths, isReady is not checked here before show().
            if (hInterstitial != null) {
                hInterstitial.show();
            }
        });
    }

    public void ShowInterstitialsCP() {
        if (!isInit) return;
        Timber.d("ShowInterstitialsCP ");
        activity.runOnUiThread(() -> {
            // When the dialog is missing or not ready, nothing is shown and no load starts.
            if (houseAdsDialog != null && houseAdsDialog.isReady()) {
                houseAdsDialog.show();
            }
        });
    }

    public void ShowRateGooglePlayCore() {
        if (!isInit) return;
        Timber.d("ShowRateUsDialogGame ");
        activity.runOnUiThread(() -> {
            // Each rating method only forwards to adsConfigManager on the UI thread.
            if (adsConfigManager != null) adsConfigManager.showRateGooglePlay(activity);
        });
    }

    public void ShowRateUsDialog() {
        if (!isInit) return;
        Timber.d("ShowRateUsDialog ");
        activity.runOnUiThread(() -> {
            if (adsConfigManager != null) adsConfigManager.showRateUsDialog(activity);
        });
    }

    public void ShowRateUsDialogGame() {
        if (!isInit) return;
        Timber.d("ShowRateUsDialogGame ");
        activity.runOnUiThread(() -> {
            if (adsConfigManager != null) adsConfigManager.showRateUsDialogGame(activity);
        });
    }

    public void ShowRewardVideo(final RewardedAdClosedListener mListener) {
        if (!isInit) return;
        Timber.d("ShowRewardVideo ");
        activity.runOnUiThread(() -> {
            // the reward ad only exists after CreateRewardVideo / CreateVideoRewardAds
            if (hReward == null) return;
            // The listener gets whatever flag the reward ad reports, and a null listener is
            // ignored. When hReward is null, the listener is never called.
            hReward.show((isReward) -> {
                if (mListener != null) {
                    mListener.onRewardedAdClosed(isReward);
                }
            });
        });
    }

    public void ShowToast(String text) {
        if (!isInit) return;
        Timber.d("ShowToast ");
        // A null text returns before anything is posted.
        if (text == null) return;
        activity.runOnUiThread(() -> {
            if (text != null && adsConfigManager != null) {
                adsConfigManager.showToast(activity, text);
            }
        });
    }

    public void Vibrate(String timerData) {
        // It has no isInit check. The string is parsed on the UI thread and falls back to 40 ms.
        // For example, "250" vibrates for 250 ms and "abc" for 40 ms. "-5" is skipped on API 26
        // and above.
        activity.runOnUiThread(() -> {
            long timerVib = 40;
            try {
                timerVib = Long.parseLong(timerData);
            } catch (Exception e) {
                Timber.e(e);
            }
            vibrate(timerVib);
        });
    }

    public void onDestroy() {
        if (!isInit) return;
        // The dialog, the house interstitial and the video are not destroyed here.
        activity.runOnUiThread(() -> {
            if (hBanner != null) {
                hBanner.destroy();
            }
            if (hInterstitial != null) {
                hInterstitial.destroy();
            }
            if (hReward != null) {
                hReward.destroy();
            }
        });
    }

    public void onPause() {
        if (!isInit) return;
        activity.runOnUiThread(() -> {
            if (hBanner != null) {
                hBanner.pause();
            }
            if (hInterstitial != null) {
                hInterstitial.pause();
            }
            if (hReward != null) {
                hReward.pause();
            }
        });
    }

    public void onResume() {
        if (!isInit) return;
        activity.runOnUiThread(() -> {
            if (hBanner != null) {
                hBanner.resume();
            }
            if (hInterstitial != null) {
                hInterstitial.resume();
            }
            if (hReward != null) {
                hReward.resume();
            }
        });
    }

    /**
     * ShowRewardVideo takes this callback, and it fires only when the reward ad calls back.
     */
    public interface RewardedAdClosedListener {
        void onRewardedAdClosed(boolean isReward);
    }
}
