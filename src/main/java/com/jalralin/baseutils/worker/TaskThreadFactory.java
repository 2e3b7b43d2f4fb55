package com.jalralin.baseutils.worker;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the threads of the BackgroundTask executors "BackgroundTask #n".
 */
public final class TaskThreadFactory implements ThreadFactory {
   private final AtomicInteger count = new AtomicInteger(1);

   @Override
   public final Thread newThread(Runnable r) {
      return new Thread(r, "BackgroundTask #" + this.count.getAndIncrement());
   }
}
