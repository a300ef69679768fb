/*
 * Eight banner placements; HouseBannerAd reads each constant's name prefix and suffix, not its
 * ordinal.
 */
package com.brarelix.house.ads.model;

/**
 * Where the banner sits on the screen: ATAS top, BAWAH bottom, KIRI left, KANAN right, TENGAH
 * centre, FULL the whole width.
 */
public enum BannerPosition {
    ATAS_FULL,
    ATAS_KANAN,
    ATAS_KIRI,
    ATAS_TENGAH,
    BAWAH_FULL,
    BAWAH_KANAN,
    BAWAH_KIRI,
    BAWAH_TENGAH
}
