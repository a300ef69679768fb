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
import unnamed.Logger;
import unnamed.PlayStoreLauncher;
import unnamed.UmpManager;

/**
 * Bridge that exposes the ads, analytics and store helpers through one object built from an
 * Activity. Ad objects are created and called only inside runOnUiThread. Most public methods do
 * nothing until the constructor has finished and set isInit.
 */
public class IklanClass {

    public boolean isInit = false;
    private final Activity activity;
    private AdsConfigManager initBuild;

    /**
     * These flags record which ad types the host has asked for. The server-load callback in the
     * constructor rebuilds or re-calls only those types.
     */
    private boolean isRewardCreated = false;
    private boolean isBannerCreated = false;
    private boolean isInterstitialCreated = false;
    private boolean isLoadingBanner = false;

    private HouseRewardAd hReward;
    private HouseBannerAd hBanner;
    private HouseInterstitialAd hInterstitial;
    private HouseAdsInterstitialAd houseAdsInterstitial;
    private HouseAdsVideoAd houseAdsVideo;
    private HouseAdsDialog houseAdsDialog;

    public IklanClass(Activity ac) {
        Timber.d("Init");
        activity = ac;
        ConsentInitializer consentInitializer = new ConsentInitializer(activity);
        initBuild = new AdsConfigManager(activity);
        initBuild.a();
        // This callback may run after the constructor has returned. It repeats the startup
        // sequence and then refreshes every ad type already requested. It constructs an ad that is
        // still null, or calls a() on one that exists.
        initBuild.a(() -> {
            Timber.d("On Sukses load data server");
            // RE INIT APP STATE
            DataSyncManager.a(activity);
            CustomAdsLoader.a(activity);
            AdConfig.a(activity);
            UmpManager.a(activity);
            AnalyticsInitializer.a(activity);

            // Only CreateRewardVideo sets isRewardCreated. A reward ad made through
            // CreateVideoRewardAds alone is not refreshed here.
            if (isRewardCreated) {
                activity.runOnUiThread(() -> {
                    if (hReward == null) {
                        hReward = new HouseRewardAd(activity);
                    } else {
                        hReward.a();
                    }
                });
            }

            if (isInterstitialCreated) {
                activity.runOnUiThread(() -> {
                    if (hInterstitial == null) {
                        hInterstitial = new HouseInterstitialAd(activity);
                    } else {
                        hInterstitial.a();
                    }
                });
            }

            if (isBannerCreated) {
                activity.runOnUiThread(() -> {
                    if (hBanner == null) {
                        hBanner = new HouseBannerAd(activity);
                    } else {
                        hBanner.a();
                    }
                });
            }
        });
        // This is set after the callback is registered, not when the server data arrives.
        isInit = true;
    }


