package com.jalralin.instashot.videoengine;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a VideoFileInfo back in the order VideoFileInfo.writeToParcel writes it. The path and the
 * stream ranges are not in the parcel.
 */
final class VideoFileInfoCreator implements Parcelable.Creator<VideoFileInfo> {
  @Override
  public VideoFileInfo createFromParcel(Parcel parcel) {
    VideoFileInfo info = new VideoFileInfo();
    info.width = parcel.readInt();
    info.height = parcel.readInt();
    info.duration = parcel.readDouble();
    info.startTime = parcel.readDouble();
    info.rotation = parcel.readInt();
    info.horizontalFlip = parcel.readByte() != 0;
    info.verticalFlip = parcel.readByte() != 0;
    info.title = parcel.readString();
    info.description = parcel.readString();
    info.volume = parcel.readFloat();
    info.trackCount = parcel.readInt();
    info.bitrate = parcel.readInt();
    info.frameCount = parcel.readInt();
    info.codec = parcel.readString();
    return info;
  }

  @Override
  public VideoFileInfo[] newArray(int size) {
    return new VideoFileInfo[size];
  }
}
