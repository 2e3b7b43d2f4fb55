/*
 * Audio track item fixed at item type 2 that always reports itself hidden, so the adapter lays it
 * out invisible.
 */
package com.jalralin.instashot.track.clip;

import com.jalralin.instashot.common.AudioClip;

public final class AudioTrackItem extends AddAudioTrackEvent {
    public AudioTrackItem(AudioClip clip) {
        super(clip);
        itemType = 2;
    }

    @Override
    public final boolean isHidden() {
        return true;
    }

}
