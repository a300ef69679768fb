/*
 * Adds two video URLs; HouseAdsVideoAd downloads the one for AppState.orientation and falls back
 * to the other when that one is blank.
 */
package com.brarelix.house.ads.model;

/**
 * A full-screen video house ad, with a landscape and a portrait video URL.
 */
public class VideoCustom extends InterstitialCustom {
    private String videoL;
    private String videoP;

    public String getVideoL() {
        return videoL;
    }

    public void setVideoL(String videoL) {
        this.videoL = videoL;
    }

    public String getVideoP() {
        return videoP;
    }

    public void setVideoP(String videoP) {
        this.videoP = videoP;
    }
}
