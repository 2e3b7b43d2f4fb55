package com.fentalix.sdk;

import java.util.ArrayList;
import java.util.List;

class AdListConverter {

    /**
     * Returns at most maxNum ads in input order, taking the first maxNum when there are more. It
     * never returns null. A maxNum of zero or less with non-empty input gives an empty list.
     */
    public List<AD> convertToAds(List<HotServerAdEntity> entities, int maxNum) {

        List<AD> list = new ArrayList<AD>();

        if (entities == null || entities.isEmpty()) {
            list = new ArrayList<AD>();
        } else if (entities.size() == maxNum) {
            for (HotServerAdEntity entity : entities) {
                AD ad = convertToAd(entity);
                list.add(ad);
            }
        } else if (entities.size() > maxNum) {
            for (int i = 0; i < maxNum; i++)
                list.add(convertToAd(entities.get(i)));
        } else if (!entities.isEmpty()) {
            for (HotServerAdEntity entity : entities) {
                list.add(convertToAd(entity));
            }
        }

        return list;
    }


    /**
     * Copies only the listed display fields. Click and impression templates are not set on the AD.
     */
    private AD convertToAd(HotServerAdEntity entity) {
        AD ad = new AD();
        ad.setApp_info_id(entity.getApp_info_id());
        ad.setTitle(entity.getTitle());
        ad.setIcon_url(entity.getIcon_url());
        ad.setCover_url(entity.getCover_url());
        ad.setDesc(entity.getDesc());
        ad.setCategory(entity.getCategory());
        ad.setFavors(entity.getFavors());
        ad.setPackage_name(entity.getPackage_name());
        ad.setRating(entity.getRating());
        ad.setAdType(entity.getAdType());
        return ad;
    }
}
