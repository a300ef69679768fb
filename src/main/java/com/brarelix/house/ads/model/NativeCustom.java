package com.brarelix.house.ads.model;

/**
 * A house ad shown in the cross-promotion dialog.
 */
public class NativeCustom extends BannerCustom {
}
