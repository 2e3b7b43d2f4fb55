/*
 * Reports whether the activity holds a fragment of the given class, meaning
 * FragmentFactory.findFragment returned non-null.
 */
package com.jalralin.instashot.fragment.utils;

import android.support.v7.app.AppCompatActivity;

public final class FragmentChecker {
   public static boolean hasFragment(AppCompatActivity activity, Class fragmentClass) {
      return FragmentFactory.findFragment(activity, fragmentClass) != null;
   }
}