    /**
     * VibrationEffect exists from API 26. Older devices use the long overload instead.
     * createOneShot requires a duration above zero.
     */
    private void shakeItBaby(long mTimer) {
        Vibrator v = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (v != null && v.hasVibrator()) {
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
     * Consent is handled only when AppState.t and AppState.s are both non-null and non-empty.
     */
    private void updateGDPRConsent() {
        if (AppState.t != null && !AppState.t.equals("")) {
            if (AppState.s != null && !AppState.s.equals("")) {
                ConsentManager consentManager = new ConsentManager(activity, AppState.t, AppState.s);
                consentManager.a(false);
                consentManager.a();
            }
        }
    }


    public void CheckAppAntiBadai() {
        if (!isInit) return;
        Timber.d("CheckAppAntiBadai ");
        activity.runOnUiThread(() -> {
            if (initBuild != null) initBuild.a(activity);
        });
    }

    public void CheckAppUpdateVersion() {
        if (!isInit) return;
        activity.runOnUiThread(() -> {
            if (initBuild != null) initBuild.b(activity);
        });
    }

    /**
     * Both names must match an enum constant exactly. Otherwise valueOf throws
     * IllegalArgumentException after isBannerCreated is already set. A banner that already exists
     * is not rebuilt here, even when the type or position changes.
     */
    public void CreateBannerAds(String typeBanner, String posBanner) {
        if (!isInit) return;
        if (typeBanner == null) return;
        if (posBanner == null) return;
        Timber.d("CreateBannerAds " + typeBanner + " " + posBanner);
        isBannerCreated = true;
        switch (TypeBanner.valueOf(typeBanner)) {
            case MEDIUM_BANNER:
                AppState.l = TypeBanner.MEDIUM_BANNER;
                break;
            case BANNER:
                AppState.l = TypeBanner.BANNER;
                break;
            case SMART_BANNER:
                AppState.l = TypeBanner.SMART_BANNER;
                break;
            default:
                break;
        }

        switch (BannerPosition.valueOf(posBanner)) {
            case ATAS_FULL:
                AppState.k = BannerPosition.ATAS_FULL;
                break;
            case BAWAH_FULL:
                AppState.k = BannerPosition.BAWAH_FULL;
                break;
            case ATAS_KIRI:
                AppState.k = BannerPosition.ATAS_KIRI;
                break;
            case ATAS_KANAN:
                AppState.k = BannerPosition.ATAS_KANAN;
                break;
            case BAWAH_KIRI:
                AppState.k = BannerPosition.BAWAH_KIRI;
                break;
            case BAWAH_KANAN:
                AppState.k = BannerPosition.BAWAH_KANAN;
                break;
            case BAWAH_TENGAH:
                AppState.k = BannerPosition.BAWAH_TENGAH;
                break;
            case ATAS_TENGAH:
                AppState.k = BannerPosition.ATAS_TENGAH;
                break;
            default:
                break;
        }


        activity.runOnUiThread(() -> {
            if (hBanner == null) hBanner = new HouseBannerAd(activity);
        });

    }

    /**
     * nextInt(6) returns 0 to 5, so values 0, 1 and 2 pick the image interstitial and 3, 4 and 5
     * pick the video. That is an even chance of each. Each kind is built at most once, so repeated
     * calls can end up creating both.
     */
    public void CreateHouseAdsInterstitial() {
        if (!isInit) return;
        Timber.d("CreateHouseAdsInterstitial ");
        activity.runOnUiThread(() -> {
            Random randomGenerator = new Random();
            int nmRan = randomGenerator.nextInt(6);
            if (nmRan < 3) {
                if (houseAdsInterstitial == null) {
                    houseAdsInterstitial = new HouseAdsInterstitialAd(activity);
                    houseAdsInterstitial.b();
                }
            } else {
                if (houseAdsVideo == null) {
                    houseAdsVideo = new HouseAdsVideoAd(activity);
                    houseAdsVideo.b();
                }
            }

        });
    }

    /**
     * This sets the flag before the ad exists, so a later server reload also creates it.
     */
    public void CreateInterstitialAds() {
        Timber.d("CreateInterstitialAds");

        if (!isInit) return;
        isInterstitialCreated = true;
        activity.runOnUiThread(() -> {
            if (hInterstitial == null) {
                hInterstitial = new HouseInterstitialAd(activity);
            }
        });

    }

    /**
     * The dialog is created once. b() is called right after the listener is attached and again on
     * every close.
     */
    public void CreateInterstitialsCP() {
        if (!isInit) return;
        Timber.d("CreateInterstitialsCP ");
        activity.runOnUiThread(() -> {
            if (houseAdsDialog != null) return;
            houseAdsDialog = new HouseAdsDialog(activity);
            houseAdsDialog.a(new AdEventListener2() {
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
                    houseAdsDialog.b();
                }
            });
            houseAdsDialog.b();
        });
    }

    public void CreateRewardVideo() {
        if (!isInit) return;
        Timber.d("CreateRewardVideo ");
        activity.runOnUiThread(() -> {
            isRewardCreated = true;
            if (hReward == null) hReward = new HouseRewardAd(activity);
        });
    }

    public void CreateVideoRewardAds() {
        Timber.d("CreateVideoRewardAds ");

        if (!isInit) return;
        activity.runOnUiThread(() -> {
            if (hReward == null) hReward = new HouseRewardAd(activity);
        });
    }

    /**
     * This returns the static value directly, with no isInit check.
     */
    public String GetCpJson() {
        return CpJsonData.a;
    }

    public void HideBanner() {
        if (!isInit) return;
        Timber.d("HideBanner ");
        activity.runOnUiThread(() -> {
            if (hBanner != null) hBanner.b();
        });
    }


    /**
     * This is the same sequence as the server-load callback, plus the publisher id first and the
     * consent step.
     */
    public void Init_Data(String publisher_id) {
        if (!isInit) return;

        DataSyncManager.a(activity, publisher_id);
        DataSyncManager.a(activity);
        CustomAdsLoader.a(activity);

        updateGDPRConsent();
        AdConfig.a(activity);
        UmpManager.a(activity);
        AnalyticsInitializer.a(activity);
    }


    /**
     * get() blocks until the UI thread has run the task. runOnUiThread runs it at once when called
     * on the UI thread, so that case returns immediately. Any failure is logged and gives false.
     * There is no isInit check.
     */
    public boolean InterstitialIsReady() {
        FutureTask<Boolean> futureTask = new FutureTask<>(() -> {
            if (hInterstitial != null) {
                return hInterstitial.d();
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
     * This uses the same blocking hand-off to the UI thread as InterstitialIsReady. It returns
     * false when no reward ad exists or the task fails.
     */
    public boolean IsRewardReady() {
        FutureTask<Boolean> futureTask = new FutureTask<>(() -> {
            if (hReward != null) {
                return hReward.d();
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
            PlayStoreLauncher.b(activity);
        });
    }

    public void OpenApplicationPlayStore() {
        if (!isInit) return;
        Timber.d("OpenApplicationPlayStore ");
        activity.runOnUiThread(() -> {
            PlayStoreLauncher.a(activity);
        });
    }

    /**
     * Chrome is tried first, if it resolves. Otherwise any app that handles ACTION_VIEW is used.
     * An empty or null AppState.s does nothing.
     */
    public void OpenPrivacyURL() {
        if (!isInit) return;
        Timber.d("OpenPrivacyURL ");
        activity.runOnUiThread(() -> {
            if (AppState.s != null && !AppState.s.equals("")) {
                Intent airnddd = new Intent(Intent.ACTION_VIEW, Uri.parse(AppState.s));
                airnddd.setPackage("com.android.chrome");
                if (airnddd.resolveActivity(activity.getPackageManager()) != null) {
                    try {
                        activity.startActivity(airnddd);
                    } catch (Exception e) {
                        Timber.e(e);
                    }
                } else {
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppState.s)));
                    } catch (Exception e) {
                        Timber.e(e);
                    }
                }
            }

        });
    }

    /**
     * The request runs on the UI thread and the caller waits for it. If that fails, it is retried
     * directly on the calling thread.
     */
    public String RequestDataApp() {
        String airxdata = "";
        FutureTask<String> futureTask = new FutureTask<>(() -> {
            return DataRequester.a();
        });
        activity.runOnUiThread(futureTask);
        try {
            airxdata = futureTask.get();
        } catch (Exception e) {
            Timber.e(e);
            airxdata = DataRequester.a();
        }

        return airxdata;
    }


    public void SendCustomEvent(String eventName, String mValues) {
        Logger.a(eventName, mValues);
    }

    /**
     * The text is wrapped in a Throwable so Logger receives an exception. A null text gives a
     * Throwable with a null message.
     */
    public void SendDataErorrAnalistic(String idData, String dataSementara) {
        if (!isInit) return;
        Timber.d("SendDataErorrAnalistic ");
        if (idData == null) return;
        activity.runOnUiThread(() -> {
            try {
                Logger.a(idData, new Throwable(dataSementara));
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
            // A null or blank value is sent as "-".
            if (vData != null && !vData.trim().equals("")) {
                Logger.a(idData, vData);
            } else {
                Logger.a(idData, "-");
            }
        });
    }

    public void SendIAPEvents(String productId, String productTitle, float productCost, String productCurrency, String transactionId, String pSId, String packageName) {
        Logger.a(productId,productTitle,productCost,productCurrency,transactionId,pSId,packageName);
    }

    /**
     * Missing keys fall back to level "1", stage "Career" and score 0. For example,
     * {"LEVEL":"3","SCORE":12.5} logs ("3", "Career", 12.5f). Malformed or null JSON is dropped
     * without logging.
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
                msScore = (float) BigDecimal.valueOf(jsObject.getDouble("SCORE")).floatValue();
            }
            Logger.a(msLevel, msStage, msScore);
        } catch (Exception e) {

        }
    }

    /**
     * This applies the same parsing and defaults as SendLevelComplete but reports through
     * Logger.b.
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
                msScore = (float) BigDecimal.valueOf(jsObject.getDouble("SCORE")).floatValue();
            }
            Logger.b(msLevel, msStage, msScore);
        } catch (Exception e) {

        }
    }

    public void SendLevelStart(String level, String stage) {
        Logger.b(level, stage);
    }

    /**
     * Only 1 and 2 are stored. Any other value leaves AppState.j unchanged.
     */
    public void SetOrientationGame(int data) {
        Timber.d("SetOrientationGame " + data);
        switch (data) {
            case 1:
                AppState.j = 1;
                break;
            case 2:
                AppState.j = 2;
                break;
            default:
                break;
        }
    }

    public void ShowBanner() {
        if (!isInit) return;
        Timber.d("ShowBanner ");
        activity.runOnUiThread(() -> {
            if (hBanner != null) hBanner.g();
        });
    }

    /**
     * A ready video is preferred over a ready image interstitial. If neither is ready, nothing is
     * shown on this call and a new one is created instead.
     */
    public void ShowHouseAdsInterstitial() {
        if (!isInit) return;
        Timber.d("ShowHouseAdsInterstitial ");
        activity.runOnUiThread(() -> {
            if (houseAdsVideo != null && houseAdsVideo.a()) {
                houseAdsVideo.a(false);
            } else {
                if (houseAdsInterstitial != null && houseAdsInterstitial.a()) {
                    houseAdsInterstitial.d();
                } else {
                    CreateHouseAdsInterstitial();
                }
            }
        });
    }

    public void ShowInterstitialAds() {
        if (!isInit) return;
        Timber.d("ShowInterstitialAds ");
        activity.runOnUiThread(() -> {
            if (hInterstitial != null) {
                hInterstitial.g();
            }
        });
    }

    public void ShowInterstitialsCP() {
        if (!isInit) return;
        Timber.d("ShowInterstitialsCP ");
        activity.runOnUiThread(() -> {
            if (houseAdsDialog != null && houseAdsDialog.a()) {
                houseAdsDialog.d();
            }
        });
    }

    public void ShowRateGooglePlayCore() {
        if (!isInit) return;
        Timber.d("ShowRateUsDialogGame ");
        activity.runOnUiThread(() -> {
            if (initBuild != null) initBuild.f(activity);
        });
    }

    public void ShowRateUsDialog() {
        if (!isInit) return;
        Timber.d("ShowRateUsDialog ");
        activity.runOnUiThread(() -> {
            if (initBuild != null) initBuild.d(activity);
        });
    }

    public void ShowRateUsDialogGame() {
        if (!isInit) return;
        Timber.d("ShowRateUsDialogGame ");
        activity.runOnUiThread(() -> {
            if (initBuild != null) initBuild.e(activity);
        });
    }

    /**
     * The listener may be null. The close result is then discarded.
     */
    public void ShowRewardVideo(final RewardedAdClosedListener mListener) {
        if (!isInit) return;
        Timber.d("ShowRewardVideo ");
        activity.runOnUiThread(() -> {
            // the reward ad only exists after CreateRewardVideo / CreateVideoRewardAds
            if (hReward == null) return;
            hReward.a((isReward) -> {
                if (mListener != null) {
                    mListener.onRewardedAdClosed(isReward);
                }
            });
        });
    }

    public void ShowToast(String text) {
        if (!isInit) return;
        Timber.d("ShowToast ");
        if (text == null) return;
        activity.runOnUiThread(() -> {
            if (text != null && initBuild != null) {
                initBuild.a(activity, text);
            }
        });
    }

    /**
     * A null or non-numeric string keeps the 40 ms default. For example, "abc" vibrates for 40 ms.
     * This runs without the isInit check.
     */
    public void Vibrate(String timerData) {
        activity.runOnUiThread(() -> {
            long timerVib = 40;
            try {
                timerVib = Long.parseLong(timerData);
            } catch (Exception e) {
                Timber.e(e);
            }
            shakeItBaby(timerVib);
        });
    }

    /**
     * Only ad objects that were actually created are torn down. onPause and onResume follow the
     * same rule.
     */
    public void onDestroy() {
        if (!isInit) return;
        activity.runOnUiThread(() -> {
            if (hBanner != null) {
                hBanner.d();
            }
            if (hInterstitial != null) {
                hInterstitial.f();
            }
            if (hReward != null) {
                hReward.g();
            }
        });
    }

    public void onPause() {
        if (!isInit) return;
        activity.runOnUiThread(() -> {
            if (hBanner != null) {
                hBanner.e();
            }
            if (hInterstitial != null) {
                hInterstitial.b();
            }
            if (hReward != null) {
                hReward.b();
            }
        });
    }

    public void onResume() {
        if (!isInit) return;
        activity.runOnUiThread(() -> {
            if (hBanner != null) {
                hBanner.f();
            }
            if (hInterstitial != null) {
                hInterstitial.c();
            }
            if (hReward != null) {
                hReward.c();
            }
        });
    }

    public interface RewardedAdClosedListener {
        void onRewardedAdClosed(boolean isReward);
    }
}
