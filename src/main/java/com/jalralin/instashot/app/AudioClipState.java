package com.jalralin.instashot.app;

import com.google.gson.Gson;
import com.jalralin.instashot.common.AudioClip;

import java.util.List;

/**
 * The saved state of AudioClipManager: its music clips, as JSON.
 */
public class AudioClipState {
    public List<AudioClip> mediaClipInfoList;

    public String serialize() {
        return new Gson().toJson(this);
    }

    /**
     * Null for a null, empty or unreadable text.
     */
    public static AudioClipState parse(String json) {
        try {
            return new Gson().fromJson(json, AudioClipState.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
