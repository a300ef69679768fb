/*
 * Static settings that the whole library shares. The defaults are portrait orientation and a
 * BANNER-size banner at BAWAH_TENGAH; DataSyncManager.sync fills publisherId and privacyPolicyUrl
 * from LaunchPrefs.
 */
package unnamed;

import com.brarelix.house.ads.model.BannerPosition;
import com.brarelix.house.ads.model.TypeBanner;

/**
 * Process-wide state shared by both bridges.
 */
public class AppState {
    /** 1 portrait, 2 landscape. */
    public static int orientation = 1;
    public static String privacyPolicyUrl;
    public static String publisherId;
    /**
     * Read only when a HouseBannerAd is built, so a change affects only banners created
     * afterwards.
     */
    public static TypeBanner bannerType = TypeBanner.BANNER;
    public static BannerPosition bannerPosition = BannerPosition.BAWAH_TENGAH;
    /** URL of the app's config JSON, set by the host before Init. Null: nothing is fetched. */
    public static String serverUrl;
}
