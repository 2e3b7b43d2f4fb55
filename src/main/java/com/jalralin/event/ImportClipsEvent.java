package com.jalralin.event;

/**
 * Clips were picked in the gallery for the editing session that opened it; position is the index
 * of the first new clip.
 */
public class ImportClipsEvent {
    public final int position;

    public ImportClipsEvent(int position) {
        this.position = position;
    }
}
