/*
 * Models one clip on the editing timeline: its source file description, timeline start and end,
 * trim and fade amounts, speed, volume, opacity, rotation, track and layer indices, and the
 * matrices used to draw it. Lengths shown on the timeline come from dividing source lengths by
 * speed. The copy constructor and copyFrom both use copyFields, which deep-copies the crop and
 * filter objects and the matrix values but keeps the same VideoFileInfo reference.
 */
package com.jalralin.instashot.videoengine;

import android.graphics.PointF;

import com.jalralin.instashot.app.CropProperty;
import jp.co.cyberagent.android.gpuimage.a.c_2;

public class VideoClip {
  protected float opacity = 1.0f;
  protected float speed = 1.0f;
  protected long sourceLength = 0;
  protected long startTime = 0;
  protected long endTime = 0;
  protected long trimStart = 0;
  protected long trimEnd = 0;
  protected long fadeIn = 0;
  protected long fadeOut = 0;
  protected long sourceDuration = 0;
  protected long totalLength = 0;
  protected VideoFileInfo fileInfo = null;
  protected float volume = 1.0f;
  protected CropProperty effectParams = new CropProperty();
  protected c_2 gpuFilter = new c_2();
  protected int frameOffset = 0;
  protected boolean reversed = false;
  protected boolean muted = false;
  protected int rotation = 0;
  protected int trackIndex = -1;
  protected int zOrder = -1;
  protected int frameCount = 0;
  protected PointF position = new PointF();
  /**
   * Each matrix is sixteen floats, a 4x4 matrix. The getters return these arrays themselves, so
   * writing into a returned array changes this clip.
   */
  protected float[] mvpMatrix = new float[16];
  protected float[] textureMatrix = new float[16];
  protected double playbackRatio = 1.0d;

  public VideoClip() {
  }

  public VideoClip(VideoClip videoClip) {
    copyFields(videoClip);
  }

  public final VideoFileInfo getFileInfo() {
    return this.fileInfo;
  }

  public final long getStartTime() {
    return this.startTime;
  }

  public final void setStartTime(long j) {
    this.startTime = j;
  }

  public final long getEndTime() {
    return this.endTime;
  }

  public final void setEndTime(long j) {
    this.endTime = j;
  }

  /**
   * Divides the source length by speed in float, then truncates. For example, sourceLength
   * 10,000,000 gives 5,000,000 at speed 2.0 and 20,000,000 at speed 0.5. A speed of 0 makes the
   * quotient infinite, which the cast turns into Long.MAX_VALUE, or into 0 when sourceLength is
   * also 0.
   */
  public final long getLength() {
    return (long) (this.sourceLength / this.speed);
  }

  public final long getTotalLength() {
    return this.totalLength;
  }

  public final float getVolume() {
    return this.volume;
  }

  public final void setVolume(float f) {
    this.volume = f;
  }

  public final CropProperty getCropProperty() {
    return this.effectParams;
  }

  public final void setCropProperty(CropProperty cropProperty) {
    this.effectParams = cropProperty;
  }

  public final c_2 getFilterProperty() {
    return this.gpuFilter;
  }

  public final void setFilterProperty(c_2 filter) {
    this.gpuFilter = filter;
    this.gpuFilter.a(false);
  }

  public final int getFrameOffset() {
    return this.frameOffset;
  }

  /**
   * Writes the same field that getFrameOffset reads.
   */
  public final void setMode(int i) {
    this.frameOffset = i;
  }

  public final boolean isReversed() {
    return this.reversed;
  }

  public final boolean isMuted() {
    return this.muted;
  }

  public final int getRotation() {
    return this.rotation;
  }

  public final void setRotation(int i) {
    this.rotation = i;
  }

  public final int getTrackIndex() {
    return this.trackIndex;
  }

  public final void setTrackIndex(int i) {
    this.trackIndex = i;
  }

  public final int getZOrder() {
    return this.zOrder;
  }

  public final void setZOrder(int i) {
    this.zOrder = i;
  }

  public final float[] getMvpMatrix() {
    return this.mvpMatrix;
  }

