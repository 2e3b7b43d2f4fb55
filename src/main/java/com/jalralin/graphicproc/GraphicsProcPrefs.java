/*
 * Typed getters and setters over the GraphicsProcConfig preferences file, each opening it through
 * GraphicsProcPrefsStore and either reading a value with a fixed default or writing one with
 * apply(). Some keys come from constants in the store class and others are string literals written
 * here, so a getter and its matching reset or setter must spell a literal key identically. apply()
 * returns before the write reaches disk but updates the in-memory copy at once, so a read right
 * after a write already sees the new value.
 */
package com.jalralin.graphicproc;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.Layout;

import com.jalralin.graphicproc.utils.FilterUtils;

public final class GraphicsProcPrefs {
  public static boolean isHWAccelerateSupported(Context context) {
    // Defaults to true, so hardware acceleration counts as supported until false is stored.
    return GraphicsProcPrefsStore.getPreferences(context).getBoolean(GraphicsProcPrefsStore.KEY_SUPPORTED_HWACCELERATE, true);
  }

  public static void setHWAccelerateSupported(Context context, boolean support) {
    GraphicsProcPrefsStore.getPreferences(context).edit().putBoolean(GraphicsProcPrefsStore.KEY_SUPPORTED_HWACCELERATE, support).apply();
  }

  public static void setGrainFilterBlackListed(Context context, boolean isBlackListed) {
    GraphicsProcPrefsStore.getPreferences(context).edit().putBoolean(GraphicsProcPrefsStore.KEY_GRAIN_FILTER_BLACK_LIST, isBlackListed).apply();
  }

  public static int getTextColor(Context context) {
    // Returns an ARGB int, white when nothing has been stored.
    return GraphicsProcPrefsStore.getPreferences(context).getInt(GraphicsProcPrefsStore.KEY_TEXT_COLOR, Color.WHITE);
  }

  public static Layout.Alignment getTextAlignment(Context context) {
    SharedPreferences preferences = GraphicsProcPrefsStore.getPreferences(context);
    // The alignment is stored as an enum constant's name, ALIGN_CENTER by default.
    String alignment = preferences.getString(GraphicsProcPrefsStore.KEY_TEXT_ALIGNMENT, Layout.Alignment.ALIGN_CENTER.toString());
    // valueOf throws IllegalArgumentException if the stored string is not a Layout.Alignment name,
    // so any writer must store a constant's name.
    return Layout.Alignment.valueOf(alignment);
  }

  public static String getTextFont(Context context) {
    // The default is a font file name, not a family name.
    return GraphicsProcPrefsStore.getPreferences(context).getString(GraphicsProcPrefsStore.KEY_TEXT_FONT, "Roboto-Medium.ttf");
  }

  public static boolean isCollageMode(Context context) {
    // Delegates so this and getPercentageRadius read the collage flag the same way.
    return GraphicsProcPrefsStore.isCollageMode(context);
  }

  public static int getImageBgBlurLevel(Context context) {
    // Blur level 2 is returned when nothing has been stored.
    return GraphicsProcPrefsStore.getPreferences(context).getInt(GraphicsProcPrefsStore.KEY_IMAGE_BG_BLUR_LEVEL, 2);
  }

  public static void disableFullScreenApp(Context context) {
    // Uses a literal key rather than a store constant.
    GraphicsProcPrefsStore.getPreferences(context).edit().putBoolean("FullScreenApp", false).apply();
  }

  public static void resetTopToolBarHeight(Context context) {
    SharedPreferences preferences = GraphicsProcPrefsStore.getPreferences(context);
    // Resets write the fixed value rather than removing the key, so the stored value becomes 60
    // whatever default a reader uses.
    preferences.edit().putInt(GraphicsProcPrefsStore.KEY_TOP_BAR_HEIGHT, 60).apply();
  }

  public static void resetBannerAdHeight(Context context) {
    SharedPreferences preferences = GraphicsProcPrefsStore.getPreferences(context);
    // Fixed reset value 56 for the banner height.
    preferences.edit().putInt(GraphicsProcPrefsStore.KEY_BANNER_AD_HEIGHT, 56).apply();
  }

