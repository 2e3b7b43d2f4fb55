package com.fentalix.sdk;

import com.facebook.ads.Ad;
import com.facebook.ads.NativeAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The loaded Facebook native ads, by label. A loaded ad stays priority minutes, a shown one level
 * minutes after its impression; a clicked one leaves at once.
 */
final class AdCacheManager {
    private static AdCacheManager instance;
    private final Map<String, List<Entry>> cache = new HashMap<>();
    private Settings2 config;

    private static final class Entry {
        final NativeAd ad;
        final long loadedAt = System.currentTimeMillis();
        long shownAt;

        Entry(NativeAd ad) {
            this.ad = ad;
        }
    }

    static synchronized AdCacheManager getInstance(Settings2 config) {
        if (instance == null) {
            instance = new AdCacheManager();
        }
        instance.config = config;
        return instance;
    }

    synchronized void addAd(String label, NativeAd ad) {
        entries(label).add(new Entry(ad));
    }

    synchronized List<NativeAd> getCache(String label) {
        long now = System.currentTimeMillis();
        List<NativeAd> ads = new ArrayList<>();
        Iterator<Entry> iterator = entries(label).iterator();
        while (iterator.hasNext()) {
            Entry entry = iterator.next();
            boolean stale = now - entry.loadedAt > config.getPriority() * 60000L
                    || (entry.shownAt > 0 && now - entry.shownAt > config.getLevel() * 60000L);
            if (stale) {
                iterator.remove();
            } else {
                ads.add(entry.ad);
            }
        }
        return ads;
    }

    synchronized void removeAd(String label, Ad ad) {
        Iterator<Entry> iterator = entries(label).iterator();
        while (iterator.hasNext()) {
            if (iterator.next().ad == ad) {
                iterator.remove();
            }
        }
    }

    synchronized void markAdShown(String label, NativeAd ad) {
        for (Entry entry : entries(label)) {
            if (entry.ad == ad && entry.shownAt == 0) {
                entry.shownAt = System.currentTimeMillis();
            }
        }
    }

    private List<Entry> entries(String label) {
        List<Entry> entries = cache.get(label);
        if (entries == null) {
            entries = new ArrayList<>();
            cache.put(label, entries);
        }
        return entries;
    }
}
