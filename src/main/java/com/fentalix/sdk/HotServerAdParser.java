package com.fentalix.sdk;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the ad server's answer: {"ads":[{...}]}, each ad with the fields of the ads table. An ad
 * is stamped with the time it was read, from which its cache time runs.
 */
final class HotServerAdParser {

    List<HotServerAdEntity> parse(String json) throws JSONException {
        List<HotServerAdEntity> list = new ArrayList<>();
        JSONArray ads = new JSONObject(json).optJSONArray("ads");
        if (ads == null) {
            return list;
        }
        String now = String.valueOf(System.currentTimeMillis());
        for (int i = 0; i < ads.length(); i++) {
            JSONObject ad = ads.getJSONObject(i);
            HotServerAdEntity entity = new HotServerAdEntity();
            entity.setApp_info_id(ad.optInt("app_info_id"));
            entity.setTitle(ad.optString("title"));
            entity.setTransactionId(ad.optString("transactionId"));
            entity.setIcon_url(ad.optString("icon_url"));
            entity.setCover_url(ad.optString("cover_url"));
            entity.setDesc(ad.optString("desc"));
            entity.setRating(ad.optString("rating"));
            entity.setFavors(ad.optString("favors"));
            entity.setPackage_name(ad.optString("package_name"));
            entity.setCategory(ad.optString("category"));
            entity.setImp_temp(ad.optString("imp_temp"));
            entity.setClick_temp(ad.optString("click_temp"));
            entity.setOffer_id(ad.optString("offer_id"));
            entity.setUuid(ad.optString("uuid"));
            entity.setExtra_info(ad.optString("extra_info"));
            JSONArray offers = ad.optJSONArray("offers");
            entity.setOffers(entity.parseOffersJson(offers != null ? offers.toString() : null));
            entity.setCreate_time(now);
            list.add(entity);
        }
        return list;
    }
}
