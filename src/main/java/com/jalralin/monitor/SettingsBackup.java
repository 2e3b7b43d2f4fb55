/*
 * Snapshots the current media clip manager and audio clip manager into serialized strings and
 * stores each through AppSettings. The media snapshot holds playback settings, flags, total
 * duration and the clip list; the audio snapshot holds only the clip list.
 */
package com.jalralin.monitor;

import android.content.Context;

import com.jalralin.instashot.app.AppSettings;
import com.jalralin.instashot.app.AudioClipState;
import com.jalralin.instashot.app.ClipManagerInfo;
import com.jalralin.instashot.common.AudioClipManager;
import com.jalralin.instashot.common.MediaClipManager;

public final class SettingsBackup {
  public static boolean backupSettings(Context context) {
    // Backup media clip state
    MediaClipManager mediaManager = MediaClipManager.getInstance(context);
    ClipManagerInfo info = new ClipManagerInfo();
    info.speed = mediaManager.getSpeed();
    info.aspectRatio = mediaManager.getAspectRatio();
    info.locked = mediaManager.isLocked();
    info.enabled = mediaManager.isEnabled();
    info.totalDuration = mediaManager.getTotalDuration();
    info.mediaClipInfoList = mediaManager.getClipInfoList();
    AppSettings.setClipState(context, info.serialize());

    AudioClipManager audioManager = AudioClipManager.getInstance(context);
    AudioClipState clipsState = new AudioClipState();
    clipsState.mediaClipInfoList = audioManager.getClips();
    AppSettings.setAudioClipState(context, clipsState.serialize());
    // The result is true on every path that returns.
    return true;
  }
}
