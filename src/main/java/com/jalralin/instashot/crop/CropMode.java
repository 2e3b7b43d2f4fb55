package com.jalralin.instashot.crop;

/**
 * What a touch does to a crop highlight: nothing yet, move it, or drag its edges.
 */
public enum CropMode {
    DEFAULT,
    MOVE,
    GROW
}
