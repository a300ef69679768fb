/*
 * Keeps four in-memory pools of house ads (banner, interstitial, video, native) built from one
 * campaign JSON feed, and hands out random picks from them. loadCustomAds must run first. It
 * empties all four static lists and fetches the feed from the address stored in launch
 * preferences. For each feed app that is not installed and has the required fields, it adds banner
 * and native entries, plus interstitial and video entries when matching images or videos exist.
 * The getRandom methods and loadBannerAd then read those lists. loadBannerAd also downloads the
 * chosen banner image and hands back a JSON copy that points at the local file.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.util.Base64;

import com.google.gson.Gson;
import com.brarelix.house.ads.model.BannerCustom;
import com.brarelix.house.ads.model.InterstitialCustom;
import com.brarelix.house.ads.model.NativeCustom;
import com.brarelix.house.ads.model.VideoCustom;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomAdsLoader {

    /**
     * Shared by all callers and refilled only by loadCustomAds; they stay empty from the start of
     * that method until the feed has been parsed.
     */
    public static final List<BannerCustom> bannerAds = new ArrayList<>();
    public static final List<InterstitialCustom> interstitialAds = new ArrayList<>();
    public static final List<VideoCustom> videoAds = new ArrayList<>();
    public static final List<NativeCustom> nativeAds = new ArrayList<>();

    public static void loadCustomAds(final Context ctx) {
        bannerAds.clear();
        interstitialAds.clear();
        nativeAds.clear();
        videoAds.clear();
        // Base for relative image names: a decoded host plus a fixed path, later put in front of
        // any image field that has no "http" in it.
        String url = (new String(Base64.decode("aHR0cHM6Ly9wbWFyYW5nLnh5eg==", Base64.DEFAULT), StandardCharsets.UTF_8)) + "/V4_MonitorApp/api/img/";
        // Before Lollipop the base switches from https to http.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            url = url.replace("https://", "http://");

        // The feed address is also copied into CpJsonData.dataUrl; if the preference is null, all
        // lists stay empty.
        CpJsonData.dataUrl = LaunchPrefs.getString(ctx, "mmm5");
        String campaign_url = CpJsonData.dataUrl;
        if (campaign_url != null) {
            // A null result leaves all lists empty as well.
            String data = UrlFetcher.fetch(campaign_url);
            if (data != null) {
                try {
                    //parsing data
                    JSONArray jsonArray = new JSONArray(data);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                        String pkg = jsonObject.getString("paket");
                        // Entries for apps already installed are skipped in every pool.
                        if (!PackageUtils.isInstalled(ctx, pkg)) {
                            String title = jsonObject.getString("title");
                            String desc = jsonObject.getString("deskripsi");
                            String img = jsonObject.getString("icon");
                            // pkg, title and icon must be non-blank for any pool to get the entry;
                            // desc may be blank.
                            boolean hasData = !pkg.trim().equals("") && !title.trim().equals("") && !img.trim().equals("");
                            // For example, an icon "a.png" becomes base plus "a.png", a full
                            // address is kept, and a blank icon stays blank.
                            if (!img.trim().equals("") && !img.trim().contains("http"))
                                img = url + img;
                            // The id arrives as a string and is parsed to an int.
                            int id = Integer.parseInt(jsonObject.getString("id"));

                            if (hasData) {
                                BannerCustom customAd = new BannerCustom();
                                customAd.setCom(pkg);
                                customAd.setTitle(title);
                                customAd.setId(id);
                                customAd.setDesc(desc);
                                customAd.setImgUrl(img);
                                bannerAds.add(customAd);
                            }

                            String landImg = jsonObject.getString("img_lands");
                            String portImg = jsonObject.getString("img_potr");
                            if (!landImg.trim().equals("") && !landImg.trim().contains("http"))
                                landImg = url + landImg;
                            if (!portImg.trim().equals("") && !portImg.trim().contains("http"))
                                portImg = url + portImg;

                            if (hasData) {
                                InterstitialCustom customAd = new InterstitialCustom();
                                customAd.setCom(pkg);
                                customAd.setTitle(title);
                                customAd.setId(id);
                                customAd.setDesc(desc);

                                // Orientation is a bit set in which landscape adds 2 and portrait
                                // adds 1. Both give 3, landscape alone gives 2 and portrait alone
                                // gives 1. Neither gives 0, and then the ad is not added.
                                int orientation = 0;
                                if (!landImg.trim().equals("")) {
                                    customAd.setImgUrlL(landImg);
                                    customAd.setImgUrl(img);
                                    orientation += 2;
                                }
                                if (!portImg.trim().equals("")) {
                                    customAd.setImgUrlP(portImg);
                                    customAd.setImgUrl(img);
                                    orientation++;
                                }
                                customAd.setOrientation(orientation);
                                if (orientation > 0) {
                                    interstitialAds.add(customAd);
                                }

                            }

                            if (hasData) {
                                VideoCustom customAd = new VideoCustom();
                                customAd.setCom(pkg);
                                customAd.setTitle(title);
                                customAd.setId(id);
                                customAd.setDesc(desc);

                                int orientation = 0;

                                // Video URLs are used as given, without the base prefix; the
                                // landscape and portrait images are copied too, even when blank.
                                String videoUrl_L = jsonObject.getString("url_v_l");
                                if (!videoUrl_L.trim().isEmpty() && !videoUrl_L.trim().equals("")) {
                                    customAd.setVideoL(videoUrl_L);
                                    customAd.setImgUrl(img);
                                    customAd.setImgUrlL(landImg);
                                    customAd.setImgUrlP(portImg);
                                    orientation += 2;
                                }

                                String videoUrl_P = jsonObject.getString("url_v_p");
                                if (!videoUrl_P.trim().isEmpty() && !videoUrl_P.trim().equals("")) {
                                    customAd.setVideoP(videoUrl_P);
                                    customAd.setImgUrl(img);
                                    customAd.setImgUrlL(landImg);
                                    customAd.setImgUrlP(portImg);
                                    orientation++;
                                }

                                customAd.setOrientation(orientation);
                                if (orientation > 0) {
                                    videoAds.add(customAd);
                                }
                            }

                            if (hasData) {
                                NativeCustom customAd = new NativeCustom();
                                customAd.setCom(pkg);
                                customAd.setTitle(title);
                                customAd.setId(id);
                                customAd.setDesc(desc);
                                customAd.setImgUrl(img);
                                nativeAds.add(customAd);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    AnalyticsTracker.logError("InitCustomAds", e);
                }
            }
        }
    }

    /**
     * With an empty list the callback is never called. Otherwise it gets onError, or a JSON copy
     * once the image is prepared.
     */
    public static void loadBannerAd(Context ctx, final DataLoadCallbacks.ImageLoadCallback callback) {
        if (bannerAds.size() > 0) {
            Random r = new Random();
            int randIndex = r.nextInt(bannerAds.size());
            int bannerIndex = (randIndex < bannerAds.size()) ? (randIndex) : 0;

            final BannerCustom banner = bannerAds.get(bannerIndex);

            // A missing or empty image address fails at once, without a download.
            if (banner == null || banner.getImgUrl() == null || banner.getImgUrl().equals("")) {
                callback.onError();
            } else {
                // DataLoadCallbacks fetches the image and reports a local path. The copy sent back
                // swaps the remote image address for that path and leaves the stored banner
                // unchanged.
                new DataLoadCallbacks(ctx, banner.getImgUrl(), new DataLoadCallbacks.ImageLoadCallback() {
                    @Override
                    public void onPrepared(String uriPath) {

                        // A null path calls neither onPrepared nor onError on the caller's
                        // callback.
                        if (uriPath != null) {
                            BannerCustom bannerCustom = new BannerCustom();
                            bannerCustom.setId(banner.getId());
                            bannerCustom.setCom(banner.getCom());
                            bannerCustom.setDesc(banner.getDesc());
                            bannerCustom.setTitle(banner.getTitle());
                            bannerCustom.setImgUrl(uriPath);
                            // The caller receives the banner as Gson JSON rather than as an
                            // object.
                            String json = new Gson().toJson(bannerCustom);
                            callback.onPrepared(json);
                        }
                    }

                    @Override
                    public void onError() {
                        callback.onError();
                    }
                });
            }
        }
    }

    /**
     * Returns null when no banners are loaded.
     */
    public static BannerCustom getRandomBanner() {
        BannerCustom ads = null;
        if (bannerAds.size() > 0) {
            Random r = new Random();
            int randIndex = r.nextInt(bannerAds.size());
            ads = bannerAds.get(randIndex < bannerAds.size() ? (randIndex) : 0);
        }
        return ads;
    }

    /**
     * Only ads with at least one orientation image reach this list, so a returned ad has
     * orientation 1, 2 or 3; returns null when the list is empty.
     */
    public static InterstitialCustom getRandomInterstitial() {
        InterstitialCustom ads = null;
        if (interstitialAds.size() > 0) {
            Random r = new Random();
            int randIndex = r.nextInt(interstitialAds.size());
            ads = interstitialAds.get(randIndex < interstitialAds.size() ? (randIndex) : 0);
        }
        return ads;
    }

    /**
     * A returned video has at least one of its two video URLs set; returns null when the list is
     * empty.
     */
    public static VideoCustom getRandomVideo() {
        VideoCustom ads = null;
        if (videoAds.size() > 0) {
            Random r = new Random();
            int randIndex = r.nextInt(videoAds.size());
            ads = videoAds.get(randIndex < videoAds.size() ? (randIndex) : 0);
        }
        return ads;
    }

    /**
     * Returns null when no native ads are loaded.
     */
    public static NativeCustom getRandomNative() {
        NativeCustom ads = null;
        if (nativeAds.size() > 0) {
            Random r = new Random();
            int randIndex = r.nextInt(nativeAds.size());
            ads = nativeAds.get(randIndex < nativeAds.size() ? (randIndex) : 0);
        }
        return ads;
    }

}
