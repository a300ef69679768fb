/*
 * Adds landscape and portrait image URLs and an orientation code to the base ad.
 * HouseAdsInterstitialAd chooses the URL by AppState.orientation.
 */
package com.brarelix.house.ads.model;

/**
 * A full-screen house ad. orientation is 1 portrait image only, 2 landscape only, 3 both.
 */
public class InterstitialCustom extends BannerCustom {
    /**
     * When this is blank or null in landscape, the loader falls back to imgUrlP, and in portrait
     * it uses this when imgUrlP is blank.
     */
    private String imgUrlL;
    private String imgUrlP;
    private int orientation;

    public String getImgUrlL() {
        return imgUrlL;
    }

    public void setImgUrlL(String imgUrlL) {
        this.imgUrlL = imgUrlL;
    }

    public String getImgUrlP() {
        return imgUrlP;
    }

    public void setImgUrlP(String imgUrlP) {
        this.imgUrlP = imgUrlP;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
}
