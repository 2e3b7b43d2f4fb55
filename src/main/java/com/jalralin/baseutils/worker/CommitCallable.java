/*
 * Under the cache object's lock, trims an open DiskCache to its size limit and, when a rebuild is
 * required, rebuilds the journal and resets the redundant-operation count.
 */
package com.jalralin.baseutils.worker;

import java.util.concurrent.Callable;

final class CommitCallable implements Callable {
   final DiskCache cacheEntry;

   CommitCallable(DiskCache cacheEntry) {
      this.cacheEntry = cacheEntry;
   }

   @Override
   public final Object call() throws Exception {
      return this.commit();
   }

   private Void commit() throws Exception {
      DiskCache cacheEntry = this.cacheEntry;
      synchronized(cacheEntry) {
         // With a null journalWriter all work is skipped and null is returned.
         if(cacheEntry.journalWriter != null) {
            cacheEntry.trimToSize();
            if(cacheEntry.journalRebuildRequired()) {
               cacheEntry.rebuildJournal();
               cacheEntry.resetRedundantOpCount();
            }
         }

         return null;
      }
   }
}
