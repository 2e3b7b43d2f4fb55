/*
 * Rebuilds a VideoFileInfo from a Parcel by reading each field in a fixed sequence; since a Parcel
 * holds no field names, a read out of order or a missed field shifts every later value.
 */
package com.jalralin.instashot.videoengine;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a VideoFileInfo back in the order VideoFileInfo.writeToParcel writes it.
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
    // Each flip is one byte, and any nonzero byte reads as true.
    info.horizontalFlip = parcel.readByte() != 0;
    info.verticalFlip = parcel.readByte() != 0;
    info.title = parcel.readString();
    info.description = parcel.readString();
    info.volume = parcel.readFloat();
    info.trackCount = parcel.readInt();
    info.bitrate = parcel.readInt();
    info.frameCount = parcel.readInt();
    info.codec = parcel.readString();
    // Path and crop go through setters and are read after all the plain fields.
    info.setPath(parcel.readString());
    info.setCropX(parcel.readDouble());
    info.setCropY(parcel.readDouble());
    info.setCropWidth(parcel.readDouble());
    info.setCropHeight(parcel.readDouble());
    return info;
  }

  @Override
  public VideoFileInfo[] newArray(int size) {
    // An empty array of the given size, as Parcelable.Creator needs for typed array reads.
    return new VideoFileInfo[size];
  }
}