  public final float[] getTextureMatrix() {
    return this.textureMatrix;
  }

  public final int getFrameCount() {
    return this.frameCount;
  }

  /**
   * Reads fileInfo with no null check, so a VideoFileInfo must be present. getFileRotation, by
   * contrast, falls back to 0.
   */
  public final int getWidth() {
    return this.fileInfo.getWidth();
  }

  public final int getHeight() {
    return this.fileInfo.getHeight();
  }

  /**
   * The cast makes this a float division: 1920 by 1080 gives about 1.778 rather than the integer
   * 1.
   */
  public float getAspectRatio() {
    return (float) this.fileInfo.getWidth() / this.fileInfo.getHeight();
  }

  public final int getFileRotation() {
    if (this.fileInfo != null) {
      return this.fileInfo.getRotation();
    }
    return 0;
  }

  public final double getPlaybackRatio() {
    return this.playbackRatio;
  }

  public final void setPlaybackRatio(double d) {
    this.playbackRatio = d;
  }

  public final float getOpacity() {
    return this.opacity;
  }

  /**
   * The picture sequence drawn over this clip's frames when it is saved
   * (FrameRenderer.prepareExtraOverlay); the clips of this build carry none.
   */
  public final SequenceInfo getExtraOverlay() {
    return null;
  }

  private void copyFields(VideoClip videoClip) {
    this.playbackRatio = videoClip.playbackRatio;
    // Assigned by reference, so both clips share one VideoFileInfo and a change made through
    // either is seen by both.
    this.fileInfo = videoClip.fileInfo;
    this.totalLength = videoClip.totalLength;
    this.startTime = videoClip.startTime;
    this.endTime = videoClip.endTime;
    this.trimStart = videoClip.trimStart;
    this.trimEnd = videoClip.trimEnd;
    this.sourceLength = videoClip.sourceLength;
    this.volume = videoClip.volume;
    this.fadeIn = videoClip.fadeIn;
    this.fadeOut = videoClip.fadeOut;
    this.sourceDuration = videoClip.sourceDuration;
    this.frameOffset = videoClip.frameOffset;
    this.reversed = videoClip.reversed;
    this.muted = videoClip.muted;
    this.opacity = videoClip.opacity;
    this.trackIndex = videoClip.trackIndex;
    this.zOrder = videoClip.zOrder;
    this.speed = videoClip.speed;
    this.rotation = videoClip.rotation;
    this.frameCount = videoClip.frameCount;
    // If a clone throws CloneNotSupportedException, the trace is printed and this clip keeps its
    // current object. When called from the constructor, that is a fresh default one.
    try {
      this.effectParams = (CropProperty) videoClip.effectParams.clone();
    } catch (CloneNotSupportedException e) {
      e.printStackTrace();
    }
    try {
      this.gpuFilter = (c_2) videoClip.gpuFilter.clone();
    } catch (CloneNotSupportedException e2) {
      e2.printStackTrace();
    }
    // Copies matrix values into this clip's own arrays, so the two clips never share a matrix.
    // Both arrays are sixteen long.
    System.arraycopy(videoClip.mvpMatrix, 0, this.mvpMatrix, 0, this.mvpMatrix.length);
    System.arraycopy(videoClip.textureMatrix, 0, this.textureMatrix, 0, this.textureMatrix.length);
  }

  /**
   * Lets an existing clip take another clip's values in place, so anyone holding a reference to it
   * sees the new state.
   */
  public final void copyFrom(VideoClip videoClip) {
    copyFields(videoClip);
  }

  public final float getSpeed() {
    return this.speed;
  }

  public final void setSpeed(float f) {
    this.speed = f;
  }

  public final long getFadeInUs() {
    return this.fadeIn;
  }

  public final long getFadeOutUs() {
    return this.fadeOut;
  }

  /**
   * Same division as getLength, but on sourceDuration: 6,000,000 at speed 1.5 gives 4,000,000.
   */
  public final long getScaledDuration() {
    return (long) (this.sourceDuration / this.speed);
  }
}
