/*
 * Describes one media file so it can cross component boundaries as a Parcelable. The fields cover
 * size, duration, start time, rotation, flips, crop rectangle, track count, bitrate, frame count,
 * codec, path, title, description and volume. Most members are plain getters and setters.
 * getDisplayWidth and getDisplayHeight give the size after rotation. writeToParcel flattens every
 * instance field in a fixed order, and clone builds an independent copy field by field.
 */
package com.jalralin.instashot.videoengine;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoFileInfo implements Parcelable {
  /**
   * The Creator Android uses to rebuild instances from a Parcel. It has to read values in the
   * exact order writeToParcel writes them.
   */
  public static final Parcelable.Creator<VideoFileInfo> CREATOR = new VideoFileInfoCreator();
  int bitrate;
  int frameCount;
  String codec;
  int width = 0;
  int height = 0;
  double duration = -1.0d;
  double startTime = 0.0d;
  private double cropX = 0.0d;
  private double cropY = 0.0d;
  private double cropWidth = 0.0d;
  private double cropHeight = 0.0d;
  int rotation = 0;
  boolean horizontalFlip = false;
  boolean verticalFlip = false;
  int trackCount = 1;
  private String path = null;
  String title;
  String description;
  float volume = 0.0f;

  public VideoFileInfo() {
  }

  public final String getPath() {
    return this.path;
  }

  public final void setPath(String str) {
    this.path = str;
  }

  public final int getWidth() {
    return this.width;
  }

  public final void setWidth(int i) {
    this.width = i;
  }

  public final int getHeight() {
    return this.height;
  }

  public final void setHeight(int i) {
    this.height = i;
  }

  public final void setTrackCount(int i) {
    this.trackCount = i;
  }

  public final double getDuration() {
    return this.duration;
  }

  public final void setDuration(double d) {
    this.duration = d;
  }

  public final double getStartTime() {
    return this.startTime;
  }

  public final void setStartTime(double d) {
    // Clamps negative start times to zero, so setStartTime(-0.5) stores 0.0 while 1.25 is kept.
    this.startTime = Math.max(0.0d, d);
  }

  public final double getCropX() {
    return this.cropX;
  }

  public final void setCropX(double d) {
    this.cropX = d;
  }

  public final double getCropY() {
    return this.cropY;
  }

  public final void setCropY(double d) {
    this.cropY = d;
  }

  public final double getCropWidth() {
    return this.cropWidth;
  }

  public final void setCropWidth(double d) {
    this.cropWidth = d;
  }

  public final double getCropHeight() {
    return this.cropHeight;
  }

  public final void setCropHeight(double d) {
    this.cropHeight = d;
  }

  public final int getRotation() {
    return this.rotation;
  }

  public final void setRotation(int i) {
    this.rotation = i;
  }

  public final boolean isHorizontalFlip() {
    return this.horizontalFlip;
  }

  public final void setHorizontalFlip(boolean z) {
    this.horizontalFlip = z;
  }

  public final boolean isVerticalFlip() {
    return this.verticalFlip;
  }

  public final void setVerticalFlip(boolean z) {
    this.verticalFlip = z;
  }

  public final String getTitle() {
    return this.title;
  }

  public final void setTitle(String str) {
    this.title = str;
  }

  public final String getDescription() {
    return this.description;
  }

  public final void setDescription(String str) {
    this.description = str;
  }

  public final void setBitrate(int i) {
    this.bitrate = i;
  }

  public final void setFrameCount(int i) {
    this.frameCount = i;
  }

  public final void setCodec(String str) {
    this.codec = str;
  }

  public final void setVolume(float f) {
    this.volume = f;
  }

  /**
   * Swaps the axes for any rotation that is not a multiple of 180. A 1920 by 1080 file with
   * rotation 90 reports 1080 here and 1920 from getDisplayHeight, while rotation 0 or 180 keeps
   * 1920. Java's remainder keeps the sign, so -90 also swaps and -180 does not.
   */
  public final int getDisplayWidth() {
    return this.rotation % 180 == 0 ? this.width : this.height;
  }

  public final int getDisplayHeight() {
    return this.rotation % 180 == 0 ? this.height : this.width;
  }

  @Override // android.os.Parcelable
  public int describeContents() {
    // Zero tells Android the parcel holds no file descriptors.
    return 0;
  }

  @Override // android.os.Parcelable
  public void writeToParcel(Parcel parcel, int i) {
    // The order of these writes is the parcel format, so adding, removing or reordering a field
    // breaks reading unless the Creator changes to match. Each boolean is written as one byte: 1
    // for true, 0 for false.
    parcel.writeInt(this.width);
    parcel.writeInt(this.height);
    parcel.writeDouble(this.duration);
    parcel.writeDouble(this.startTime);
    parcel.writeInt(this.rotation);
    parcel.writeByte(this.horizontalFlip ? (byte) 1 : (byte) 0);
    parcel.writeByte(this.verticalFlip ? (byte) 1 : (byte) 0);
    parcel.writeString(this.title);
    parcel.writeString(this.description);
    parcel.writeFloat(this.volume);
    parcel.writeInt(this.trackCount);
    parcel.writeInt(this.bitrate);
    parcel.writeInt(this.frameCount);
    parcel.writeString(this.codec);
    parcel.writeString(this.path);
    parcel.writeDouble(this.cropX);
    parcel.writeDouble(this.cropY);
    parcel.writeDouble(this.cropWidth);
    parcel.writeDouble(this.cropHeight);
  }

  @Override // java.lang.Object
  public Object clone() {
    // Builds a new instance directly instead of calling super.clone, so it never throws
    // CloneNotSupportedException. All nineteen instance fields are copied, and the Strings are
    // shared because they are immutable.
    VideoFileInfo videoFileInfo = new VideoFileInfo();
    videoFileInfo.width = this.width;
    videoFileInfo.height = this.height;
    videoFileInfo.duration = this.duration;
    videoFileInfo.startTime = this.startTime;
    videoFileInfo.rotation = this.rotation;
    videoFileInfo.horizontalFlip = this.horizontalFlip;
    videoFileInfo.verticalFlip = this.verticalFlip;
    videoFileInfo.title = this.title;
    videoFileInfo.description = this.description;
    videoFileInfo.volume = this.volume;
    videoFileInfo.trackCount = this.trackCount;
    videoFileInfo.codec = this.codec;
    videoFileInfo.bitrate = this.bitrate;
    videoFileInfo.frameCount = this.frameCount;
    videoFileInfo.path = this.path;
    videoFileInfo.cropX = this.cropX;
    videoFileInfo.cropY = this.cropY;
    videoFileInfo.cropWidth = this.cropWidth;
    videoFileInfo.cropHeight = this.cropHeight;
    return videoFileInfo;
  }
}
