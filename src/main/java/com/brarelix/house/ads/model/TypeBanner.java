/*
 * Banner size choices, turned into Unity banner sizes by HouseBannerAd; BANNER is the default.
 */
package com.brarelix.house.ads.model;

/**
 * Banner sizes: BANNER is 320x50, MEDIUM_BANNER 300x250 and SMART_BANNER the screen's width x 50.
 */
public enum TypeBanner {
    SMART_BANNER,
    BANNER,
    MEDIUM_BANNER
}
