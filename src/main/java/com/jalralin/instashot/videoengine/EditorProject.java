/*
 * Describes a whole editing job and moves it between components as JSON text: source clips,
 * overlays, output size, bitrate and audio settings. Gson serializes every field by reflection,
 * and toBundle stores that text in a Bundle under the key kParamInfo. fromBundle or fromJson then
 * rebuild a new object from the text.
 */
package com.jalralin.instashot.videoengine;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;

import java.util.List;

@SuppressLint({"NewApi"})
public class EditorProject {
  public List<VideoClip> clips;
  public String outputPath;
  public int outputWidth;
  public int outputHeight;
  public long startTime;
  public long endTime;
  public long durationUs;
  public List<ClipSettings> imageClips;
  public List<ClipSettings> videoClips;
  public List<SequenceInfo> overlays;
  public int bitrate;
  public float volume;
  public String audioPath;
  public boolean hasAudio = true;
  public boolean exported = false;
  public int videoWidth;
  public int videoHeight;
  public int rotation;
  public String projectName;
  public String musicPath;
  public boolean muted = false;

  @Override // java.lang.Object
  public String toString() {
    return toJson();
  }

  private String toJson() {
    return new Gson().toJson(this);
  }

  public final Bundle toBundle() {
    Bundle bundle = new Bundle();
    bundle.putString("kParamInfo", toJson());
    return bundle;
  }

  public static EditorProject fromBundle(Bundle bundle) {
    String string;
    // Returns null when there is no Bundle or the Bundle lacks the kParamInfo string, so callers
    // must handle a null project.
    if (bundle == null || (string = bundle.getString("kParamInfo")) == null) {
      return null;
    }
    return fromJson(string);
  }

  public static EditorProject fromJson(String str) {
    if (str == null) {
      return null;
    }
    Gson gson = new Gson();
    // A parse failure is printed and turned into a null result instead of being thrown.
    try {
      Log.e("", "json=" + str);
      return gson.fromJson(str, EditorProject.class);
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }
}
