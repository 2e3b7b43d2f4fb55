/*
 * Holds the preference key names and the one accessor for the private GraphicsProcConfig
 * preferences file that GraphicsProcPrefs uses. Most keys are package-visible so that class can
 * reuse them; the file name and the collage-mode key stay private and are used only inside this
 * class.
 */
package com.jalralin.graphicproc;

import android.content.Context;
import android.content.SharedPreferences;

final class GraphicsProcPrefsStore {
  private static final String KEY_GRAPHICS_PROC_CONFIG = "GraphicsProcConfig";

  static final String KEY_SUPPORTED_HWACCELERATE = "SupportedHWAccelerate";
  static final String KEY_GRAIN_FILTER_BLACK_LIST = "IsInGrainFilterBlackList";

  private static final String KEY_COLLAGE_MODE = "isCollageMode";

  static final String KEY_TEXT_COLOR = "KEY_TEXT_COLOR";
  static final String KEY_TEXT_ALIGNMENT = "KEY_TEXT_ALIGNMENT";
  static final String KEY_TEXT_FONT = "KEY_TEXT_FONT";

  static final String KEY_IMAGE_BG_BLUR_LEVEL = "imageBgBlurLevel";

  static final String KEY_TOP_BAR_HEIGHT = "TopToolBarHeight";
  static final String KEY_BOTTOM_BAR_HEIGHT = "BottomBarHeight";

  static final String KEY_BANNER_AD_HEIGHT = "BannerAdHeight";

  public static SharedPreferences getPreferences(Context context) {
    SharedPreferences preferences = null;
    // A second NullPointerException from the retry, or any other exception, propagates to the
    // caller.
    try {
      preferences = context.getSharedPreferences(KEY_GRAPHICS_PROC_CONFIG, Context.MODE_PRIVATE);
    } catch (NullPointerException e) {
      // retry once after a NullPointerException
      e.printStackTrace();
      preferences = context.getSharedPreferences(KEY_GRAPHICS_PROC_CONFIG, Context.MODE_PRIVATE);
    }
    return preferences;
  }

  public static boolean isCollageMode(Context context) {
    // False when the collage flag has never been stored.
    return getPreferences(context).getBoolean(KEY_COLLAGE_MODE, false);
  }
}
