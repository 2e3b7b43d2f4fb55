package com.jalralin.instashot.app;

import com.google.gson.Gson;
import com.jalralin.instashot.videoengine.VideoClip;

import java.util.List;

/**
 * The saved state of MediaClipManager: its settings and a snapshot of every clip, as JSON.
 */
public class ClipManagerInfo {
    public double speed;
    public double aspectRatio;
    public boolean locked;
    public boolean enabled;
    public long totalDuration;
    public List<VideoClip> mediaClipInfoList;

    public String serialize() {
        return new Gson().toJson(this);
    }

    /**
     * Null for a null, empty or unreadable text.
     */
    public static ClipManagerInfo deserialize(String json) {
        try {
            return new Gson().fromJson(json, ClipManagerInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