  public static void resetBottomBarHeight(Context context) {
    SharedPreferences preferences = GraphicsProcPrefsStore.getPreferences(context);
    // Fixed reset value 64 for the bottom bar height.
    preferences.edit().putInt(GraphicsProcPrefsStore.KEY_BOTTOM_BAR_HEIGHT, 64).apply();
  }

  public static void resetItemBoundWidth(Context context) {
    SharedPreferences preferences = GraphicsProcPrefsStore.getPreferences(context);
    // Literal key shared with getBoundWidth; both must stay spelled the same.
    preferences.edit().putInt("ItemBoundWidth", 1).apply();
  }

  /**
   * Reads the width resetItemBoundWidth writes, default 1.
   */
  public static int getBoundWidth(Context context) {
    SharedPreferences preferences = GraphicsProcPrefsStore.getPreferences(context);
    return preferences.getInt("ItemBoundWidth", 1);
  }

  public static void setFileNamePrefix(Context context, String prefix) {
    SharedPreferences preferences = GraphicsProcPrefsStore.getPreferences(context);
    // putString with a null prefix acts as a remove, so later reads get their default.
    preferences.edit().putString("FileNamePrefix", prefix).apply();
  }

  public static boolean isEdgeAttach(Context context) {
    SharedPreferences preferences = GraphicsProcPrefsStore.getPreferences(context);
    // False when the flag has never been stored.
    return preferences.getBoolean("EdgeAttach", false);
  }

  public static int getSwapBorderColor(Context context) {
    SharedPreferences preferences = GraphicsProcPrefsStore.getPreferences(context);
    // parseColor accepts #RRGGBB and #AARRGGBB, so this 8-digit default keeps its own alpha while
    // the 6-digit defaults below get full alpha.
    return preferences.getInt("SwapBorderColor", Color.parseColor("#FFF14E5C"));
  }

  public static int getSelectedBorderColor(Context context) {
    SharedPreferences preferences = GraphicsProcPrefsStore.getPreferences(context);
    return preferences.getInt("SelectedBorderColor", Color.parseColor("#1DE9B6"));
  }

  public static int getNormalBorderColor(Context context) {
    SharedPreferences preferences = GraphicsProcPrefsStore.getPreferences(context);
    return preferences.getInt("NormalBorderColor", Color.parseColor("#ff7428"));
  }

  public static int getTemplateDrawableId(Context context, int index) {
    // One key per index, e.g. index 3 reads TemplateDrawableId_3; with nothing stored it falls
    // back to FilterUtils' default for that index.
    return GraphicsProcPrefsStore.getPreferences(context).getInt("TemplateDrawableId_" + index,
        FilterUtils.getDefaultTemplateDrawableId(index));
  }

  public static void setGlesVersion(Context context, int version) {
    GraphicsProcPrefsStore.getPreferences(context).edit().putInt("GlesVersion", version).apply();
  }

  public static int getGlesVersion(Context context) {
    // Returns 0 until setGlesVersion has stored a value.
    return GraphicsProcPrefsStore.getPreferences(context).getInt("GlesVersion", 0);
  }

  public static float getPercentageBorder(Context context) {
    SharedPreferences preferences = GraphicsProcPrefsStore.getPreferences(context);
    // Defaults to 0 when unset.
    return preferences.getFloat("PercentageBorder", 0f);
  }

  public static float getPercentageRadius(Context context) {
    // Outside collage mode the radius is always 0, whatever value is stored.
    if (GraphicsProcPrefsStore.isCollageMode(context)) {
      SharedPreferences preferences = GraphicsProcPrefsStore.getPreferences(context);
      return preferences.getFloat("PercentageRadius", 0f);
    }

    return 0f;
  }

  public static float getDashLineWidth(Context context) {
    return GraphicsProcPrefsStore.getPreferences(context).getFloat("DashLineWidth", 1f);
  }

  public static void resetDashLineWidth(Context context) {
    // Resets to the same 1f that getDashLineWidth returns when unset.
    GraphicsProcPrefsStore.getPreferences(context).edit().putFloat("DashLineWidth", 1f).apply();
  }

  public static void resetSwapLongTouchAnimation(Context context) {
    SharedPreferences preferences = GraphicsProcPrefsStore.getPreferences(context);
    // Fixed reset value 200.
    preferences.edit().putInt("SwapLongTouchAnimation", 200).apply();
  }
}
