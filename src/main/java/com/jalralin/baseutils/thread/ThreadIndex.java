/*
 * One static slot holding a separate Integer per thread, null until that thread sets it.
 */
package com.jalralin.baseutils.thread;

public final class ThreadIndex {
   public static ThreadLocal<Integer> threadIndex = new ThreadLocal<Integer>();
}
