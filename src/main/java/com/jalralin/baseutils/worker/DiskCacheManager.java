/*
 * Process-wide singleton that keeps one DiskCache per path string. open returns the stored cache
 * while it is still open. Otherwise it opens a new cache, replaces the map entry and returns it,
 * or returns null if opening throws IOException.
 */
package com.jalralin.baseutils.worker;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public final class DiskCacheManager {
   private static final DiskCacheManager INSTANCE = new DiskCacheManager();
   private HashMap<String, DiskCache> entries = new HashMap();

   public static DiskCacheManager getInstance() {
      return INSTANCE;
   }

   private DiskCacheManager() {
   }

   public final DiskCache open(String file, long maxSize) {
      DiskCache cacheEntry = null;
      if(this.entries.containsKey(file)) {
         cacheEntry = (DiskCache)this.entries.get(file);
         if(cacheEntry != null && !cacheEntry.isClosed()) {
            return cacheEntry;
         }
      }

      try {
         cacheEntry = DiskCache.open(new File(file), maxSize);
         this.entries.put(file, cacheEntry);
         return cacheEntry;
      } catch (IOException e) {
         e.printStackTrace();
         return null;
      }
   }
}
