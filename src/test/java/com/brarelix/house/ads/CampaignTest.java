/*
 * Tests how a campaign feed is split into the CustomAdsLoader lists and how CustomAdConfig reads
 * stored values. FEED holds five entries made by entry. The first test installs one package in the
 * shadow package manager, serves the feed, points mmm5 at it, and checks titles and orientations
 * per list. The second test writes values through LaunchPrefs and reads them back through
 * CustomAdConfig.
 */
package com.brarelix.house.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.brarelix.house.ads.model.BannerCustom;
import com.brarelix.house.ads.model.InterstitialCustom;

import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.junit.Test;

import unnamed.CustomAdConfig;
import unnamed.CustomAdsLoader;
import unnamed.LaunchPrefs;

public class CampaignTest extends BridgeTestBase {
    /**
     * Entries 1 to 3 differ in which image and video fields are blank. Entry 4 has a blank title,
     * and entry 5's package gets installed in the first test.
     */
    private static final String FEED = "[" + entry(1, "com.a", "A", "l.png", "", "", "p.mp4")
            + "," + entry(2, "com.b", "B", "", "p.png", "l.mp4", "p.mp4")
            + "," + entry(3, "com.c", "C", "l.png", "p.png", "", "")
            + "," + entry(4, "com.d", " ", "l.png", "p.png", "l.mp4", "p.mp4")
            + "," + entry(5, "com.e", "E", "l.png", "p.png", "l.mp4", "p.mp4") + "]";

    /** id, paket, title, img_lands, img_potr, url_v_l, url_v_p */
    private static String entry(Object... f) {
        // Arguments fill the placeholders in order, so exactly seven values are needed. The id is
        // written as a JSON string.
        return String.format("{\"id\":\"%s\",\"paket\":\"%s\",\"title\":\"%s\",\"deskripsi\":\"\",\"icon\":\"i.png\","
                + "\"img_lands\":\"%s\",\"img_potr\":\"%s\",\"url_v_l\":\"%s\",\"url_v_p\":\"%s\"}", f);
    }

    private static <T> List<Object> map(List<T> ads, Function<T, Object> f) {
        return ads.stream().map(f).collect(Collectors.toList());
    }

    @Test
    public void initLoadsTheCampaignAtMmm5SkippingInstalledAndUntitledAds() {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.e";
        shadowOf(activity.getPackageManager()).installPackage(installed);
        serve("/campaign.json", FEED);
        initBridge("{\"mmm5\":\"" + base + "/campaign.json\"}");
        // Entry 4 is dropped for its blank title and entry 5 because com.e is installed, leaving
        // A, B, C in feed order.
        assertEquals(List.of("A", "B", "C"), map(CustomAdsLoader.bannerAds, BannerCustom::getTitle));
        // Native ads follow the banner list. For interstitials, entry 1 has only img_lands, entry
        // 2 only img_potr and entry 3 both, which gives 2, 1, 3.
        assertEquals(List.of("A", "B", "C"), map(CustomAdsLoader.nativeAds, BannerCustom::getTitle));
        // orientation: 1 portrait only, 2 landscape only, 3 both; none: not listed
        assertEquals(List.of(2, 1, 3), map(CustomAdsLoader.interstitialAds, InterstitialCustom::getOrientation));
        // Videos: entry 1 has only url_v_p, giving 1. Entry 2 has both, giving 3. Entry 3 has
        // neither and is left out.
        assertEquals(List.of(1, 3), map(CustomAdsLoader.videoAds, InterstitialCustom::getOrientation));
    }

    @Test
    public void customAdConfigReadsTheFlagsAndTheCounter() {
        assertFalse(CustomAdConfig.isCustomAdEnabled(activity));
        assertFalse(CustomAdConfig.isCounterOdd(activity));

        LaunchPrefs.putBoolean(activity, "tii2", true);
        LaunchPrefs.putString(activity, "tii1", "Promo_Custom");
        // Enabled needs tii2 true and a tii1 ending in _Custom. The next lines show that Promo
        // without the suffix turns it off.
        assertTrue(CustomAdConfig.isCustomAdEnabled(activity));
        // getAdName gives Promo for Promo_Custom.
        assertEquals("Promo", CustomAdConfig.getAdName(activity));
        LaunchPrefs.putString(activity, "tii1", "Promo");
        assertFalse(CustomAdConfig.isCustomAdEnabled(activity));

        // The Counter key in the aa1 JSON decides: 3 and -3 count as odd, 4 is even, and a missing
        // key reads as false.
        assertEquals(List.of(true, true, false, false),
                map(List.of("{\"Counter\":3}", "{\"Counter\":-3}", "{\"Counter\":4}", "{}"), aa1 -> {
                    LaunchPrefs.putString(activity, "aa1", aa1);
                    return CustomAdConfig.isCounterOdd(activity);
                }));
    }
}
