package com.jalralin.instashot.videoengine;

/**
 * Where a clip's frame is aligned on the canvas after it turns 90 degrees clockwise. The
 * alignments 3 to 6 (left, top, right, bottom; see MediaClip.updateMatrix) follow the turn; any
 * other fit mode stays as it is.
 */
public final class ClipOrientation {
  private static final int ALIGN_LEFT = 3;
  private static final int ALIGN_BOTTOM = 6;

  private ClipOrientation() {
  }

  /**
   * Left becomes top, top right, right bottom and bottom left.
   */
  public static int rotate(int frameOffset) {
    if (frameOffset < ALIGN_LEFT || frameOffset > ALIGN_BOTTOM) {
      return frameOffset;
    }
    return frameOffset == ALIGN_BOTTOM ? ALIGN_LEFT : frameOffset + 1;
  }
}
