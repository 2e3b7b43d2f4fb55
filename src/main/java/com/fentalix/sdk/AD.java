package com.fentalix.sdk;

/**
 * An ad as the app sees it. tid is the source's own id for it (a Facebook ad's id).
 */
public class AD {
    public static final int TYPE_SERVER = 1;
    public static final int TYPE_FAN = 2;

    private int app_info_id;
    private String title;
    private String icon_url;
    private String cover_url;
    private String desc;
    private String category;
    private String favors;
    private String package_name;
    private String rating;
    private int adType;
    private String tid;

    public int getApp_info_id() {
        return app_info_id;
    }

    public void setApp_info_id(int app_info_id) {
        this.app_info_id = app_info_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setFavors(String favors) {
        this.favors = favors;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }
}
