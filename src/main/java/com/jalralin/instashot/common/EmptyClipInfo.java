package com.jalralin.instashot.common;

/**
 * A stretch of the music track without music.
 */
public class EmptyClipInfo extends AudioClip {
}
