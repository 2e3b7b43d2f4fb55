/*
 * Holds one clip's timing, playback and look settings as plain public fields that callers read and
 * write directly. The no-argument constructor sets repeatCount, speed and volume to 1 and leaves
 * every other field zero, false or null. The copy constructor duplicates an existing instance.
 */
package com.jalralin.instashot.videoengine;

public class ClipSettings {
  public boolean muted = false;
  public boolean looping = false;
  public int repeatCount;
  public float speed;
  public float volume;
  public String sourcePath;
  public long startUs;
  public long endUs;
  public long trimStartUs;
  public long trimEndUs;
  public long durationUs;
  public long timestampUs;
  public long offsetUs;
  public long fadeInUs;
  public long fadeOutUs;
  public long loopStartUs;
  public long lastModified;
  public double rotationAngle;

  public ClipSettings() {
    this.repeatCount = 1;
    this.speed = 1.0f;
    this.volume = 1.0f;
  }

  /**
   * Copies all eighteen fields one by one. Each is a primitive or an immutable String, so the copy
   * shares nothing mutable with the source. A null argument throws NullPointerException.
   */
  public ClipSettings(ClipSettings clipSettings) {
    this.sourcePath = clipSettings.sourcePath;
    this.startUs = clipSettings.startUs;
    this.endUs = clipSettings.endUs;
    this.trimStartUs = clipSettings.trimStartUs;
    this.trimEndUs = clipSettings.trimEndUs;
    this.durationUs = clipSettings.durationUs;
    this.timestampUs = clipSettings.timestampUs;
    this.offsetUs = clipSettings.offsetUs;
    this.speed = clipSettings.speed;
    this.repeatCount = clipSettings.repeatCount;
    this.volume = clipSettings.volume;
    this.muted = clipSettings.muted;
    this.looping = clipSettings.looping;
    this.fadeInUs = clipSettings.fadeInUs;
    this.fadeOutUs = clipSettings.fadeOutUs;
    this.loopStartUs = clipSettings.loopStartUs;
    this.lastModified = clipSettings.lastModified;
    this.rotationAngle = clipSettings.rotationAngle;
  }
}
