/*
 * Plain data holder for one house ad, extended by the interstitial and video ad types. Every field
 * stays 0 or null until its setter is called.
 */
package com.brarelix.house.ads.model;

/**
 * One house ad of the campaign: com is the advertised package, imgUrl its icon.
 */
public class BannerCustom {
    private int id;
    /**
     * Passed to PlayStoreLauncher.open when the ad's image is tapped or Install is pressed in the
     * dialog.
     */
    private String com;
    private String title;
    private String desc;
    private String imgUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCom() {
        return com;
    }

    public void setCom(String com) {
        this.com = com;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
