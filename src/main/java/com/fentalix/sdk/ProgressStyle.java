package com.fentalix.sdk;

/**
 * Available styles for the progress bar.
 */
enum ProgressStyle {
  FOLDING_CIRCLES, GOOGLE_MUSIC_DICES, NEXUS_ROTATION_CROSS, CHROME_FLOATING_CIRCLES
}
