package com.fentalix.sdk;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A server ad, one row of the ads table (AdDatabase). Offers are kept as JSON text there. While a
 * click runs (AdClickHandler): click_state 1, then 2 (no redirect found) or 3 (found, in rv);
 * isclick is set once the ad was opened.
 */
public class HotServerAdEntity extends AdData {
    private int app_info_id;
    private String title;
    private String transactionId;
    private String icon_url;
    private String cover_url;
    private String desc;
    private String rating;
    private String favors;
    private String package_name;
    private String category;
    private int rv_cache_time;
    private String rv;
    private String create_time;
    private int rv_status;
    private int rv_retry_count;
    private String offer_id;
    private String uuid;
    private String extra_info;
    private int click_status;
    private String click_temp;
    private String imp_temp;
    private List<OfferEntity> offers = new ArrayList<>();

    boolean isclick;
    int click_state;
    private boolean success;

    @Override
    public int getAdType() {
        return AD.TYPE_SERVER;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isFinishClick() {
        return click_state >= 2;
    }

    public List<OfferEntity> getOffers() {
        return offers;
    }

    public void setOffers(List<OfferEntity> offers) {
        this.offers = offers != null ? offers : new ArrayList<OfferEntity>();
    }

    /**
     * [{"level":..,"url":..},...]; empty or unreadable text gives no offers.
     */
    public List<OfferEntity> parseOffersJson(String json) {
        List<OfferEntity> list = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                OfferEntity offer = new OfferEntity();
                offer.level = object.optInt("level");
                offer.url = object.optString("url");
                list.add(offer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public String getOffersJson() {
        JSONArray array = new JSONArray();
        try {
            for (OfferEntity offer : offers) {
                array.put(new JSONObject().put("level", offer.level).put("url", offer.url));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return array.toString();
    }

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

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getFavors() {
        return favors;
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

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getRv_cache_time() {
        return rv_cache_time;
    }

    public void setRv_cache_time(int rv_cache_time) {
        this.rv_cache_time = rv_cache_time;
    }

    public String getRv() {
        return rv;
    }

    public void setRv(String rv) {
        this.rv = rv;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public int getRv_status() {
        return rv_status;
    }

    public void setRv_status(int rv_status) {
        this.rv_status = rv_status;
    }

    public int getRv_retry_count() {
        return rv_retry_count;
    }

    public void setRv_retry_count(int rv_retry_count) {
        this.rv_retry_count = rv_retry_count;
    }

    public String getOffer_id() {
        return offer_id;
    }

    public void setOffer_id(String offer_id) {
        this.offer_id = offer_id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getExtra_info() {
        return extra_info;
    }

    public void setExtra_info(String extra_info) {
        this.extra_info = extra_info;
    }

    public int getClick_status() {
        return click_status;
    }

    public void setClick_status(int click_status) {
        this.click_status = click_status;
    }

    public String getClick_temp() {
        return click_temp;
    }

    public void setClick_temp(String click_temp) {
        this.click_temp = click_temp;
    }

    public String getImp_temp() {
        return imp_temp;
    }

    public void setImp_temp(String imp_temp) {
        this.imp_temp = imp_temp;
    }
}
